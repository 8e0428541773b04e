/*
 * Toolbar button that opens the scroll-to-row dialog handled by RowScrollListener and turns the
 * user's text into a value of the sort column's class.
 */
package syvidor;

import java.lang.reflect.Constructor;

import javax.swing.JButton;

public class RowScrollerButton extends JButton {
  //members
  DataTable table;

  //construction and initialization
  public RowScrollerButton(DataTable table) {
    this.table = table;
    setIcon(UiUtils.loadImageIcon("Table/RowScroller.gif"));
    setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "ScrollToRow", new Object[0]) + "...");
    addActionListener(new RowScrollListener(this));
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
  final Object createCellValue(String text, int colIndex) {
    // Numeric columns take their unit from the value in row 0, which is why the table must have
    // rows. Other classes are built through a public constructor taking one String. Any exception
    // while parsing or constructing yields null.
    assert table.getRowCount() > 0;
    Constructor constructor;
    SortTableModel sorter;
    Class VarType;
    Object value;
    value = null;
    sorter = this.table.sorter;
    VarType = sorter.getColumnClass(colIndex);
    try {
      if (NumericValue.class.isAssignableFrom(VarType)) {
        NumericValue value1, value2;
        value1 = (NumericValue)sorter.getValueAt(0, colIndex);
        value2 = new NumericValue(value1.unit);
        value2.parse(text);
        value = value2;
      } else {
        if ((constructor = findStringConstructor(VarType)) != null)
          value = constructor.newInstance(text);
      }
    } catch (Exception exception) {
    }
    return value;
  }
  static Constructor findStringConstructor(Class cType) {
    Constructor[] constructors;
    Constructor constructor;
    Class[] paramTypes;
    int i;
    // Scans public constructors from last to first and returns the first that takes exactly one
    // String, or null if there is none.
    for (i = (constructors = cType.getConstructors()).length; --i >= 0;)
      if ((paramTypes = (constructor = constructors[i]).getParameterTypes()).length == 1 &&
         paramTypes[0] == String.class)
        return constructor;
    return null;
  }
}
