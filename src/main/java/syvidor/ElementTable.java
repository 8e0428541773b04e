package syvidor;

import java.awt.Dimension;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * The element table provides a {@link DataTable data table} interface for displaying and
 * selecting the elements of an {@link Simulation element model}.
 *
 * @see Simulation
 */
public final class ElementTable extends DataTable implements SelectionHolder {

	/**
	 * The enablement of element table's column categories.
	 * <p/>
	 * <I>Invariant:</I> <code>categoryEnabled.length == 6</code>.
	 */
	boolean[] categoryEnabled = new boolean[6];

	/**
	 * The associated element model.
	 */
	private Simulation elements;

	/**
	 * The unit system which determines the units in which elements are displayed.
	 */
	private Formatter registry;

	/**
	 * The set of element numbers whose rows are selected.
	 */
	IntegerSelection selection = new IntegerSelection();

	/**
	 * False while the {@link #selectionModel}'s row selection is changed by the table
	 * itself, so that such changes are not saved to the {@link #selection}.
	 */
	boolean ignoreSelectionEvents = true;
	/**
	 * One listener object serves the element model, the unit registry and the selection, so all
	 * three are removed and added through this reference.
	 */
	private ElementListener listener;

	/**
	 * Creates a default element table.
	 *
	 * @param elements  the elements associated with this table.
	 * @param registry  the unit system defining the element display.
	 */
	public ElementTable(Simulation elements, Formatter registry) {
		// Call the superclass's constructor.
		super(new ElementTableModel(elements, registry));

		// Remember the element model and the unit system.
		this.elements = elements;
		this.registry = registry;

		// Adjust the column widths and contraints.
		for (int i = columnModel.getColumnCount(); --i >= 0;) {
			TableColumn tableColumn = columnModel.getColumn(i);
			// Widths are set by model column number. Columns 0 and 12 also get a 300-pixel maximum
			// further down.
			if (i == 0) tableColumn.setPreferredWidth(90);
			else if (i == 1) tableColumn.setPreferredWidth(130);
			else if (i == 2) tableColumn.setPreferredWidth(50);
			else if (i == 12) tableColumn.setPreferredWidth(70);
			else if (i == 13) tableColumn.setPreferredWidth(55);
			else tableColumn.setPreferredWidth(70);
			if (i == 0 || i == 12) tableColumn.setMaxWidth(300);
		}

		// Assign the category menu button.
		CategoryMenu categoryMenu = new CategoryMenu(this);
		setCorner(categoryMenu);

		// Set the initial column categories.
		setCategoryEnabled(0, true);
		setCategoryEnabled(1, false);
		setCategoryEnabled(2, true);
		setCategoryEnabled(3, false);
		setCategoryEnabled(4, true);
		setCategoryEnabled(5, false);

		// Sort the table initially by its name.
		setSortColumn(0, true);

		// Adjust the size constraints for the table.
		int width = Math.max(200, getPreferredSize().width);
		int height = Math.max(100, getPreferredSize().height);
		setPreferredScrollableViewportSize(new Dimension(width, height));

		// Install the element table's listener on the associated elements and unit registry.
		this.listener = new ElementTableListener(this);
		elements.addWeakListener(listener);
		registry.addListener(listener);

		// Install the row selection listener.
		selection.addListener(listener);
		// Multiple intervals are allowed so that initRenderers can select scattered rows one by
		// one.
		this.selectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		this.selectionModel.addListSelectionListener(new SelectionListener2(this));

		// Register the popup and row double-click mouse listeners.
		addMouseListener(new ContextMenu2(this));
		addMouseListener(new RowDoubleClickListener(this));
	}

	// Document: documented in superclass.
	@Override
	public final String toString() {
		return this.getClass().getName();
	}

