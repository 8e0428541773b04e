/*
 * A command action whose menu item is a check box and whose button is a toggle button. Both are
 * kept in step with one selected flag, which flips after each action runs.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;

public final class ToggleItem extends CommandAction {

    private boolean selected = false;

    public ToggleItem(final String itemId, final AppFrame astroFrame,
                      final Class commandClass) {
        super(itemId, astroFrame, commandClass);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        // The flag flips after the inherited handling has run.
        this.setSelected(!this.selected);
    }

    @Override
    public final JMenuItem getMenuItem() {

        // The check box is created only on first request and assigned before createMenuItem, which
        // then sets its state from the flag.
        if (this.menuItem == null) {
            this.menuItem = new JCheckBoxMenuItem();
            this.createMenuItem();
        }

        return this.menuItem;
    }

    @Override
    public final AbstractButton getButton() {
        if (this.button == null) {
            this.button = new JToggleButton();
            this.createButton();
        }
        return this.button;
    }

    @Override
    protected final void createMenuItem() {
        super.createMenuItem();
        this.menuItem.setSelected(this.selected);
    }

    @Override
    protected final void createButton() {
        super.createButton();
        this.button.setSelected(this.selected);
    }

    /**
     * Only widgets that already exist are updated; widgets built later read the flag when they are
     * created.
     */
    public final void setSelected(boolean b) {

        this.selected = b;

        if (this.menuItem != null) {
            this.menuItem.setSelected(b);
        }

        if (this.button != null) {
            this.button.setSelected(b);
        }
    }
}
