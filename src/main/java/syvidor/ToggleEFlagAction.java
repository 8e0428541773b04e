/*
 * Passes the inverse of flagE to the content ViewPanel's setLatitudesVisible. Content of any other
 * type is ignored.
 */
package syvidor;

import javax.swing.JPanel;

public class ToggleEFlagAction extends Action {

    @Override
    public final void perform(AppFrame context) {
        JPanel panel;
        if ((panel = ((AppFrame) context).content) instanceof ViewPanel) {
            ViewPanel panel2 = (ViewPanel) panel;
            boolean state = !panel2.viewState.flagE;
            panel2.setLatitudesVisible(state);
        }
    }

}
