package syvidor;

import java.util.Comparator;

/**
 * Compares two unsorted-row indices held as Integer objects by the column values stored at those
 * indices, in ascending order.
 */
final class IndexComparator implements Comparator {

	private SortTableModel owner;

	/**
	 * The column-class comparator.
	 */
	private Comparator comparator;

	/**
	 * The column values.
	 */
	private Object[] values;

	/**
	 * Sets the column-class comparator and column values.
	 */
	IndexComparator(SortTableModel owner, Comparator comparator, Object[] values) {
		this.owner = owner;
		this.comparator = comparator;
		this.values = values;
	}

	@Override
	public final int compare(Object index1, Object index2) {
		// The indices must be below values.length, which is the row count taken when sortByColumn
		// built the array.
		return this.comparator.compare(this.values[((Integer) index1).intValue()],
				this.values[((Integer) index2).intValue()]);
	}
}
