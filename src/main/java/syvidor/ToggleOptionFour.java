package syvidor;

/**
 * Toggles markers; ignored unless the content is a ViewPanel.
 */
public class ToggleOptionFour extends Action {
    @Override
    public final void perform(final AppFrame frame) {
        if(frame.content instanceof ViewPanel) {
            final ViewPanel display = (ViewPanel) frame.content;
            display.viewState.showMarkers = !display.viewState.showMarkers;
        
            display.repaint();
        }
    }
}
