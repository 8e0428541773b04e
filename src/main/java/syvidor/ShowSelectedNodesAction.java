package syvidor;

import javax.swing.JPanel;

public class ShowSelectedNodesAction extends Action {
    @Override
    public final void perform(AppFrame frame) {
        JPanel component;
        // Does nothing unless the frame shows a ViewPanel.
        if ((component = frame.content) instanceof ViewPanel) {
            ViewPanel context = (ViewPanel) component;
            // Flips the selected-nodes flag and repaints so the change shows at once.
            boolean visible = !context.viewState.selectedNodes;
            context.viewState.selectedNodes = visible;
            // Writing the field notifies nothing, so this repaint is the only thing that makes the
            // new nodes setting visible.
            context.repaint();
        }
    }
}
