/*
 * Flips flagB in the view state of the frame's content when that content is a ViewPanel, then
 * repaints the panel. Content of any other type is left alone.
 */
package syvidor;

import javax.swing.JPanel;

public class ToggleBFlagAction extends Action {

    @Override
    public final void perform(AppFrame context) {
        JPanel panel;
        if ((panel = ((AppFrame) context).content) instanceof ViewPanel) {
            ViewPanel panel2 = (ViewPanel) panel;
            boolean state = !panel2.viewState.flagB;
            ViewPanel viewPanel;
            (viewPanel = panel2).viewState.flagB = state;
            viewPanel.repaint();
        }
    }

}
