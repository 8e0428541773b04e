/*
 * Abstract table model base that adds column title and unit category hooks and text helpers. Row
 * numbers are 1-based, e.g. index 0 gives "1". The row label defaults to that number, the header
 * name to the column name, and cell text to the value's toString.
 */
package syvidor;

import javax.swing.table.AbstractTableModel;

public abstract class TableModelBase extends AbstractTableModel {
  //destruction and finalization
  protected void finalize()
    throws Throwable {
    super.finalize();
  }

  //operators
  public String toString() {
    return getClass().getName();
  }

  //operations
  public abstract String getColumnTitle(int columnIndex);
  public abstract UnitCategory getColumnCategory(int columnIndex);
  public String getRowNumber(int rowIndex) {
    return Integer.toString(rowIndex + 1);
  }
  public String getRowLabel(int rowIndex) {
    return getRowNumber(rowIndex);
  }
  public String getHeaderName(int colIndex) {
    return getColumnName(colIndex);
  }
  public String getCellText(int rowIndex, int colIndex) {
    return getValueAt(rowIndex, colIndex).toString();
  }
}
