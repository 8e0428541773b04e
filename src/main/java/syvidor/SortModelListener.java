package syvidor;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * A model listener for an <code>SortTableModel</code> which informs the table of changes
 * to its <code>unsortedModel</code>.
 *
 * @see SortTableModel#unsortedModel
 */
final class SortModelListener implements TableModelListener {

	/**
	 * The sort table model.
	 */
	private SortTableModel owner;

	/**
	 * Creates a <code>SortModelListener</code>.
	 */
	SortModelListener(SortTableModel owner) {
		this.owner = owner;
	}


	// Document: documented in superclass.
	@Override
	public final void tableChanged(TableModelEvent event) {
		// Reset the sort map if the row count changed.
		if (owner.sortMap.size != owner.getRowCount())
			owner.sortMap.reset(owner.getRowCount());
		// Sort the table data.
		owner.sortByColumn(owner.sortColumn, owner.sortAscending);
	}
}
