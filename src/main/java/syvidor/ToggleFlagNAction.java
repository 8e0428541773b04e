/*
 * Flips drawAsDots on ViewPanel content and repaints so the change shows at once. Other content is
 * ignored.
 */
package syvidor;

public class ToggleFlagNAction extends Action {
    // Execute action.
    @Override
    public final void perform(AppFrame frame) {
        if(frame.content instanceof ViewPanel) {
            ViewPanel panel = (ViewPanel)frame.content;

            // toggle stars and repaint
            panel.viewState.drawAsDots = !panel.viewState.drawAsDots;
            panel.repaint();
        }
    }
}
