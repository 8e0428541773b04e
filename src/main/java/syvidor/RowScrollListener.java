/*
 * Asks the user for a value of the current sort column and scrolls the table to the row where that
 * value is, or would be, in sorted order. The button's createCellValue turns the entry into a cell
 * value. Strings are compared case-insensitively, and the row is found by binary search over the
 * sorter's rows.
 */
package syvidor;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class RowScrollListener implements ActionListener {
  //private members
  private int lastRowIndex;
  private String lastInput;
  private RowScrollerButton scroller;

  //construction and initialization
  RowScrollListener(RowScrollerButton scroller) {
    this.scroller = scroller;
    lastRowIndex = -1;
    lastInput = "";
  }

  //operations
  public final void actionPerformed(ActionEvent event) {
    RowScrollerButton scroller;
    String message, title;
    Object input;
    int colIndex;
    // The last input is offered as the dialog default only while the sort column stays the same.
    if (lastRowIndex != (colIndex = this.scroller.table.getSortColumn())) {
      lastRowIndex = colIndex;
      lastInput = "";
    }
    scroller = this.scroller;
    message = scroller.table.sorter.getColumnName(colIndex).replace('\n', ' ').replace(" (-)", "") + ":";
    title = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "ScrollTo", new Object[0]);
    if ((input = JOptionPane.showInputDialog(scroller, message, title, JOptionPane.PLAIN_MESSAGE, null, null, lastInput)) != null) {
      int rowCount;
      lastInput = input.toString();
      if ((rowCount = scroller.table.getRowCount()) > 0) {
        SortTableModel sorter;
        Comparable key;
        Object value;
        Rectangle rect;
        boolean ascending;
        int sortColumn, sign, low, high, middle, result, row;
        sortColumn = scroller.table.getSortColumn();
        // A beep signals input that cannot be turned into a comparable value.
        if ((value = scroller.createCellValue(lastInput, sortColumn)) == null || !(value instanceof Comparable)) {
          scroller.getToolkit().beep();
          return;
        }
        if (value instanceof String)
          value = ((String)value).toUpperCase();
        key = (Comparable)value;
        sorter = scroller.table.sorter;
        sorter.getColumnClass(sortColumn);
        sign = (ascending = sorter.sortAscending)? 1: -1;
        //binary search in the sorted column for the entered value
        low = 0;
        high = rowCount - 1;
        while (low <= high) {
          Object cellValue;
          middle = low + high >>> 1;
          if ((cellValue = sorter.getValueAt(middle, sortColumn)) instanceof String)
            cellValue = ((String)cellValue).toUpperCase();
          // sign reverses comparisons for descending order. On an exact match the bounds are
          // crossed to end the loop.
          if ((result = sign * key.compareTo(cellValue)) > 0)
            low = middle + 1;
          else if (result < 0)
            high = middle - 1;
          else {
            low = middle + 1;
            high = middle - 1;
          }
        }
        // Example, ascending [A, C, E] with key D: C gives low 2, then E gives high 1, so the row
        // is 2 (E), the first row not below the key.
        row = ascending? Math.min(high + 1, rowCount - 1): Math.max(low - 1, 0);
        // Two rows above and below are included so the target is shown with some context.
        rect = scroller.table.getCellRect(row - 2, sortColumn, true).union(scroller.table.getCellRect(row + 2, sortColumn, true));
        scroller.table.scrollRectToVisible(rect);
      }
    }
  }
}
