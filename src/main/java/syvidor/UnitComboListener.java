/*
 * Whenever the combo box fires an action, sets its tooltip to the full label of the newly selected
 * unit.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UnitComboListener implements ActionListener {
    UnitComboListener(UnitComboBox box) {
        this.combo = box;
    }

    @Override
	public final void actionPerformed(ActionEvent event) {
        Unit u = (Unit) combo.getSelectedItem();
        combo.setToolTipText(u.getFullLabel());
    }

    private UnitComboBox combo;
}
