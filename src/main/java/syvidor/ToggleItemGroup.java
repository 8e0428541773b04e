package syvidor;

import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;

/**
 * Each ToggleItem has a menu radio item and a palette button, each in its own ButtonGroup, so only
 * one item per group is on.
 */
public final class ToggleItemGroup {
//  Wires together a toolbar set of selection buttons and a corresponding menu of radio buttons.
//  Makes those consistent.

    // Fields

    // The menu button group (i.e., which radio button is turned on)
    private ButtonGroup menuGroup;
    // The button group for the tool palette
    private ButtonGroup buttonGroup;
    // The objects being controlled
    Vector entries;
    // Listens to menu item and button toggles and updates the matching item.
    private ItemListener listener;

    public ToggleItemGroup() {
        this.entries = new Vector();

        this.menuGroup = new ButtonGroup();
        this.buttonGroup = new ButtonGroup();
        // One shared listener serves every menu item and button in the group.
        this.listener = new ToggleItemListener(this);
    }

    // finalize, toString

    protected final void finalize() throws Throwable {
        super.finalize();
    }


    public final String toString() {
        return this.getClass().getName();
    }

    // Constructing

    public final void add(ToggleItem item) {
        // Hook up the menu item.
        JMenuItem menuItem = item.getMenuItem();
        // 1. Start listening for item selection changes.
        menuItem.addItemListener(this.listener);
        // 2. Insert it into the menu group.
        this.menuGroup.add(menuItem);

        // Hook up the button.
        AbstractButton button = item.getButton();
        // The button gets the same listener, so toggling either control updates the item that owns
        // it.
        button.addItemListener(this.listener);
        this.buttonGroup.add(button);

        // Add the item to the list.
        this.entries.addElement(item);
    }
}
