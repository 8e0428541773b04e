/*
 * Creates a new context with no file and registers it with AppMain.
 */
package syvidor;

public class NewFileCommand extends Action {
    @Override
    public final void perform(AppFrame p) {
        Context appWindow = new Context();
        AppMain.INSTANCE.addDocument(appWindow);
    }
}
