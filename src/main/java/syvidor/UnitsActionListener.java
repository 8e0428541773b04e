package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies combo and restore-button actions to the unit store, recording one undo edit for each.
 */
final class UnitsActionListener implements ActionListener {
    UnitsActionListener(UnitsGridPanel grid) {
        this.owner = grid;
    }

    @Override
	public final void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        if (source == owner.restoreButton) {
            // Add an undo command.
            owner.addUndoEdit(null);

            // Restore default unit settings.
            UnitSettings defaultSettings = UnitSuiteSettings.copyUnitSuite();

            // Only the quantities shown in this grid are reset; the other units are left as they
            // are.
            for (Quantity2 units : owner.units) {
                if (units != null) {
                    owner.store.setUnit(units, defaultSettings.getUnit(units));
                }
            }
        } else {
            assert source instanceof UnitComboBox;

            // Ignores selection changes made programmatically by refreshValues.
            if (owner.updating) {
                return;
            }

            // Add an undo command.
            UnitComboBox box = (UnitComboBox) source;
            owner.addUndoEdit(box);

            // Find out which unit combo box changed and send
            // the new unit to its corresponding unit settings.
            owner.store.setUnit(box.units, (Unit) box.getSelectedItem());
        }

        // Each target unit is set to follow its source unit, including sources that are not shown
        // in this grid.
        if (owner.syncTargets) {
            // Update all derivative units.
            UnitSettings store = owner.store;

            store.setUnit(Quantity2.T_LUMINOSITY, store.getUnit(Quantity2.S_LUMINOSITY));
            store.setUnit(Quantity2.T_MASS, store.getUnit(Quantity2.S_MASS));
            store.setUnit(Quantity2.T_RADIUS, store.getUnit(Quantity2.S_RADIUS));
            store.setUnit(Quantity2.T_AREA, store.getUnit(Quantity2.S_AREA));
            store.setUnit(Quantity2.T_VOLUME, store.getUnit(Quantity2.S_VOLUME));
            store.setUnit(Quantity2.T_DENSITY, store.getUnit(Quantity2.S_DENSITY));
            store.setUnit(Quantity2.T_DISTANCE, store.getUnit(Quantity2.S_DISTANCE));
            store.setUnit(Quantity2.T_VELOCITY, store.getUnit(Quantity2.S_VELOCITY));
            store.setUnit(Quantity2.T_ACCELERATION, store.getUnit(Quantity2.S_ACCELERATION));
            store.setUnit(Quantity2.T_MOMENTUM, store.getUnit(Quantity2.S_MOMENTUM));
            store.setUnit(Quantity2.T_ENERGY, store.getUnit(Quantity2.S_ENERGY));
            store.setUnit(Quantity2.T_PERIOD, store.getUnit(Quantity2.S_PERIOD));
            store.setUnit(Quantity2.T_ECCENTRICITY, store.getUnit(Quantity2.S_ECCENTRICITY));
            store.setUnit(Quantity2.T_ANGLE, store.getUnit(Quantity2.S_ANGLE));
            store.setUnit(Quantity2.T_ANG_VELOCITY, store.getUnit(Quantity2.S_ANG_VELOCITY));
            store.setUnit(Quantity2.T_ANG_MOMENTUM, store.getUnit(Quantity2.S_ANG_MOMENTUM));
            store.setUnit(Quantity2.T_MAGNITUDE, store.getUnit(Quantity2.S_MAGNITUDE));
            store.setUnit(Quantity2.T_PHASE, store.getUnit(Quantity2.S_PHASE));
        }
    }

    private UnitsGridPanel owner;
}
