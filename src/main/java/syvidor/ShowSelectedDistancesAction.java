package syvidor;

import javax.swing.JPanel;

public class ShowSelectedDistancesAction extends Action {
    @Override
    public final void perform(AppFrame frame) {
        JPanel component;
        // Does nothing unless the frame shows a ViewPanel.
        if ((component = frame.content) instanceof ViewPanel) {
            ViewPanel context = (ViewPanel) component;
            // Flips the selected-distances flag and repaints so the change shows at once.
            boolean visible = !context.viewState.selectedDistances;
            context.viewState.selectedDistances = visible;
            // Writing the field notifies nothing, so this repaint is the only thing that makes the
            // new distances setting visible.
            context.repaint();
        }
    }
}
