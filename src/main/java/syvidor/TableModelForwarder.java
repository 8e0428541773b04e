/*
 * Listens on the main table's model and re-fires each event unchanged on the row header model, so
 * the header table refreshes its rows.
 */
package syvidor;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

final class TableModelForwarder implements TableModelListener {
  //private members
  private AbstractTableModel model;
  private RowHeader2 owner;

  //construction and initialization
  TableModelForwarder(RowHeader2 owner, RowHeaderModel model) {
    this.owner = owner;
    this.model = model;
  }

  //operations
  public final void tableChanged(TableModelEvent event) {
    model.fireTableChanged(event);
  }
}
