package syvidor;

public class ClampTimeAction extends Action {
    @Override
    public final void perform(final AppFrame frame) {
        if(frame.content instanceof ViewPanel) {
            final ViewPanel display = (ViewPanel) frame.content;
            
            // Steps the label threshold down once, then caps it at its highest bound and steps
            // down again if it still exceeds it.
            display.adjustLabelThreshold(-1);
            double maxThreshold = display.getMaxLabelThreshold();
            
            if(display.viewState.labelThreshold > maxThreshold) {
                display.setLabelThreshold(maxThreshold);
                display.adjustLabelThreshold(-1);
            }
            
            // The menus are refreshed after any change.
            frame.menuBar.menus.refresh();
        }
    }
}
