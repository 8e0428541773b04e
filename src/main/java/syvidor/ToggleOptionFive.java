package syvidor;

/**
 * Toggles bodies; ignored unless the content is a ViewPanel.
 */
public class ToggleOptionFive extends Action {
    @Override
    public final void perform(final AppFrame frame) {
        if(frame.content instanceof ViewPanel) {
            final ViewPanel display = (ViewPanel) frame.content;
            display.viewState.showBodies = !display.viewState.showBodies;
        
            display.repaint();
        }
    }
}
