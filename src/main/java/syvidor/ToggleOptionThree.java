package syvidor;

/**
 * Toggles trails; ignored unless the content is a ViewPanel.
 */
public class ToggleOptionThree extends Action {
    @Override
    public final void perform(final AppFrame frame) {
        if(frame.content instanceof ViewPanel) {
            final ViewPanel display = (ViewPanel) frame.content;
            display.viewState.showTrails = !display.viewState.showTrails;
        
            display.repaint();
        }
    }
}
