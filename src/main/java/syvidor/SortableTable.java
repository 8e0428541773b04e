/*
 * Extends JTable to sort rows when its model is a SortTableModel, whose sortColumn, sortAscending
 * and sortMap it reads and changes directly; other models pass through unchanged.
 * HeaderClickListener calls sortByColumn or reverseSortOrder, and both save the selection,
 * reorder, then reselect the same records at their new view positions. getCellRenderer shades the
 * sort column with colors cached from UIManager.
 */
package syvidor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * A <code>SortableTable</code> is a JTable which sorts the rows of a
 * SortTableModel by a column, keeps the selection across sorting and
 * highlights the sort column.
 */
public class SortableTable extends JTable
{
  /**
   * Modifier bits HeaderClickListener requires on a header click; left at 0, any click sorts.
   */
  int sortMask;
  private Color ascendingBackground;
  private Color descendingBackground;
  private Color ascendingForeground;
  private Color descendingForeground;

  @Override
  protected void finalize() throws Throwable
  {
    super.finalize();
  }

  public SortableTable(final TableModelBase model)
  {
    super(model);

    // Sort shading is the table background darkened by 16 per channel, floored at 0, so white
    // becomes (239, 239, 239); it goes into UIManager only where the look and feel has no such
    // key, and then serves every table.
    final Color darkerColor = (Color)UIManager.get("Table.background");
    final int newRed = Math.max(0, darkerColor.getRed() - 16);
    final int newGreen = Math.max(0, darkerColor.getGreen() - 16);
    final int newBlue = Math.max(0, darkerColor.getBlue() - 16);
    final ColorUIResource strongerColor = new ColorUIResource(newRed, newGreen, newBlue);
    if (UIManager.get("Table.sortBackgroundAscending") == null)
      UIManager.put("Table.sortBackgroundAscending", strongerColor);
    if (UIManager.get("Table.sortBackgroundDescending") == null)
      UIManager.put("Table.sortBackgroundDescending", strongerColor);
    final Color darkColor = (Color)UIManager.get("Table.foreground");
    if (UIManager.get("Table.sortForegroundAscending") == null)
      UIManager.put("Table.sortForegroundAscending", darkColor);
    if (UIManager.get("Table.sortForegroundDescending") == null)
      UIManager.put("Table.sortForegroundDescending", darkColor);
    // Read once here, so later UIManager changes do not reach this table.
    ascendingBackground = (Color)UIManager.get("Table.sortBackgroundAscending");
    descendingBackground = (Color)UIManager.get("Table.sortBackgroundDescending");
    ascendingForeground = (Color)UIManager.get("Table.sortForegroundAscending");
    descendingForeground = (Color)UIManager.get("Table.sortForegroundDescending");
  }

  @Override
  public String toString()
  {
    String s = super.toString();
    if (dataModel instanceof SortTableModel)
    {
      final SortTableModel sortableModel = (SortTableModel)dataModel;
      s += ": sort column " + sortableModel.sortColumn;
      s += sortableModel.sortAscending? " ascending": " descending";
    }
    return s;
  }

  public TableCellRenderer getCellRenderer(int row, int column)
  {
    TableCellRenderer renderer = super.getCellRenderer(row, column);
    // A renderer may serve many cells, so every call sets colors, restoring the table's own colors
    // for columns other than the sort column.
    if (renderer instanceof Component)
      if (dataModel instanceof SortTableModel)
      {
        final Component comp = (Component)renderer;
        final SortTableModel sortableModel = (SortTableModel)dataModel;
        // sortColumn is a model index; converting it keeps the shading on the right column after
        // the user drags columns around.
        if (column == convertColumnIndexToView(sortableModel.sortColumn))
          if (sortableModel.sortAscending)
          {
            comp.setBackground(ascendingBackground);
            comp.setForeground(ascendingForeground);
          }
          else
          {
            comp.setBackground(descendingBackground);
            comp.setForeground(descendingForeground);
          }
        else
        {
          comp.setBackground(getBackground());
          comp.setForeground(getForeground());
        }
      }
    return renderer;
  }

  /**
   * JTable's constructor installs its default header through this method, so that header gets the
   * click listener too.
   */
  @Override
  public void setTableHeader(JTableHeader newHeader)
  {
    super.setTableHeader(newHeader);
    newHeader.addMouseListener(new HeaderClickListener(this));
  }

