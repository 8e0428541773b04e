package syvidor;

import javax.swing.JPanel;

public class ToggleFlipXAction extends Action {

    @Override
    public final void perform(AppFrame frame) {
        JPanel component;
        // Does nothing unless the frame shows an ObjectContext.
        if ((component = frame.content) instanceof ViewPanel) {
            ViewPanel context = (ViewPanel) component;
            boolean reversed = !context.viewState.xFlipped;
            // Always true after negation; the flag must change before applyTransform applies the flip
            // transform.
            if (context.viewState.xFlipped != reversed) {
                context.viewState.xFlipped = reversed;
                context.applyTransform(ViewPanel.flipX);
                context.repaint();
            }
        }
    }

}
