package syvidor;

import java.util.Comparator;
import java.util.HashMap;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * The <code>SortTableModel</code> class decorates an unsorted table model by providing
 * access to its rows in ascending or descending order of the values in a column. The
 * order of the rows is defined by a {@link RowMap} between row numbers of this model and
 * row numbers of the unsorted table model. A <code>Comparator</code> may be assigned to a
 * column class to define how the values of such columns are compared.
 *
 * @see DataTable
 * @see #setComparator(Class,Comparator)
 * @see #sortByColumn(int,boolean)
 */
public final class SortTableModel extends AbstractTableModel {

	/**
	 * The underlying unsorted table model.
	 */
	private TableModel unsortedModel;

	/**
	 * The model event listener.
	 */
	private TableModelListener modelListener;

	/**
	 * The column-class comparators.
	 */
	private HashMap comparators;

	/**
	 * The number of the currently sorted column.
	 */
	public int sortColumn;

	/**
	 * The direction in which the {@link #sortColumn sort column}  is sorted.
	 */
	public boolean sortAscending;

	/**
	 * The row map which maintains the row sorting.
	 */
	public RowMap sortMap;

	/**
	 * Creates a <code>SortTableModel</code>.
	 */
	public SortTableModel(TableModel unsortedModel) {
		// Reject a model that is itself a sort model.
		if (unsortedModel instanceof SortTableModel)
			throw new IllegalArgumentException("\"unsortedModel\" is an instance of SortTableModel");

		// Initialize the table model listener.
		this.modelListener = new SortModelListener(this);

		// Initialize the unsorted table model.
		this.unsortedModel = unsortedModel;
		// Rows are re-sorted on every change of the unsorted model, because the listener re-runs
		// sortByColumn with the stored column and direction.
		this.unsortedModel.addTableModelListener(modelListener);

		// Create the row map and initialize the column-class comparators.
		this.sortMap = new RowMap(getRowCount());
		// The map is keyed by exact column class. sortByColumn walks up the superclass chain, so a
		// comparator for a superclass also covers its subclasses.
		this.comparators = new HashMap();
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	// Document: documented in superclass.
	@Override
	public final int getRowCount() {
		// Row and column counts come straight from the unsorted model, so only row indices need
		// translating through the sort map.
		return unsortedModel.getRowCount();
	}

	// Document: documented in superclass.
	@Override
	public final int getColumnCount() {
		return unsortedModel.getColumnCount();
	}

	// Document: documented in superclass.
	@Override
	public final String getColumnName(int columnIndex) {
		return unsortedModel.getColumnName(columnIndex);
	}

	// Document: documented in superclass.
	@Override
	public final Class getColumnClass(int columnIndex) {
		return unsortedModel.getColumnClass(columnIndex);
	}

	// Document: documented in superclass.
	@Override
	public final boolean isCellEditable(int rowIndex, int columnIndex) {
		// This only prints a warning when the map size lags the model's row count. The lookup
		// still goes ahead, and an index beyond the map's capacity throws.
		checkSortMap();
		return unsortedModel.isCellEditable(toModelRow(rowIndex), columnIndex);
	}

	// Document: documented in superclass.
	@Override
	public final Object getValueAt(int rowIndex, int columnIndex) {
		checkSortMap();
		// The view row is translated to the unsorted row, while column indices pass through
		// unchanged.
		return unsortedModel.getValueAt(toModelRow(rowIndex), columnIndex);
	}

	// Document: documented in superclass.
	@Override
	public final void setValueAt(Object value, int rowIndex, int columnIndex) {
		checkSortMap();
		unsortedModel.setValueAt(value, toModelRow(rowIndex), columnIndex);
	}

	// Document: documented in superclass.
	@Override
	public final String toString() {
		return super.toString() + ": sort column " + sortColumn +
				(sortAscending ? " ascending" : " descending");
	}


	/**
	 * Sets the column-class comparator to the specified <code>comparator</code> for the
	 * <code>columnClass</code>. A <code>null</code> comparator has the same effect as no
	 * comparator.
	 *
	 * @param columnClass the column class to which the <code>comparator</code> applies.
	 * @param comparator  the column-class comparator.
	 * @see #sortByColumn(int,boolean)
	 */
	public final void setComparator(Class columnClass, Comparator comparator) {
		// A null comparator stored here makes the lookup loop keep climbing the superclass chain,
		// so it behaves as if no comparator were set.
		this.comparators.put(columnClass, comparator);
	}

	/**
	 * Converts the specified row number of this model to the corresponding row number of
	 * the unsorted model.
	 * <p/>
	 * If the rows of this model are not {@link #sortByColumn(int,boolean) sorted}, then
	 * <code>toModelRow(row)</code> maps <code>row</code> to the same model row number.
	 *
	 * @param rowIndex the row number of this model.
	 * @return the corresponding row number of the unsorted model.
	 */
	public final int toModelRow(int rowIndex) {
		// Valid only for 0 <= rowIndex < sortMap.size. Before any sort the mapping is the
		// identity, e.g. 3 maps to 3.
		return this.sortMap.getModelRow(rowIndex);
	}

	/**
	 * Sorts the rows of this model according to the values in a column.
	 * <p/>
	 * The comparator of a column-class may be assigned with the {@link
	 * #setComparator(Class,Comparator) <code>setComparator</code>}. In the absence of a
	 * comparator for a column's class or its superclasses, the column values are compared
	 * as {@link Comparable} if the column class implements it, or else by their
	 * <code>String</code> representation.
	 *
	 * @param columnIndex the table column number.
	 * @param ascending   the direction of sorting.
	 * @see #setComparator(Class,Comparator)
	 */
	public final void sortByColumn(int columnIndex, boolean ascending) {
		this.sortColumn = columnIndex;
		this.sortAscending = ascending;

		// Find the comparator for the column class.
		Class superclass, klass = getColumnClass(columnIndex);
		Comparator comparator = null;
		// The loop stops at the first class with a non-null comparator. Interfaces are never
		// consulted, only the superclass chain up to Object.
		for (superclass = klass; superclass != null & comparator == null;
			 superclass = superclass.getSuperclass()) {
			comparator = (Comparator) this.comparators.get(superclass);
		}

		// Create an index comparator for the comparator.
		Comparator indexComparator;
		if (comparator != null) {

			// Initialize the table column values.
			Object[] values = new Object[getRowCount()];
			// Values are captured once into an array indexed by unsorted row, so the comparators
			// read from a snapshot during the sort.
			for (int i = values.length; --i >= 0;)
				values[i] = this.unsortedModel.getValueAt(i, columnIndex);

			// Create an index comparator for the comparator.
			if (ascending)
				indexComparator = new IndexComparator(this, comparator, values);
			else
				indexComparator = new ReverseIndexComparator(this, comparator, values);

		}

		// Otherwise create a comparator based on Comparable.
		else {

			// Initialize the comparable table column values.
			Comparable[] comparables = new Comparable[getRowCount()];
			// Values are cast without a null check. A null cell makes compareTo throw during the
			// sort.
			if (Comparable.class.isAssignableFrom(klass)) {
				for (int i = comparables.length; --i >= 0;)
					comparables[i] = (Comparable) this.unsortedModel.getValueAt(i, columnIndex);
			} else {
				// Without a Comparable column class, cells are compared by their toString text,
				// e.g. 10 sorts before 9. A null cell throws here.
				for (int i = comparables.length; --i >= 0;)
					comparables[i] = this.unsortedModel.getValueAt(i, columnIndex).toString();
			}

			// Create an index comparator for the comparable values.
			if (ascending)
				indexComparator = new ComparableComparator(this, comparables);
			else
				indexComparator = new ReverseComparableComparator(this, comparables);

		}

		// Sort the values.
		this.sortMap.sort(indexComparator);

		// Fire a table data change event.
		fireTableDataChanged();
	}

	/**
	 * Checks whether the sort map's dimension differs from that of the unsorted model.
	 */
	private void checkSortMap() {
		if (this.sortMap.size != this.unsortedModel.getRowCount())
			System.out.println("WARNING: the sort map has not been informed of a change in the unsortedModel!");
	}
}
