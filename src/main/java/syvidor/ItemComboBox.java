package syvidor;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * A non-editable combo box of body types.
 */
public final class ItemComboBox extends JComboBox {
    
    /**
     * Creates a combo box holding the given body types.
     */
    public ItemComboBox(final BodyType[] items) {
        // append elements
        for (int i = 0; i < items.length; ++i)
            addItem(items[i]);
        
        // non-editable, by default
        setEditable(false);
        // set the size of the combo box
        final int fontSize = getFont().getSize();
        // The width is 12 characters' worth of the font size and the height is one font size; the
        // renderer's cells decide the real row height.
        setPreferredSize( new Dimension(12 * fontSize, fontSize) );
        setMaximumRowCount(60);
        
        // render separators between categories
        setRenderer( new SelectableItemFilter(this) );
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
