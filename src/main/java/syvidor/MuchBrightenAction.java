/*
 * Calls zoomOut(10) on ViewPanel content, ten times the step BrightenAction passes.
 */
package syvidor;

public class MuchBrightenAction extends Action {
    @Override
    public final void perform(AppFrame frame) {
        if(frame.content instanceof ViewPanel) {
            ViewPanel panel = (ViewPanel)frame.content;
            panel.zoomOut(10);
        }
    }
}
