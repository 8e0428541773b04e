package syvidor;

public class ClampTimeAction extends Action {
    @Override
    public final void perform(final AppFrame frame) {
        if(frame.content instanceof ViewPanel) {
            final ViewPanel display = (ViewPanel) frame.content;
            
            // Steps speed down once, then caps it at the elevation and steps down again if it
            // still exceeds it.
            display.adjustSpeed(-1);
            double speedLimit = display.getElevation();
            
            if(display.viewState.speed > speedLimit) {
                display.setSpeed(speedLimit);
                display.adjustSpeed(-1);
            }
            
            // The menus are refreshed after any change.
            frame.menuBar.menus.refresh();
        }
    }
}
