package syvidor;

/**
 * Toggles meridians; ignored unless the content is a ViewPanel.
 */
public class ToggleOptionSeven extends Action {
    @Override
    public final void perform(final AppFrame frame) {
        if(frame.content instanceof ViewPanel) {
            final ViewPanel display = (ViewPanel) frame.content;
            display.viewState.showMeridians = !display.viewState.showMeridians;
        
            display.repaint();
        }
    }
}
