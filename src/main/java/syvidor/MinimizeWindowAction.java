/*
 * Iconifies the given frame by setting its extended state to ICONIFIED.
 */
package syvidor;

public class MinimizeWindowAction extends Action {
    public MinimizeWindowAction() {
    }

    @Override
    public final void perform(AppFrame frame) {
        frame.setExtendedState(AppFrame.ICONIFIED);
    }
}
