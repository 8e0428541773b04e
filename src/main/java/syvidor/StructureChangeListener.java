/*
 * Resets the tab's tree view to the simulation's selected body whenever a simulation event with
 * index 0 arrives.
 */
package syvidor;

final class StructureChangeListener implements SimulationListener {
	private TabPanel panel;

	StructureChangeListener(TabPanel P) {
		panel = P;
	}

	public final void stateChanged(SystemEvent evt) {
		if (evt.index == 0)
			panel.view.setView(panel.document.getSelected());
	}
}
