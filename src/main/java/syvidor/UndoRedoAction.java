/*
 * Runs one undo or redo step on an UndoRedoHandler's manager, then refreshes the handler's enabled
 * actions. Any open edit group is closed first, so the step covers that whole group.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.UIManager;

final class UndoRedoAction extends AbstractAction {

    private UndoRedoHandler handler;
    // 1 = undo, 2 = redo
    private int kind;

    public UndoRedoAction(final UndoRedoHandler handler, final int kind) {
        super();
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final void actionPerformed(final ActionEvent evt) {

        // Ending the group makes the main manager treat it as one finished edit. Typing after the
        // undo then starts a new group.
        if (this.handler.compoundEdit != null
                && this.handler.compoundEdit.isInProgress()) {
            this.handler.compoundEdit.end();
            this.handler.compoundEdit = null;
        }

        if (this.kind == 1
                && this.handler.undoManager.canUndo()) {

            this.handler.undoManager.undo();

        } else if (this.kind == 2
                && this.handler.undoManager.canRedo()) {

            this.handler.undoManager.redo();

        } else {
            // This runs when there is nothing to undo or redo, or when kind is neither 1 nor 2;
            // the look and feel gives error feedback instead.
            UIManager.getLookAndFeel().provideErrorFeedback(this.handler
                    .component);
        }

        this.handler.updateActions();
    }
}