	// Document: documented in superclass.
	@Override
	public final void read(DataInput input) throws IOException {
		byte version = input.readByte();
		switch (version) {
			case 9:
				// Peek at the next byte to detect the extended table format.
				DataInputStream stream = null;
				if (input instanceof DataInputStream) {
					stream = (DataInputStream) input;
					// mark(1) lets a single byte be read ahead and then pushed back when it is not
					// the extended-format flag 1.
					stream.mark(1);
				}
				// A flag byte other than 1 is unread via reset and the plain DataTable format is
				// read. If the input is not a DataInputStream, no byte is peeked at all.
				if (stream == null || input.readByte() != 1) {
					if (stream != null) stream.reset();
					super.read(input);
				} else {
					setRowHeight(input.readInt());
					HideableColumnModel columnModel = (HideableColumnModel) this.columnModel;
					// The columns are first put back into their stored order, and then each slot i
					// is filled by moving the column whose model index was saved for it.
					columnModel.restoreColumnOrder();
					// Exactly 35 entries are always read, matching the 35 model columns covered by
					// categories 0 to 5, even when fewer columns exist.
					for (int i = 0; i < 35; i++) {
						int modelIndex = input.readInt();
						try {
							int viewIndex = columnModel.getAllColumnAt(i).getModelIndex();
							if (viewIndex != modelIndex) {
								// This scans forward until a match is found. A missing model index
								// runs past the end and ends in IndexOutOfBoundsException, which
								// is caught below.
								for (int j = i; true; j++) {
									if (columnModel.getAllColumnAt(j).getModelIndex() == modelIndex) {
										columnModel.moveColumn(j, i);
										break;
									}
								}
							}
						} catch (IndexOutOfBoundsException exception) {
							// Do nothing, since the total number of columns may have changed.
						}
					}
					for (int i = 0; i < 35; i++) {
						int columnWidth = input.readInt();
						boolean columnVisible = input.readBoolean();
						try {
							// A stored width of zero or less keeps the current width, but
							// visibility is still applied.
							if (columnWidth > 0)
								columnModel.getAllColumnAt(i).setPreferredWidth(columnWidth);
							columnModel.setColumnVisible(columnModel.getAllColumnAt(i), columnVisible);
						} catch (IndexOutOfBoundsException exception) {
							// Do nothing, since the total number of columns may have changed.
						}
					}
					setAutoResizeEnabled(!input.readBoolean());
					setTooltipsEnabled(input.readBoolean());
					// The sort column is clamped to the last visible column index. A negative
					// stored value is passed through unchanged.
					setSortColumn(Math.min(input.readInt(), columnModel.getColumnCount() - 1),
							input.readBoolean());
				}
				// Category flags are read after either branch, so the written layout is: version
				// 9, the DataTable data, 6 booleans, then the selection.
				for (int i = 0; i < 6; i++)
					setCategoryEnabled(i, input.readBoolean());
				selection.read(input);
				break;
			default:
				throw new ByteIOException(version);
		}
	}

	// Document: documented in superclass.
	@Override
	public final void write(DataOutput output) throws IOException {
		// Write the table version code to the stream.
		output.writeByte(9);

		// Save the corresponding information of the DataTable.
		super.write(output);

		// Save each category selection.
		for (int i = 0; i < 6; i++) {
			output.writeBoolean(this.categoryEnabled[i]);
		}

		// Save the containing object selections.
		selection.retainIf(elements);
		selection.write(output);
	}

	/**
	 * Returns the set of selected element numbers.
	 */
	@Override
	public final IntegerSelection getSelection() {
		return selection;
	}

	/**
	 * Sets the set of selected element numbers to the specified <code>selection</code>
	 * and selects the corresponding rows.
	 *
	 * @param selection the other element selection.
	 */
	@Override
	public final void setSelection(IntegerSelection selection) {
		this.selection.removeListener(listener);
		this.selection = selection;
		this.selection.addListener(listener);
		// Rows are reselected from the new set. The listener moves with the set so that later
		// changes to it keep refreshing the rows.
		initRenderers();
	}

	/**
	 * Selects all rows of the element table.
	 */
	@Override
	public final void selectAll() {
		super.selectAll();
	}

	/**
	 * Clears all selections of the element table.
	 */
	@Override
	public final void clear() {
		this.clearSelection();
	}

