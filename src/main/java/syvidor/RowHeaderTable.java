/*
 * Inner table of the row header. It mirrors the main table's row height, margin, spacing,
 * selection and grid line settings so header rows line up with data rows, and it sizes its width
 * to fit the longest row number.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.JTable;

final class RowHeaderTable extends JTable {
  //private members
  private JTable mainTable;
  private RowHeader2 owner;

  //construction and initialization
  RowHeaderTable(RowHeader2 owner, DataTable dataTable) {
    super();
    this.owner = owner;
    mainTable = dataTable;
  }

  //operations
  public final Dimension getIntercellSpacing() {
    // mainTable stays null until after super() returns, so any of these getters called during
    // JTable construction get a fallback value.
    return mainTable == null ? new Dimension(0, 0): mainTable.getIntercellSpacing();
  }
  public final int getRowHeight() {
    return mainTable == null ? 0: mainTable.getRowHeight();
  }
  public final int getRowMargin() {
    return mainTable == null ? 0: mainTable.getRowMargin();
  }
  public final boolean getRowSelectionAllowed() {
    return mainTable == null ? false: mainTable.getRowSelectionAllowed();
  }
  public final boolean getShowHorizontalLines() {
    return mainTable == null ? false: mainTable.getShowHorizontalLines();
  }
  public final boolean getShowVerticalLines() {
    return mainTable == null ? false: mainTable.getShowVerticalLines();
  }
  public final Dimension getPreferredScrollableViewportSize() {
    Object value;
    Graphics2D graphics;
    FontRenderContext renderContext;
    Rectangle2D bounds;
    Insets insets;
    // The last row's number is the longest, e.g. "250" for 250 rows. The width is its string width
    // plus the cell border's left and right insets and 4 pixels.
    value = ((RowHeader2)owner).rowTable.getValueAt(((RowHeader2)owner).rowTable.getRowCount() - 1, 0);
    renderContext = (graphics = (Graphics2D)getGraphics()).getFontRenderContext();
    bounds = graphics.getFont().getStringBounds((String)value, renderContext);
    insets = owner.getCellBorder().getBorderInsets(RowHeaderTable.this);
    return new Dimension((int)bounds.getWidth() + insets.left + insets.right + 4, super.getPreferredSize().height);
  }
  public final String getToolTipText(MouseEvent event) {
    return owner.getToolTipText(event);
  }
}
