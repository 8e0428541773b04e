package syvidor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * A color chooser that accepts a preferred selection mode.
 */
public final class ColorChooser extends JColorChooser {

    /* FIELDS */
    
    /** The selection mode of this color chooser. */
    private int mode;
    
    
    /* METHODS */
    
    // ACCESSORS
    
    /** @return the selected color without alpha, premultiplied */
    @Override
    public final Color getColor() {
        Color c = super.getColor();
        int r = c.getRed();
        int g = c.getGreen();
        int b = c.getBlue();
        // Each channel is scaled by alpha, which is the same as blending over black; for example
        // red 200 at alpha 128 gives 200 * 128 / 255 = 100.
        int a = c.getAlpha();
        // Integer division rounds down, so only a fully opaque colour keeps its channels
        // unchanged.
        return new Color( r * a / 255, g * a / 255, b * a / 255 );
    }
    
    // MUTATORS
    
    public final void setMode(int mode) {
        if (mode != 0 && mode != 1)
            throw new IllegalArgumentException();
        this.mode = mode;
        
        AbstractColorChooserPanel primaryPanel;
        
        // The check above already limits mode to 0 or 1, so the default case cannot be reached.
        switch (mode) {
            case 0:
                primaryPanel = new RgbSwatchesChooserPanel(10);
                break;
            case 1:
                primaryPanel = new ColorChooser2();
                break;
            default: throw new AssertionError(mode);
        }
        
        // extract RGB panel
        AbstractColorChooserPanel rgbPanel = this.findRgbChooserPanel();
        
        this.setChooserPanels(new AbstractColorChooserPanel[] { 
            primaryPanel, rgbPanel 
        });
    }
    
    
    /* HELPERS */
    
    private AbstractColorChooserPanel findRgbChooserPanel() {
        for (AbstractColorChooserPanel panel : this.getChooserPanels()) {
            if (panel.getDisplayName().equalsIgnoreCase("RGB")) {
                try {
                    // remove the first label and the fourth slider and spinner
                    JComponent container = (JComponent) panel.getComponent(0);
                    
                    // Each removal decrements i so the next child, which moves into this index, is
                    // not skipped; the counters n, m and k count children of each type, removed
                    // ones included.
                    for (int i = 0, n = 0, m = 0, k = 0; i < container.getComponentCount(); ++i) {
                        Component child = container.getComponent(i);
                        if (child instanceof JLabel && ++n == 1)
                            container.remove(i--);
                        if (child instanceof JSlider && ++m == 4)
                            container.remove(i--);
                        if (child instanceof JSpinner && ++k == 4)
                            container.remove(i--);
                    }
                } catch (Exception exc) {
                    System.err.println(exc);
                }
                
                return panel;
            }
        }
        
        // Returns null when no panel is named "RGB", case-insensitively; setMode would then pass
        // null into setChooserPanels.
        return null;
    }
    
    /** Creates a white color chooser in mode 0. */
    public ColorChooser() {
        this(Color.WHITE, 0);
    }
    
    /**
    * Creates a color chooser with the given initial color and mode.
    *
    * @param c the initial color
    * @param mode the selection mode, 0 or 1
    */
    public ColorChooser(final Color c, final int mode) {
        super(c);
        
        this.setMode(mode);
        
        // add custom preview panel
        JComponent preview = new ColorPreviewPanel(this.getSelectionModel());
        preview.setSize(preview.getPreferredSize());
        preview.setBorder(BorderFactory.createEmptyBorder(0, 0, 1, 0));
        this.setPreviewPanel(preview);
    }
    
    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }
    
    @Override
    public final String toString() {
        return this.getClass().getName();
    }
}
