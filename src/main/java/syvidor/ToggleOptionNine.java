package syvidor;

/**
 * Toggles the JNow equatorial grid; ignored unless the content is a ViewPanel.
 */
public class ToggleOptionNine extends Action {
    @Override
    public final void perform(final AppFrame frame) {
        if(frame.content instanceof ViewPanel) {
            final ViewPanel display = (ViewPanel) frame.content;
            display.viewState.jNowEquatorialGrid = !display.viewState.jNowEquatorialGrid;
        
            display.repaint();
        }
    }
}
