/*
 * Keyboard action that WindowMenu.getMenu binds to one digit key. When it fires, it looks for the
 * open document whose serial equals the stored index and raises all of that document's windows.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class BringToFrontAction extends AbstractAction {
    private WindowMenu        owner;
    private int               index;

    public BringToFrontAction(WindowMenu owner, int index) {
        super();

        this.owner = owner;
        this.index = index;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Scans the documents in order; if no serial matches, nothing happens, and only the first
        // match is raised.
        for (int i = 0; i < AppMain.INSTANCE.getDocumentCount(); i++) {
            Context document = AppMain.INSTANCE.getDocument(i);

            // Bring the specified document to front including its child windows:
            if (document.serial == this.index) {
                document.frames.bringAllToFront();
                break;
            }
        }
    }
}
