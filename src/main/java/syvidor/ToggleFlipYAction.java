package syvidor;

import javax.swing.JPanel;

public class ToggleFlipYAction extends Action {

    @Override
    public final void perform(AppFrame frame) {
        JPanel component;
        // Does nothing unless the frame shows an ObjectContext.
        if ((component = frame.content) instanceof ViewPanel) {
            ViewPanel context = (ViewPanel) component;
            boolean reversed = !context.viewState.yFlipped;
            // Always true after negation; the flag must change before applyTransform applies the flip
            // transform.
            if (context.viewState.yFlipped != reversed) {
                context.viewState.yFlipped = reversed;
                context.applyTransform(ViewPanel.flipY);
                context.repaint();
            }
        }
    }

}
