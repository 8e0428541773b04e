/*
 * Orders Integer row indices ascending by the Comparable values stored at those indices, so
 * sorting the index array reorders rows without moving the values.
 */
package syvidor;

import java.util.Comparator;

final class ComparableComparator implements Comparator {

	private SortTableModel owner;

	/**
	 * The comparable column values.
	 */
	private Comparable[] values;

	/**
	 * Sets the comparable column values.
	 */
	ComparableComparator(SortTableModel owner, Comparable[] values) {
		this.owner = owner;
		this.values = values;
	}

	@Override
	public final int compare(Object index1, Object index2) {
		return this.values[((Integer) index1).intValue()].compareTo(
				this.values[((Integer) index2).intValue()]);
	}
}