  public final int getSortColumn()
  {
    if (dataModel instanceof SortTableModel)
    {
      final SortTableModel sortableModel = (SortTableModel)dataModel;
      return sortableModel.sortColumn;
    }
    // Zero is also returned for a model without sorting, so it cannot be told apart from sorting
    // by the first column.
    return 0;
  }

  public final void resort()
  {
    if (dataModel instanceof SortTableModel)
    {
      final SortTableModel sortableModel = (SortTableModel)dataModel;
      // Re-applies the current column and direction, for example after the rows changed.
      setSortColumn(sortableModel.sortColumn, sortableModel.sortAscending);
    }
  }

  public final void sortByColumn(int newColumn)
  {
    if (dataModel instanceof SortTableModel)
    {
      final SortTableModel sortableModel = (SortTableModel)dataModel;
      setSortColumn(newColumn, sortableModel.sortAscending);
    }
  }

  public void setSortColumn(int newColumn, boolean ascending)
  {
    if (dataModel instanceof SortTableModel)
    {
      final SortTableModel sortableModel = (SortTableModel)dataModel;
      final int rowCount = getRowCount();
      final boolean[] selectedRows = new boolean[rowCount];
      // Selection is recorded by model row, since view positions change with the sort; the array
      // is sized by the view row count.
      for (int r = rowCount; --r >= 0;)
        selectedRows[sortableModel.toModelRow(r)] = selectionModel.isSelectedIndex(r);
      sortableModel.sortByColumn(newColumn, ascending);
      final boolean wasAdjusting = selectionModel.getValueIsAdjusting();
      // Marking the selection as adjusting groups the clear and re-adds into one change for
      // listeners; the previous flag is restored afterwards.
      selectionModel.setValueIsAdjusting(true);
      selectionModel.clearSelection();
      for (int r = rowCount; --r >= 0;)
        if (selectedRows[r])
        {
          // inverse maps a model row to its new view row, so a selected record at model row 3 that
          // is now shown at view row 5 reselects row 5.
          final int mappedRow = sortableModel.sortMap.inverse[r];
          selectionModel.addSelectionInterval(mappedRow, mappedRow);
        }
      selectionModel.setValueIsAdjusting(wasAdjusting);
    }
  }

  public final void reverseSortOrder()
  {
    if (dataModel instanceof SortTableModel)
    {
      final SortTableModel sortableModel = (SortTableModel)dataModel;
      final int rowCount = getRowCount();
      final boolean[] selectedRows = new boolean[rowCount];
      // Saved before the data-changed event, which makes JTable clear its selection.
      for (int r = rowCount; --r >= 0;)
        selectedRows[r] = selectionModel.isSelectedIndex(r);
      sortableModel.sortAscending = !sortableModel.sortAscending;
      final RowMap sortMap = sortableModel.sortMap;
      // Reverses the row order in place instead of re-sorting, swapping size/2 pairs; an odd
      // middle row stays put, and rows with equal keys also swap.
      for (int r = sortMap.size / 2; --r >= 0;)
      {
        final int tmp = sortMap.direct[r];
        sortMap.direct[r] = sortMap.direct[sortMap.size - 1 - r];
        sortMap.direct[sortMap.size - 1 - r] = tmp;
      }
      sortMap.updateInverse();
      sortableModel.fireTableDataChanged();
      final boolean wasAdjusting = selectionModel.getValueIsAdjusting();
      selectionModel.setValueIsAdjusting(true);
      selectionModel.clearSelection();
      for (int r = rowCount; --r >= 0;)
        if (selectedRows[r])
        {
          // Mirror position: with 10 rows, view row 2 becomes row 7.
          final int mappedRow = rowCount - (r + 1);
          selectionModel.addSelectionInterval(mappedRow, mappedRow);
        }
      selectionModel.setValueIsAdjusting(wasAdjusting);
    }
  }

  public final int convertToModel(int row)
  {
    if (dataModel instanceof SortTableModel)
    {
      final SortTableModel sortableModel = (SortTableModel)dataModel;
      // Maps a view row to its model row; without sorting the two are the same.
      return sortableModel.toModelRow(row);
    }
    else
      return row;
  }
}
