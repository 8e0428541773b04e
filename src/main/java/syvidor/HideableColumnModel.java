/*
 * Column model that lets columns be hidden without losing them. The columns list holds every added
 * column in logical order, while the inherited tableColumns holds only the visible ones. Add,
 * remove and move keep both in step. setColumnVisible changes only the visible set, placing a
 * shown column after the visible columns that precede it in the full list.
 */
package syvidor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

//column model that keeps hidden columns and their original order
public final class HideableColumnModel extends DefaultTableColumnModel {
  //private members
  private List columns;

  //construction and initialization
  public HideableColumnModel() {
    columns = new ArrayList();
  }

  //destruction and finalization
  protected final void finalize()
    throws Throwable {
    super.finalize();
  }

  //operators
  public final String toString() {
    return getClass().getName();
  }

  //operations
  public final void addColumn(TableColumn column) {
    columns.add(column);
    super.addColumn(column);
  }
  public final void removeColumn(TableColumn column) {
    int index;
    if ((index = columns.indexOf(column)) != -1)
      columns.remove(index);
    super.removeColumn(column);
  }
  public final void moveColumn(int columnIndex, int newIndex) {
    TableColumn column1, column2;
    // Both columns are looked up before the move, and column2's full-list position is where
    // column1 goes. Example: full [A,B,C], moving 0 to 2 removes A and inserts it at index 2,
    // giving [B,C,A] to match the visible order.
    column1 = getColumn(columnIndex);
    column2 = getColumn(newIndex);
    super.moveColumn(columnIndex, newIndex);
    if (columnIndex != newIndex) {
      int index1, index2;
      index1 = columns.indexOf(column1);
      index2 = columns.indexOf(column2);
      columns.remove(index1);
      columns.add(index2, column1);
    }
  }
  public final boolean isColumnVisible(TableColumn column) {
    if (tableColumns.indexOf(column) >= 0)
      return true;
    return false;
  }

  //accessors and mutators
  public final TableColumn getColumnByModelIndex(int modelColumnIndex) {
    int i, count;
    for (i = 0, count = columns.size(); i < count; i++) {
      TableColumn column;
      if ((column = (TableColumn)columns.get(i)).getModelIndex() == modelColumnIndex)
        return column;
    }
    return null;
  }
  public final int getAllColumnCount() {
    return columns.size();
  }
  public final TableColumn getAllColumnAt(int index) {
    return (TableColumn)columns.get(index);
  }
  public final void setColumnVisible(TableColumn column, boolean visible) {
    if (!visible)
      super.removeColumn(column);
    else if (!isColumnVisible(column)) {
      TableColumn column1, column2;
      int columnIndex, i, count;
      // Counts the visible columns met in full-list order to find the insertion point. Example:
      // full [A,B,C,D], visible [A,D], showing C: A matches so the index becomes 1, and B is
      // hidden. At C, D is there, so C is appended and moved to 1, giving [A,C,D].
      for (i = columnIndex = 0, count = columns.size(); i < count; i++) {
        column1 = (TableColumn)columns.get(i);
        column2 = columnIndex < tableColumns.size()? getColumn(columnIndex): null;
        if (column1 == column) {
          if (column2 != column) {
            super.addColumn(column);
            super.moveColumn(tableColumns.size() - 1, columnIndex);
          }
          break;
        }
        if (column1 == column2)
          columnIndex++;
      }
    }
  }
  public final void restoreColumnOrder() {
    int i, count;
    for (i = 0, count = columns.size(); i < count; i++) {
      TableColumn column1, column2;
      column1 = (TableColumn)columns.get(i);
      // Example: full [A,B,C], visible [A,C]: at i = 1 the visible column is C, not B, so B is
      // appended and moved to 1, giving [A,B,C].
      column2 = i < tableColumns.size()? getColumn(i): null;
      if (column2 != column1) {
        super.addColumn(column1);
        super.moveColumn(tableColumns.size() - 1, i);
      }
    }
  }
}
