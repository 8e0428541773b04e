package syvidor;

/**
 * Toggles the JNow equator; ignored unless the content is a ViewPanel.
 */
public class ToggleOptionEight extends Action {
    @Override
    public final void perform(final AppFrame frame) {
        if(frame.content instanceof ViewPanel) {
            final ViewPanel display = (ViewPanel) frame.content;
            display.viewState.jNowEquator = !display.viewState.jNowEquator;
        
            display.repaint();
        }
    }
}
