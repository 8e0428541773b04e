/*
 * Supplies the renderer for the comet filter combo box. Each category cell gets a tooltip from the
 * label bundle, looked up under its name plus "2", and separators are flagged at two fixed
 * positions. The names array must follow the box's item order.
 */
package syvidor;

import java.awt.Component;

import javax.swing.JList;

/**
 *  Renders comet category selection box, displaying category description in tooltip.
 *
 */
final class CometCellRenderer
    extends SeparatedListCellRenderer
{
    //----------------------------------------------------------------------------------------------
    // PACKAGE-PRIVATE CONSTRUCTORS
    //----------------------------------------------------------------------------------------------

    CometCellRenderer (CometPanel panel, String[] names)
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
        // No tooltip is set for index 0 ("All"), index 1 (the year prompt) or -1, the index Swing
        // passes for the closed box's display cell. For example, index 3 looks up
        // "MeyerSungrazer2".
        this.setToolTipText((index > 1) ? LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", names[index] + "2") : null);
        return component;
    }

    /**
     *  Determines whether separator separates specified item.
     */
    @Override public final boolean showsSeparator (JList list, Object value, int index)
    {
        // Positions 1 and 6 match the "Year" and "GeneralSungrazer" entries of the names list
        // built in CometPanel.
        return ((index == 1) || (index == 6));
    }

    //----------------------------------------------------------------------------------------------
    // FIELDS
    //----------------------------------------------------------------------------------------------

    private String[] names;

    private CometPanel owner;
}
