/*
 * Supplies the renderer for the satellite filter combo box. Each category cell gets a tooltip from
 * the label bundle, looked up under its name plus "2", and separators are flagged at three fixed
 * positions. The names array must follow the box's item order.
 */
package syvidor;

import java.awt.Component;

import javax.swing.JList;

/**
 *  Renders satellite category selection box, displaying category description in tooltip.
 *
 */
final class SatelliteCellRenderer
    extends SeparatedListCellRenderer
{
    //----------------------------------------------------------------------------------------------
    // PACKAGE-PRIVATE CONSTRUCTORS
    //----------------------------------------------------------------------------------------------

    SatelliteCellRenderer (SatellitePanel panel, String[] names)
    {
        owner = panel;
        this.names = names;
    }

    //----------------------------------------------------------------------------------------------
    // PUBLIC @Override METHODS
    //----------------------------------------------------------------------------------------------

    /**
     *  Gets component to draw list cell, setting tooltip from item's list.
     */
    @Override public final Component getListCellRendererComponent (JList list, Object value, int index, boolean selected, boolean focused)
    {
        Component component = super.getListCellRendererComponent(list, value, index, selected, focused);
        // No tooltip is set for index 0 ("All"), index 1 (the year prompt) or -1, the closed box's
        // display cell. For example, index 9 looks up "LowEarth2".
        this.setToolTipText((index > 1) ? LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", names[index] + "2") : null);
        return component;
    }

    /**
     *  Determines whether separator separates specified item.
     */
    @Override public final boolean showsSeparator (JList list, Object value, int index)
    {
        // Positions 1, 5 and 8 match the "Year", "Transfer" and "Molniya" entries of the names
        // list built in SatellitePanel.
        return ((index == 1) || (index == 5) || (index == 8));
    }

    //----------------------------------------------------------------------------------------------
    // FIELDS
    //----------------------------------------------------------------------------------------------

    private String[] names;

    private SatellitePanel owner;
}
