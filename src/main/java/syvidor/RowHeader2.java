/*
 * Row header component that shows 1-based row numbers beside a DataTable using an inner one-column
 * JTable. The inner table takes its row height, spacing and grid settings from the main table. Its
 * row count comes from a model that follows the main model through TableModelForwarder. One
 * renderer paints the cells, carrying this component's colors, font and border, which default to
 * the table header look. Mouse listeners added here are registered on the inner table, where
 * RowHeaderMouseHandler lets the user drag row boundaries to resize every row of both tables.
 */
package syvidor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class RowHeader2 extends JComponent {
  //members
  JTable rowTable;
  JTable mainTable;
  private RowHeaderRenderer renderer;
  private RowHeaderMouseHandler mouseHandler;
  private boolean listenersAdded;
  /**
   * Lower and upper bounds for drag resizing, set in the constructor to half and double the row
   * height at construction; e.g. 16 gives 8 and 32.
   */
  int minRowHeight;
  int maxRowHeight;
  private int horizontalAlign;
  private int verticalAlign;

  //construction and initialization
  public RowHeader2(DataTable dataTable) {
    RowHeaderModel model;
    // rowTable must exist before the addMouseListener calls below, since those methods forward to
    // it.
    rowTable = new RowHeaderTable(this, dataTable);
    rowTable.setFocusable(false);
    renderer = new RowHeaderRenderer(this);
    renderer.setBackground(getBackground());
    renderer.setForeground(getForeground());
    renderer.setFont(getFont());
    renderer.setBorder(getCellBorder());
    rowTable.setDefaultRenderer(Object.class, renderer);
    setFocusable(false);
    mainTable = dataTable;
    model = new RowHeaderModel(this, dataTable);
    rowTable.setModel(model);
    // Changes to the main table's model are re-fired on the header model so the number of rows
    // shown follows them.
    mainTable.getModel().addTableModelListener(new TableModelForwarder(this, model));
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(rowTable);
    mouseHandler = new RowHeaderMouseHandler(this);
    if (!listenersAdded) {
      addMouseListener(mouseHandler);
      addMouseMotionListener(mouseHandler);
      listenersAdded = true;
    }
    if (rowTable.getRowHeight() < (minRowHeight = rowTable.getRowHeight() >> 1))
      setRowHeight(minRowHeight);
    if (rowTable.getRowHeight() > (maxRowHeight = rowTable.getRowHeight() << 1))
      setRowHeight(maxRowHeight);
    horizontalAlign = SwingConstants.CENTER;
    renderer.setHorizontalAlignment(SwingConstants.CENTER);
    repaint();
    verticalAlign = SwingConstants.CENTER;
    renderer.setVerticalAlignment(SwingConstants.CENTER);
    repaint();
  }

  //destruction and finalization
  protected void finalize()
    throws Throwable {
    super.finalize();
  }

  //operations
  public Color getBackground() {
    // Falls back to the table header UI default while no color has been set.
    if (super.getBackground() == null)
      return UIManager.getColor("TableHeader.background");
    else
      return super.getBackground();
  }
  public Color getForeground() {
    if (super.getForeground() == null)
      return UIManager.getColor("TableHeader.foreground");
    else
      return super.getForeground();
  }
  public Font getFont() {
    if (super.getFont() == null)
      return UIManager.getFont("TableHeader.font");
    else
      return super.getFont();
  }
  public void addMouseListener(MouseListener listener) {
    rowTable.addMouseListener(listener);
  }
  public void addMouseMotionListener(MouseMotionListener listener) {
    rowTable.addMouseMotionListener(listener);
  }
  public void removeMouseListener(MouseListener listener) {
    rowTable.removeMouseListener(listener);
  }
  public void removeMouseMotionListener(MouseMotionListener listener) {
    rowTable.removeMouseMotionListener(listener);
  }
  public Dimension getPreferredSize() {
    // The width fits the longest row number; see RowHeaderTable.
    return rowTable.getPreferredScrollableViewportSize();
  }
  public void setBackground(Color color) {
    super.setBackground(color);
    renderer.setBackground(color);
  }
  public void setForeground(Color color) {
    super.setForeground(color);
    renderer.setForeground(color);
  }
  public void setFont(Font font) {
    super.setFont(font);
    renderer.setFont(font);
  }
  public void setBorder(Border border) {
    super.setBorder(border);
    renderer.setBorder(border);
  }
  public void updateUI() {
  }
  public final void setRowHeight(int rowHeight) {
    rowTable.setRowHeight(rowHeight);
    mainTable.setRowHeight(rowHeight);
  }
  /**
   * Overwrites the caller's point x and keeps y, which maps to the same row in both tables because
   * they share row heights.
   */
  public final int rowIndexAt(Point point) {
    point.x = getWidth();
    return mainTable.rowAtPoint(point);
  }
  final Border getCellBorder() {
    if (getBorder() == null)
      return UIManager.getBorder("TableHeader.cellBorder");
    else
      return getBorder();
  }
}
