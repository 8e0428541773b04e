/*
 * Toolbar button that opens a popup of check items for choosing which table columns are shown,
 * plus two table-wide toggles. Each click runs ColumnSelectorClickListener, which rebuilds the
 * menu through populateMenu from the current column model and table flags and then shows it. Item
 * clicks go to one shared ColumnMenuItemListener.
 */
package syvidor;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.TableColumn;

public class ColumnSelectorButton extends JButton {
  //members
  DataTable table;

  //construction and initialization
  public ColumnSelectorButton(DataTable table) {
    DelayedPopupMenu menu;
    this.table = table;
    setIcon(UiUtils.loadImageIcon("Table/ColumnSelector.gif"));
    setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "SelectColumns", new Object[0]));
    // The menu is created once and reused; its items are replaced on every click.
    menu = new DelayedPopupMenu(this);
    addActionListener(new ColumnSelectorClickListener(this, menu));
  }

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
  public void populateMenu(JPopupMenu Menu) {
    HideableColumnModel columnModel;
    ColumnMenuItemListener listener;
    JCheckBoxMenuItem item;
    int i, count;
    // Assumes the table uses a HideableColumnModel; any other model makes this cast throw.
    columnModel = (HideableColumnModel)table.getColumnModel();
    listener = new ColumnMenuItemListener(this, Menu, columnModel);
    Menu.removeAll();
    // Walks every column, hidden ones included, and treats position i as the model index, so each
    // item's action command is that index as text. For example, "2" stands for the third model
    // column, and the listener parses it back.
    for (i = 0, count = columnModel.getAllColumnCount(); i < count; i++) {
      TableColumn column;
      String text;
      column = columnModel.getColumnByModelIndex(i);
      text = table.getModel().getColumnName(i);
      item = new JCheckBoxMenuItem(text);
      item.setSelected(columnModel.isColumnVisible(column));
      item.setActionCommand(Integer.toString(i));
      item.addActionListener(listener);
      Menu.add(item);
    }
    Menu.addSeparator();
    item = new JCheckBoxMenuItem(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "AutoResizeColumns", new Object[0]));
    item.setSelected(table.autoResize);
    item.setActionCommand("AutoResizeColumns");
    item.addActionListener(listener);
    Menu.add(item);
    item = new JCheckBoxMenuItem(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "CellDetailPopups", new Object[0]));
    item.setSelected(table.tooltipsEnabled);
    item.setActionCommand("CellDetailPopups");
    item.addActionListener(listener);
    Menu.add(item);
  }
}
