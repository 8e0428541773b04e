package syvidor;

public class ToggleFlagNAction extends Action {
    // Execute action.
    @Override
    public final void execute2(AppFrame frame) {
        // Only a ViewPanel holds a viewState; any other content makes this a silent no-op.
        if(frame.content instanceof ViewPanel) {
            ViewPanel panel = (ViewPanel)frame.content;

            // toggle flagN and repaint
            panel.viewState.flagN = !panel.viewState.flagN;
            panel.repaint();
        }
    }
}
