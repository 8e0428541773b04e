/*
 * Handles clicks on the column selector's check items. The action command either names one of two
 * table-wide toggles or is a model column index whose visibility is flipped in the hideable column
 * model. One instance is shared by all items of a menu built in ColumnSelectorButton.populateMenu.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;
import javax.swing.table.TableColumn;

final class ColumnMenuItemListener implements ActionListener {
  //private members
  private JPopupMenu popup;
  private HideableColumnModel columnModel;
  private ColumnSelectorButton button;

  //construction and initialization
  ColumnMenuItemListener(ColumnSelectorButton button, JPopupMenu popup, HideableColumnModel columnModel) {
    this.button = button;
    this.popup = popup;
    this.columnModel = columnModel;
  }

  //operations
  public final void actionPerformed(ActionEvent event) {
    JPopupMenu menu;
    HideableColumnModel columnModel;
    String command;
    menu = popup;
    // Makes the popup visible so it stays on screen after an item is chosen; setVisible is not
    // held back by the 500 ms delay that DelayedPopupMenu applies in show.
    menu.setVisible(true);
    columnModel = this.columnModel;
    command = event.getActionCommand();
    if (command.equals("AutoResizeColumns"))
      button.table.setAutoResizeEnabled(!button.table.autoResize);
    else if (command.equals("CellDetailPopups"))
      button.table.setTooltipsEnabled(!button.table.tooltipsEnabled);
    else {
      TableColumn column;
      column = columnModel.getColumnByModelIndex(Integer.parseInt(command));
      columnModel.setColumnVisible(column, !columnModel.isColumnVisible(column));
    }
  }
}
