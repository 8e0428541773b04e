/*
 * Cell renderer that cuts text to the number of characters that fit the column, using the width of
 * '0' as the width of every character. getPreferredSize still measures the full text.
 */
package syvidor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public final class TruncatingCellRenderer extends DefaultTableCellRenderer {
  //private members
  private String cellText;
  /**
   * Taken once from the Table.font UI default, not from the table font set at render time.
   */
  private int charWidth = getFontMetrics(UIManager.getFont("Table.font")).charWidth('0');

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
  public final Dimension getPreferredSize() {
    Dimension size;
    String text;
    text = getText();
    // Measures with the full cell text, then puts the shown text back.
    setText(cellText);
    size = super.getPreferredSize();
    setText(text);
    return size;
  }
  public final void paint(Graphics graphics) {
    ui.update(graphics, this);
  }
  public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    TableColumnModel columnModel;
    int width, columnWidth;
    if (isSelected) {
      setBackground(UIManager.getColor("Table.selectionBackground"));
      setForeground(UIManager.getColor("Table.selectionForeground"));
    }
    setFont(table.getFont());
    // Usable width is the column width less twice (margin + 1). For example, 100 wide with margin
    // 1 leaves 96, and with '0' 8 pixels wide, 12 characters are shown.
    if ((width = (columnModel = table.getColumnModel()).getColumn(column).getWidth() - (columnModel.getColumnMargin() + 1 << 1)) <= 0) {
      setText("");
      return this;
    }
    if (value == null) {
      setText("");
      return this;
    }
    cellText = value.toString();
    if ((columnWidth = width / charWidth) < cellText.length())
      setText(cellText.substring(0, columnWidth));
    else
      setText(cellText);
    return this;
  }
  /**
   * Empty, so text comes only from getTableCellRendererComponent.
   */
  protected final void setValue(Object value) {
  }
}
