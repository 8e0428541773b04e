/*
 * Whenever the unit store reports a change, makes the grid reselect each combo box's unit from the
 * store.
 */
package syvidor;

final class UnitsChangeListener implements UnitSettingsListener {
    UnitsChangeListener(UnitsGridPanel grid) {
        this.owner = grid;
    }

    @Override
	public final void changed(UnitSettingsEvent e) {
        int quantity = e.count;
        owner.refreshValues();
    }

    private UnitsGridPanel owner;
}
