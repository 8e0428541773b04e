/*
 * Raises every window held by the application's shared frame stack, whatever frame is passed.
 */
package syvidor;

public class BringAllToFrontAction extends Action {
    public BringAllToFrontAction() {
    }

    @Override
    public final void perform(AppFrame frame) {
        AppMain.INSTANCE.frameStack.bringAllToFront();
    }
}
