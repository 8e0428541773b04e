package syvidor;

/**
 * Toggles latitudes; ignored unless the content is a ViewPanel.
 */
public class ToggleOptionEight extends Action {
    @Override
    public final void perform(final AppFrame frame) {
        if(frame.content instanceof ViewPanel) {
            final ViewPanel display = (ViewPanel) frame.content;
            display.viewState.showLatitudes = !display.viewState.showLatitudes;
        
            display.repaint();
        }
    }
}
