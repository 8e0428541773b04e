/*
 * Starts the panel's refresh and then returns keyboard focus to its table.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RefreshAction extends AbstractAction {
	private ImportPanel panel;

	RefreshAction(ImportPanel p) {
		panel = p;
	}

	public final void actionPerformed(ActionEvent event) {
		panel.refresh();
		((DataTable) panel.table).requestFocusInWindow();
	}
}
