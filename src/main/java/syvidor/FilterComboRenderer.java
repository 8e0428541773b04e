/*
 * Draws the entries of the asteroid category combo box, adding tooltips and group separators
 * chosen by list index. categoryKeys is the same array the combo items were built from, so index i
 * maps to key i.
 */
package syvidor;

import java.awt.Component;

import javax.swing.JList;

final class FilterComboRenderer extends SeparatedListCellRenderer
{
    private String[] categoryKeys;
    private AsteroidFilterPanel owner;


    FilterComboRenderer(AsteroidFilterPanel asteroidFilterPanel, String[] categoryKeys)
    {
        super();
        this.owner = asteroidFilterPanel;
        this.categoryKeys = categoryKeys;
    }


    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus)
    {
        Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Only the named categories from index 6 on get a tooltip, looked up with the key plus
        // "2"; the closed combo cell, rendered with index -1, gets none.
        setToolTipText((index > 5) ? LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", categoryKeys[index] + "2") : null);
        return component;
    }


    @Override
    public final boolean showsSeparator(JList list, Object value, int index)
    {
        // Separators mark indices 1, 5, 11, 15 and 18, which are Year, Within, MainBelt, Centaur
        // and Detached.
        return (index == 1 || index == 5 || index == 11 || index == 15 || index == 18);
    }
}
