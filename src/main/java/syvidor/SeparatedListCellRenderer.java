/*
 * Renders list cells like the default renderer but can draw a horizontal separator under chosen
 * rows. When showsSeparator returns true for a row, the default cell component is placed inside a
 * shared panel with the separator to its south. The base showsSeparator answers false for every
 * row, so subclasses pick the rows.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class SeparatedListCellRenderer extends DefaultListCellRenderer {
    private boolean rendering;
    private JPanel wrapper;
    private JSeparator separator;
    
    public SeparatedListCellRenderer() {
        super();
        this.wrapper = new JPanel(new BorderLayout());
        this.separator = new JSeparator();
    }
    
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
    
    @Override
    public String toString() {
        return this.getClass().getName();
    }
    
    @Override
    public void setToolTipText(String text) {
        boolean rendering = this.rendering;
        super.setToolTipText(text);
        // The tooltip is mirrored onto the wrapper, so it still shows when a row is rendered
        // inside the wrapper panel.
        this.wrapper.setToolTipText(text);
    }
    
    @Override
    public Component getListCellRendererComponent(JList list, Object o, int n, boolean primitive, boolean b) {
        this.rendering = false;
        boolean rendering = this.rendering;
        Component component = super.getListCellRendererComponent(list, o, n, primitive, b);
        // A negative index, as Swing uses when a combo box paints its selected value, never gets a
        // separator.
        if (n >= 0 && this.showsSeparator(list, o, n)) {
            // The single wrapper is reused for every row, so its previous contents are cleared
            // before the new cell component is added.
            this.wrapper.removeAll();
            this.wrapper.add(component, "Center");
            this.wrapper.add(this.separator, "South");
            component = this.wrapper;
        }
        return component;
    }
    
    /**
     * Hook for subclasses; it receives the same list, value and index as the renderer.
     */
    public boolean showsSeparator(JList list, Object o, int n) {
        return false;
    }
}
