/*
 * Groups text edits that arrive less than a second apart. Each burst gets a nested UndoManager,
 * which is added as one edit to the handler's main manager, so a single undo reverts the whole
 * burst.
 */
package syvidor;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

final class CompoundEditListener implements UndoableEditListener {

    private UndoRedoHandler handler;
    private long lastEditTime;

    public CompoundEditListener(final UndoRedoHandler handler) {
        this.handler = handler;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final void undoableEditHappened(final UndoableEditEvent evt) {

        final long currentTime = System.currentTimeMillis();
        final long timeSinceLast = currentTime - this.lastEditTime;

        // A gap of more than 1000 ms closes the open group. For example, edits at 0, 400 and 1600
        // ms form the groups {0, 400} and {1600}.
        if (handler.compoundEdit != null && timeSinceLast > 1000L) {
            handler.compoundEdit.end();
            handler.compoundEdit = null;
        }

        if (handler.compoundEdit == null) {
            handler.compoundEdit = new UndoManager();
            handler.compoundEdit.setLimit(10000);
            handler.undoManager.addEdit(handler.compoundEdit);
        }

        this.lastEditTime = currentTime;
        // The main manager passes the edit to its last edit, the open nested manager, which
        // absorbs it while still in progress.
        handler.undoManager.addEdit(evt.getEdit());
        handler.updateActions();
    }
}
