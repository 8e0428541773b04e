/*
 * Action for the paste button and its keystroke that runs the panel's clipboard paste.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PasteAction2 extends AbstractAction {
	private ImportPanel panel;

	PasteAction2(ImportPanel p) {
		panel = p;
	}

	public final void actionPerformed(ActionEvent event) {
		panel.pasteFromClipboard();
	}
}
