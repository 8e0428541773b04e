/*
 * Table model for the row header that reports the main model's row count and a single column
 * holding the row number as text. For example, row index 0 gives "1".
 */
package syvidor;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

final class RowHeaderModel extends AbstractTableModel {
  //private members
  private JTable mainTable;
  private RowHeader2 owner;

  //construction and initialization
  RowHeaderModel(RowHeader2 owner, DataTable dataTable) {
    super();
    this.owner = owner;
    mainTable = dataTable;
  }

  //operations
  public final int getRowCount() {
    return mainTable.getModel().getRowCount();
  }
  public final int getColumnCount() {
    return 1;
  }
  public final Object getValueAt(int rowIndex, int columnIndex) {
    return String.valueOf(rowIndex + 1);
  }
}
