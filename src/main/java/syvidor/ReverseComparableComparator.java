/*
 * Orders Integer row indices descending by swapping the operands: with values 3 and 7 at rows 0
 * and 1, row 1 sorts first.
 */
package syvidor;

import java.util.Comparator;

final class ReverseComparableComparator implements Comparator {

	private SortTableModel owner;

	/**
	 * The comparable column values.
	 */
	private Comparable[] values;

	/**
	 * Sets the comparable column values.
	 */
	ReverseComparableComparator(SortTableModel owner, Comparable[] values) {
		this.owner = owner;
		this.values = values;
	}

	@Override
	public final int compare(Object index1, Object index2) {
		return this.values[((Integer) index2).intValue()].compareTo(
				this.values[((Integer) index1).intValue()]);
	}
}
