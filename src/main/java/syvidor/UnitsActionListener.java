/*
 * Handles the restore-defaults button and every unit combo box of a units grid. Each handled event
 * first records an undo edit and then writes units into the grid's shared store: all default units
 * for the restore button, or the chosen unit for one box. When the grid syncs targets, each target
 * quantity then takes the unit of its source quantity.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UnitsActionListener implements ActionListener {
    UnitsActionListener(UnitsGridPanel grid) {
        this.owner = grid;
    }

    @Override
	public final void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        // The source is compared by identity, so any other source is treated as a combo box.
        if (source == owner.restoreButton) {
            // Add an undo command.
            owner.addUndoEdit(null);

            // Restore default unit settings.
            Formatter defaultSettings = UnitSuiteSettings.copyUnitSuite();

            // Null entries mark empty grid cells and are skipped.
            for (ElementKey units : owner.units) {
                if (units != null) {
                    owner.store.setUnit(units, defaultSettings.getUnit(units));
                }
            }
        } else {
            assert source instanceof UnitComboBox;

            // While the grid refreshes its boxes from the store, selection changes fire here too.
            // Returning early keeps them from adding undo edits or writing back to the store.
            if (owner.updating) {
                return;
            }

            // Add an undo command.
            UnitComboBox box = (UnitComboBox) source;
            // The edit is recorded before the unit is stored, while the store still holds the old
            // unit.
            owner.addUndoEdit(box);

            // Find out which unit combo box changed and send
            // the new unit to its corresponding unit settings.
            owner.store.setUnit(box.units, (Unit) box.getSelectedItem());
        }

        // This runs after either branch, so restoring defaults also resyncs the targets; for
        // example, picking a unit for S_MASS then gives T_MASS the same unit.
        if (owner.syncTargets) {
            // Update all derivative units.
            Formatter store = owner.store;

            store.setUnit(ElementKey.T_LUMINOSITY, store.getUnit(ElementKey.S_LUMINOSITY));
            store.setUnit(ElementKey.T_MASS, store.getUnit(ElementKey.S_MASS));
            store.setUnit(ElementKey.T_RADIUS, store.getUnit(ElementKey.S_RADIUS));
            store.setUnit(ElementKey.T_AREA, store.getUnit(ElementKey.S_AREA));
            store.setUnit(ElementKey.T_VOLUME, store.getUnit(ElementKey.S_VOLUME));
            store.setUnit(ElementKey.T_DENSITY, store.getUnit(ElementKey.S_DENSITY));
            store.setUnit(ElementKey.T_DISTANCE, store.getUnit(ElementKey.S_DISTANCE));
            store.setUnit(ElementKey.T_VELOCITY, store.getUnit(ElementKey.S_VELOCITY));
            store.setUnit(ElementKey.T_ACCELERATION, store.getUnit(ElementKey.S_ACCELERATION));
            store.setUnit(ElementKey.T_MOMENTUM, store.getUnit(ElementKey.S_MOMENTUM));
            store.setUnit(ElementKey.T_ENERGY, store.getUnit(ElementKey.S_ENERGY));
            store.setUnit(ElementKey.T_PERIOD, store.getUnit(ElementKey.S_PERIOD));
            store.setUnit(ElementKey.T_ECCENTRICITY, store.getUnit(ElementKey.S_ECCENTRICITY));
            store.setUnit(ElementKey.T_ANGLE, store.getUnit(ElementKey.S_ANGLE));
            store.setUnit(ElementKey.T_ANG_VELOCITY, store.getUnit(ElementKey.S_ANG_VELOCITY));
            store.setUnit(ElementKey.T_ANG_MOMENTUM, store.getUnit(ElementKey.S_ANG_MOMENTUM));
            store.setUnit(ElementKey.T_MAGNITUDE, store.getUnit(ElementKey.S_MAGNITUDE));
            store.setUnit(ElementKey.T_PHASE, store.getUnit(ElementKey.S_PHASE));
        }
    }

    private UnitsGridPanel owner;
}
