/*
 * Calls zoomOut(1) on the frame's content when it is a ViewPanel, and ignores other content.
 */
package syvidor;

public class BrightenAction extends Action {
    @Override
    public final void perform(AppFrame frame) {
        if(frame.content instanceof ViewPanel) {
            ViewPanel panel = (ViewPanel)frame.content;
            panel.zoomOut(1);
        }
    }
}
