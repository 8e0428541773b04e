/*
 * Looks up the context that owns the frame's document and asks it to confirm closing.
 */
package syvidor;

public class CloseFileAction extends Action {
    @Override
    public final void perform(AppFrame p) {
        Document doc = p.document.project;
        Context win = AppMain.INSTANCE.findDocumentById(doc);
        win.confirmClose();
    }
}
