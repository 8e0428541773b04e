/*
 * Stores the sort-designations-by-time check box state as a preference, then resorts the panel's
 * table so the new order applies at once.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class SortToggleListener implements ActionListener {
	private JCheckBox sortBox;
	private ImportPanel panel;

	SortToggleListener(ImportPanel P, JCheckBox CB) {
		panel = P;
		sortBox = CB;
	}

	public final void actionPerformed(ActionEvent A) {
		Preferences2.setSortDesignationsByTime(sortBox.isSelected());
		panel.table.resort();
	}
}
