/*
 * Relays element-model, unit and selection events to one ElementTable by refreshing its rows,
 * repainting it, or reapplying its saved selection.
 */
package syvidor;

final class ElementTableListener implements ElementListener {

	private ElementTable table;

	ElementTableListener(ElementTable table) {
		this.table = table;
	}

	@Override
	public final void stateChanged(SystemEvent event) {
		if (event.index == 0) {
			// Clearing the flag keeps row-selection events fired during the refresh from being
			// saved over table.selection.
			table.ignoreSelectionEvents = false;
			table.model.fireTableDataChanged();
			table.ignoreSelectionEvents = true;
			table.initRenderers();
		}
	}

	@Override
	public final void changed(UnitSettingsEvent event) {
		table.repaint();
		table.getTableHeader().repaint();
	}

	@Override
	public final void changed2() {
		table.initRenderers();
	}
}
