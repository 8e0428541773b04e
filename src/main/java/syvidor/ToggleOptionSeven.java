package syvidor;

/**
 * Toggles the JNow ecliptic grid; ignored unless the content is a ViewPanel.
 */
public class ToggleOptionSeven extends Action {
    @Override
    public final void perform(final AppFrame frame) {
        if(frame.content instanceof ViewPanel) {
            final ViewPanel display = (ViewPanel) frame.content;
            display.viewState.jNowEclipticGrid = !display.viewState.jNowEclipticGrid;
        
            display.repaint();
        }
    }
}
