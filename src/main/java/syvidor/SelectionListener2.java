package syvidor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionListener2 implements ListSelectionListener {

	private ElementTable table;

	SelectionListener2(ElementTable table) {
		this.table = table;
	}

	@Override
	public final void valueChanged(ListSelectionEvent event) {
		// Notice: because of the ignoreSelectionEvents flag, this listener
		// works completely on an "inverse" logic.
		if (table.ignoreSelectionEvents && !table.getSelectionModel().getValueIsAdjusting())
			table.saveSelection();
	}
}
