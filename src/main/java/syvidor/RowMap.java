package syvidor;

import java.util.Arrays;
import java.util.Comparator;

/**
 * The <code>RowMap</code> class represents a mapping between row numbers of a sorted
 * table and row numbers of the unsorted table model. Initially no mapping is performed,
 * and <code>direct[i]</code> and <code>inverse[i]</code> both equal <code>i</code> (see
 * {@link #reset(int)}). When the table is {@link #sort(java.util.Comparator) sorted},
 * <code>direct[i]</code> contains the row number of the unsorted model that is sorted at
 * the <code>i</code>-th index.
 * <p/>
 * After sorting, if <code>direct[index] = row</code> then <code>inverse[row] =
 * index</code>, that is, the model rows of the sorted table may be found in the
 * <code>direct</code> array, and their sort index in the <code>inverse</code> array.
 * <p/>
 * When the arrays must grow, they are enlarged beyond <code>size</code> in order to avoid
 * having to resize them every time a row is appended. Thus code must never reference
 * <code>direct[i]</code> or <code>inverse[i]</code>, if <code>i >= {@link #size}</code>.
 *
 * @see DataTable
 * @see DataTable#selectionModel
 * @see SortTableModel
 * @see SortTableModel#toModelRow
 */
public final class RowMap {

	/**
	 * The current size of these mappings.
	 */
	public int size;

	/**
	 * The direct sort map from table row indices to table model row indices.
	 */
	public Integer[] direct;

	/**
	 * The inverse sort map from table model row indices to table row indices.
	 */
	public int[] inverse;

	/**
	 * Creates a <code>RowMap</code>.
	 *
	 * @param initialSize the initial number of rows.
	 */
	public RowMap(int initialSize) {
		// Initialize the maps.
		direct = new Integer[initialSize];
		inverse = new int[initialSize];
		// reset fills the arrays with the identity mapping and sets size, so a new map leaves row
		// order unchanged.
		reset(initialSize);
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Returns a <code>String</code> representation of the map.
	 *
	 * @see SortTableModel#toString()
	 */
	@Override
	public final String toString() {
		// Output is capped at 20 entries per map. For size 25 it prints 20 values followed by "...
		// [5 more]".
		int limit = Math.min(this.size, 20);
		StringBuilder buffer = new StringBuilder();

		// Append the direct map.
		buffer.append("direct: ");
		for (int i = 0; i < limit; i++)
			buffer.append(" ").append(direct[i]);
		if (limit < size)
			buffer.append(" ... [").append(size - limit).append(" more]");

		// Append the inverse map.
		buffer.append("\ninverse:");
		for (int i = 0; i < limit; i++)
			buffer.append(" ").append(inverse[i]);
		if (limit < size)
			buffer.append(" ... [").append(size - limit).append(" more]");

		// Return the corresponding string.
		return buffer.toString();
	}

	/**
	 * Initializes all mappings to the natural mapping. If the arrays of these mappings
	 * are too small to store the specified <code>newSize</code>, then they are enlarged.
	 * The size of the mappings is set to <code>newSize</code>.
	 *
	 * @param newSize the new number of rows.
	 */
	public final void reset(int newSize) {
		// Expand the capacity of the row maps.
		if (newSize >= direct.length) {
			// There is insufficient storage --> enlarge the maps.
			ensureCapacity(newSize + 1000);
		}

		// Initialize the row map to its natural state.
		for (int i = newSize; --i >= 0;)
			direct[i] = inverse[i] = i;

		// Record the current size of the maps.
		size = newSize;
	}

	/**
	 * Returns the mapping of the <code>rowIndex</code> of this map to the corresponding
	 * row number in the <code>unsortedModel</code>.
	 *
	 * @param rowIndex an index into the <code>direct</code> mapping.
	 */
	public final int getModelRow(int rowIndex) {
		// No bounds check against size, so indices between size and the capacity return stale or
		// null entries. A null unboxes and throws.
		return direct[rowIndex];
	}

	/**
	 * Sorts the {@link #direct} map according to the specified comparator and rebuilds the
	 * {@link #inverse} map to be consistent with the table sorted along {@link #direct}.
	 * <p/>
	 * The behavior of this method is dependent on the comparator, see {@link
	 * SortTableModel#sortByColumn} for examples on how the comparator can be defined.
	 *
	 * @param comparator the comparator for {@link Arrays#parallelSort(Object[],int,int,Comparator) sorting}.
	 */
	public final void sort(Comparator comparator) {
		// Permute the direct mapping using a parallel sort.
		Arrays.parallelSort(this.direct, 0, size, comparator);

		// Rebuild the inverse mapping.
		updateInverse();
	}

	/**
	 * Updates the inverse mapping from the current direct mapping.
	 */
	public final void updateInverse() {
		// Revert the mapping.
		for (int i = this.size; --i >= 0;) {
			// For direct = [2,0,1], this gives inverse = [1,2,0]: model row 2 is shown at view row
			// 0.
			this.inverse[this.direct[i]] = i;
		}
	}

	/**
	 * Enlarges the arrays that hold the maps so that they can hold at least the specified
	 * number of rows.
	 *
	 * @param minCapacity the desired capacity.
	 */
	private void ensureCapacity(int minCapacity) {
		// Test whether the arrays are too small.
		if (minCapacity > this.direct.length) {
			// Allocate larger arrays and copy the old maps.
			Integer[] oldmapModel = this.direct;
			// Only the old contents are copied. reset overwrites the first newSize entries right
			// after growing.
			this.direct = new Integer[minCapacity];
			System.arraycopy(oldmapModel, 0, this.direct, 0, oldmapModel.length);

			int[] oldmapView = this.inverse;
			this.inverse = new int[minCapacity];
			System.arraycopy(oldmapView, 0, this.inverse, 0, oldmapView.length);
		}
	}
}
