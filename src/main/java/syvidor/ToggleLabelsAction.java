/*
 * Negates viewState.lightTimeCorrection and hands the result to setLabelsVisible on the frame's
 * ViewPanel; other content is ignored.
 */
package syvidor;

import javax.swing.JPanel;

public class ToggleLabelsAction extends Action {

    @Override
    public final void perform(AppFrame frame) {
        JPanel component;
        if ((component = frame.content) instanceof ViewPanel) {
            ViewPanel context = (ViewPanel) component;
            boolean visible = !context.viewState.lightTimeCorrection;
            context.setLabelsVisible(visible);
        }
    }

}
