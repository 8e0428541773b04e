package syvidor;

/**
 * Toggles the JNow ecliptic; ignored unless the content is a ViewPanel.
 */
public class ToggleOptionSix extends Action {
    @Override
    public final void perform(final AppFrame frame) {
        if(frame.content instanceof ViewPanel) {
            final ViewPanel display = (ViewPanel) frame.content;
            display.viewState.jNowEcliptic = !display.viewState.jNowEcliptic;
        
            display.repaint();
        }
    }
}
