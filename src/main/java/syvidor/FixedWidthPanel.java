/*
 * A panel whose preferred size is a fixed width and zero height, whatever it contains.
 */
package syvidor;

import java.awt.Dimension;

import javax.swing.JPanel;

final class FixedWidthPanel extends JPanel {
    private int width;

    FixedWidthPanel(int width) {
        this.width = width;
            }

    @Override
    public final Dimension getPreferredSize() {
        return new Dimension(width, 0);
     }
    
}
