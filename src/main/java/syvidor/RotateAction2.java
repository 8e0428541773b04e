/*
 * Applies a ClipRegion built with π and 1 to a ViewPanel's transform and then repaints; frames
 * with other content are unaffected.
 */
package syvidor;

import javax.swing.JPanel;

public class RotateAction2 extends Action {
    public RotateAction2() {
    }

    @Override
    public final void perform(AppFrame frame) {
        JPanel component = frame.content;

        if (component instanceof ViewPanel) {
            ViewPanel content = (ViewPanel) component;

            content.applyTransform(new ClipRegion(Math.PI, 1));
            content.repaint();
        }
    }
}
