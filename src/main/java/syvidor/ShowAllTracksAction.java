/*
 * Flips viewState.showAllTracks on the frame's ViewPanel and repaints it; frames holding some
 * other panel are left alone.
 */
package syvidor;

import javax.swing.JPanel;

public class ShowAllTracksAction extends Action {

    @Override
    public final void perform(AppFrame frame) {
        JPanel component;
        if ((component = frame.content) instanceof ViewPanel) {
            ViewPanel context = (ViewPanel) component;
            boolean visible = !context.viewState.showAllTracks;
            context.viewState.showAllTracks = visible;
            context.repaint();
        }
    }

}
