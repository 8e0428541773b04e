package syvidor;

import javax.swing.JPanel;

public class ShowSelectedMoidsAction extends Action {
    @Override
    public final void perform(AppFrame frame) {
        JPanel component;
        // Does nothing unless the frame shows a ViewPanel.
        if ((component = frame.content) instanceof ViewPanel) {
            ViewPanel context = (ViewPanel) component;
            // Flips the selected-MOIDs flag and repaints so the change shows at once.
            boolean visible = !context.viewState.selectedMoids;
            context.viewState.selectedMoids = visible;
            // Writing the field notifies nothing, so this repaint is the only thing that makes the
            // new MOIDs setting visible.
            context.repaint();
        }
    }
}
