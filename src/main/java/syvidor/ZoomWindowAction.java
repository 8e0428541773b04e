/*
 * Toggles the frame's maximized-both state by XOR on its extended state, or shows the ZoomFailure
 * error when the toolkit does not support that state.
 */
package syvidor;

import java.awt.Toolkit;

public class ZoomWindowAction extends Action {

    @Override
    public final void perform(AppFrame context) {
        if (Toolkit.getDefaultToolkit().isFrameStateSupported(6))
            context.setExtendedState(context.getExtendedState() ^ 6);
        else
            Dialogs.showError(null, "ZoomFailure");
    }

}
