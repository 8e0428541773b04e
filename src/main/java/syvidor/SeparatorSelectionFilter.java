package syvidor;

import javax.swing.JList;

/**
 * A list renderer that draws group separators above fixed item positions in the event list.
 */
final class SeparatorSelectionFilter
    extends SeparatedListCellRenderer
{
    // reference to the event panel
    private EventPanel eventPanel;
    
    /**
     * Constructs a list cell renderer.
     *
     * @param   eventPanel      the event panel.
     */
    SeparatorSelectionFilter(EventPanel eventPanel)
    {
        super();
        
        // save event panel
        this.eventPanel = eventPanel;
    }
    
    /**
     * Answers whether the separator should be displayed above a list item.
     *
     * @param   list    the list.
     * @param   value   the object value for the list item.
     * @param   index   the cell index of the list item.
     */
    @Override
    public final boolean showsSeparator(
        JList list,
        Object value,
        int index)
    {
        // return true to show separator above group
        switch (index)
        {
            // Separators appear above cells 3, 6, 9 and 13, whatever the list holds; the list and
            // value are ignored, so adding or reordering items means updating these numbers.
            case 3:
            case 6:
            case 9:
            case 13:
                return true;
            
            default:
                return false;
        }
    }
}
