/*
 * Passes the inverse of flagD to the content ViewPanel's setTrailsVisible. Content of any other
 * type is ignored.
 */
package syvidor;

import javax.swing.JPanel;

public class ToggleDFlagAction extends Action {

    @Override
    public final void perform(AppFrame context) {
        JPanel panel;
        if ((panel = ((AppFrame) context).content) instanceof ViewPanel) {
            ViewPanel panel2 = (ViewPanel) panel;
            boolean state = !panel2.viewState.flagD;
            panel2.setTrailsVisible(state);
        }
    }

}