	/**
	 * Selects a row of the element table corresponding to <code>star</code>. Nothing
	 * happens if <code>star</code> is <code>null</code>.
	 */
	@Override
	public final void attach(CelestialBody star) {
		if (star != null) {
			// This replaces the selection with this single element number, and the rows are then
			// selected to match.
			selection.setValue(star.number);
			initRenderers();
		}
	}

	/**
	 * Returns the element record of the selected row, or null unless exactly one row is selected.
	 */
	public final Body getSelectedBody() {
		return getSelectedRowCount() == 1 ? getElementRecord(getSelectedRow()) : null;
	}

	/**
	 * Returns the element record at the specified visible row in the model.
	 *
	 * @param viewIndex the index of the visible row in the element table.
	 */
	public final Body getElementRecord(int viewIndex) {
		// View rows go through the sort map, so the element matches the sorted position on screen.
		return elements.getFamily(this.sorter.toModelRow(viewIndex));
	}

	/**
	 * Selects the element table rows whose element indices are {@link
	 * IntegerSelection#contains(int) contained} in the {@link #selection element set}. The
	 * selection is performed without saving it back to the element set.
	 */
	final void initRenderers() {
		// Suspend saving of the row selection.
		this.ignoreSelectionEvents = false;

		// Clear the current row selection.
		this.selectionModel.clearSelection();

		// Select rows that contain element indices in the subset.
		int i, rowsRemaining = selection.values.size();
		if (rowsRemaining > 0) {
			// Stops once every selected number has been found. Duplicate element numbers across
			// rows could leave some of those rows unselected.
			for (i = getRowCount(); --i >= 0;) {
				int bodyNumber = getElementRecord(i).star.number;
				if (selection.contains(bodyNumber)) {
					this.selectionModel.addSelectionInterval(i, i);
					if (--rowsRemaining == 0) break;
				}
			}
		}

		// Resume saving of the row selection.
		this.ignoreSelectionEvents = true;
	}

	/**
	 * Rebuilds the element-number set from the rows currently selected on screen and assigns it
	 * into the existing set object, so its listeners stay attached.
	 */
	final void saveSelection() {
		// Allocate an empty list for the row selection.
		IntegerSelection selection = new IntegerSelection();

		// Add the element of each selected row to the row selection.
		for (int i = getRowCount(); --i >= 0;)
			if (this.selectionModel.isSelectedIndex(i))
				selection.add(getElementRecord(i).star.number);

		// Assign the actual row selection.
		this.selection.assign(selection);
	}

	/**
	 * Enables or disables a column category.
	 */
	final void setCategoryEnabled(int category, boolean enabled) {
		// Record the column category state.
		categoryEnabled[category] = enabled;

		// Enable or disable each category's columns.
		switch (category) {
			// Model columns are split into six categories: 0-5, 6-11, 12-16, 17-22, 23-28 and
			// 29-34. Category 2 has only five columns.
			case 0:
				setColumnsEnabled(0, 5, enabled);
				break;

			case 1:
				setColumnsEnabled(6, 11, enabled);
				break;

			case 2:
				setColumnsEnabled(12, 16, enabled);
				break;

			case 3:
				setColumnsEnabled(17, 22, enabled);
				break;

			case 4:
				setColumnsEnabled(23, 28, enabled);
				break;

			case 5:
				setColumnsEnabled(29, 34, enabled);
				break;

			default:
				throw new AssertionError();
		}
	}

	/**
	 * Enables or disables a range of columns.
	 */
	private void setColumnsEnabled(int start, int end, boolean enabled) {
		HideableColumnModel columnModel = (HideableColumnModel) this.columnModel;
		for (int i = start; i <= end; i++) {
			// Look for a column that matches the model index of this column.
			TableColumn column = columnModel.getColumnByModelIndex(i);
			// A column the model lacks is skipped, so a range may exceed the actual column count.
			if (column != null) columnModel.setColumnVisible(column, enabled);
		}
	}

}
