package syvidor;

/**
 * Toggles invisible stars; ignored unless the content is a ViewPanel.
 */
public class ToggleOptionOne extends Action {
    @Override
    public final void perform(final AppFrame frame) {
        if(frame.content instanceof ViewPanel) {
            final ViewPanel display = (ViewPanel) frame.content;
            display.viewState.drawAll = !display.viewState.drawAll;
            
            display.repaint();
        }
    }
}
