/*
 * Closes each active document in turn, then exits; one refused close cancels the exit.
 */
package syvidor;

public class ExitCommand extends Action {
    @Override
    public final void perform(AppFrame p) {
        while (AppMain.INSTANCE.getActiveDocument() != null) {
            if (!AppMain.INSTANCE.getActiveDocument().confirmClose()) {
                return;
            }
        }
        System.exit(0);
    }
    
}
