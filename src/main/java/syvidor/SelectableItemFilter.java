package syvidor;

import javax.swing.JList;

/**
 * Shows a separator line before each top-level category of body types.
 */
final class SelectableItemFilter extends SeparatedListCellRenderer {
    
    /* FIELDS */
    /** The target combo box. */
    private ItemComboBox combo;
    
    
    /* METHODS */
    
    SelectableItemFilter(final ItemComboBox combo) {
        super();
        this.combo = combo;
    }
    
    @Override
    public final boolean showsSeparator(final JList list, final Object value, 
            final int index) {
        // the last item has no separator
        if (index + 1 >= list.getModel().getSize()) {
            // The last item has no next item, so it never gets a separator.
            return false;
        }
        
        final BodyType itemAfter = (BodyType) list.getModel().getElementAt(index + 1);
        
        // separator when the next item's parent is a top-level item
        if (itemAfter.parent != null
                && itemAfter.parent.parent == null)
            return true;
        else
            return false;
    }	
}
