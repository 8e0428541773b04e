/*
 * Keeps the animate check box enabled only while fast import is unchecked, rechecking each time
 * the fast import box is clicked.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FastImportListener implements ActionListener {
	private ImportPanel panel;

	FastImportListener(ImportPanel P) {
		panel = P;
	}

	public final void actionPerformed(ActionEvent A) {
		panel.animateBox.setEnabled(!panel.fastImportBox.isSelected());
	}
}
