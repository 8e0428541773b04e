package syvidor;

/**
 * Toggles the J2000 equatorial grid; ignored unless the content is a ViewPanel.
 */
public class ToggleOptionFive extends Action {
    @Override
    public final void perform(final AppFrame frame) {
        if(frame.content instanceof ViewPanel) {
            final ViewPanel display = (ViewPanel) frame.content;
            display.viewState.j2000EquatorialGrid = !display.viewState.j2000EquatorialGrid;
        
            display.repaint();
        }
    }
}
