package syvidor;

/**
 * Toggles the J2000 ecliptic grid; ignored unless the content is a ViewPanel.
 */
public class ToggleOptionThree extends Action {
    @Override
    public final void perform(final AppFrame frame) {
        if(frame.content instanceof ViewPanel) {
            final ViewPanel display = (ViewPanel) frame.content;
            display.viewState.j2000EclipticGrid = !display.viewState.j2000EclipticGrid;
        
            display.repaint();
        }
    }
}
