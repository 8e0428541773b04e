package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that keeps the panel's selected location in step with its combo box.
 */
final class LocationSelectionListener2 implements ActionListener {

    /**
     * Panel whose selection is updated
     */
    private LocationPanel3 panel;

    LocationSelectionListener2(LocationPanel3 panel) {

        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {

        //copies the current combo box selection into the panel
        this.panel.selected = (Location) this.panel.combo.getSelectedItem();
    }
}
