package syvidor;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Resizes the width of a column in a table when the border of one of its header cells is double clicked.
 * <p>
 * This mouse listener detects a double click on the right border of the column header.<br />
 * If the column is rendered as a {@link Quantity}, only the first row is measured.<br />
 * Otherwise, the widest cell is chosen and the column is set to that width.
 * </p>
 *
 */
final class HeaderResizeListener extends MouseAdapter {
   /** The table to be resized. */
   private DataTable table;
   /** The column model to perform the resizing on. */
   private HideableColumnModel columnModel;
   /** The header view to cause the resizing. */
   private HeaderTable header;

   /**
    * Initializes a new instance of <b>HeaderResizeListener</b>
    *
    * @param header the header view to cause the resizing
    * @param table the table to be resized
    * @param columnModel the column model to perform the resizing on
    */
   HeaderResizeListener(HeaderTable header, DataTable table, HideableColumnModel columnModel) {
      super();
      this.header = header;
      this.table = table;
      this.columnModel = columnModel;
   }

   /* (non-Javadoc)
    * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
    */
   @Override
   public final void mouseClicked(MouseEvent e) {
      // Resize column when the border is double clicked
      if (e.getClickCount() >= 2 && this.header.getResizingAllowed()) {
         Point p = e.getPoint();

         // Shift the point 3 pixels left, so clicks just right of a border hit the column on its left
         p.x -= 3;
         // A point shifted to the left of the header is ignored.
         if (p.x < 0) {
            return;
         }

         // Get the cell at the left of the border
         int col = this.header.columnAtPoint(p);
         // The column is looked up by view index in the visible columns. columnAtPoint returns -1
         // beyond the last column, and that index is not checked.
         TableColumn column = this.columnModel.getColumn(col);

         // Border bounds are 6 pixels wide
         Rectangle rect = this.header.getHeaderRect(col);
         // The border zone is the rightmost 6 pixels of the column; for example a header cell at
         // x=100 with width 80 spans x=174 to 179.
         rect.x += rect.width - 6;
         rect.width = 6;
         if (rect.contains(p) && this.header.getTable().getRowCount() > 0) {
            TableCellRenderer r = this.header.getTable().getCellRenderer(0, col);
            Object val;
            Component c;
            int maxWidth = 0;
            // For a Quantity renderer only row 0 is measured; otherwise all rows are measured,
            // counting down to row 0.
            int i = r instanceof NumericCellRenderer ? 1 : this.header.getTable().getRowCount();
            while (--i >= 0) {
               val = this.header.getTable().getValueAt(i, col);
               c = r.getTableCellRendererComponent(this.header.getTable(), val, false, false, i, col);
               maxWidth = Math.max(maxWidth, (int)c.getPreferredSize().getWidth());
            }
            // Margin space is added on both sides of the measured width.
            column.setPreferredWidth(maxWidth + 2 * this.columnModel.getColumnMargin());
         }
      }
   }
}
