package syvidor;

/**
 * Toggles the J2000 equator; ignored unless the content is a ViewPanel.
 */
public class ToggleOptionFour extends Action {
    @Override
    public final void perform(final AppFrame frame) {
        if(frame.content instanceof ViewPanel) {
            final ViewPanel display = (ViewPanel) frame.content;
            display.viewState.j2000Equator = !display.viewState.j2000Equator;
        
            display.repaint();
        }
    }
}
