/*
 * Maps the editor's selected tab (0 absolute, 1 rectangular, 2 orbital) to viewMode and refreshes
 * the fields, so frame selectors match the new view; any other index throws AssertionError.
 */
package syvidor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabSelectionListener implements ChangeListener {

	private ElementEditorPanel panel;

	TabSelectionListener(ElementEditorPanel panel1) {
		this.panel = panel1;
	}

	@Override
	public final void stateChanged(ChangeEvent changeEvent) {
		final CoordinateSystem viewMode;
		switch (this.panel.tabs.getSelectedIndex()) {
		case 0:
			viewMode = CoordinateSystem.ABSOLUTE;
			break;
		case 1:
			viewMode = CoordinateSystem.RECTANGULAR;
			break;
		case 2:
			viewMode = CoordinateSystem.ORBITAL;
			break;
		default:
			throw new AssertionError();
		}

		this.panel.viewMode = viewMode;
		this.panel.refreshFromElement();
	}
}
