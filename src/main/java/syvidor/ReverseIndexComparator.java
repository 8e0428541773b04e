package syvidor;

import java.util.Comparator;

/**
 * Same as IndexComparator, but the arguments are swapped to give descending order. Equal values
 * still compare as 0, so the stable sort keeps their relative order.
 */
final class ReverseIndexComparator implements Comparator {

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
	ReverseIndexComparator(SortTableModel owner, Comparator comparator, Object[] values) {
		this.owner = owner;
		this.comparator = comparator;
		this.values = values;
	}

	@Override
	public final int compare(Object index1, Object index2) {
		// Swapping index1 and index2 reverses the order without negating the result, which avoids
		// overflow when a comparator returns Integer.MIN_VALUE.
		return this.comparator.compare(this.values[((Integer) index2).intValue()],
				this.values[((Integer) index1).intValue()]);
	}
}
