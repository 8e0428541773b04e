/*
 * After the user confirms, empties both the file store and the object store of the panel, tells
 * the table all its data changed, and saves the now empty cache file.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ClearAction extends AbstractAction {
	private ImportPanel panel;

	ClearAction(ImportPanel p) {
		panel = p;
	}

	public final void actionPerformed(ActionEvent event) {
		if (Dialogs.confirm(null, "AreYouSure")) {
			panel.getFileStore().orbits.clear();
			panel.getObjectStore().orbits.clear();
			panel.table.model.fireTableDataChanged();
			panel.saveFile();
		}
	}
}
