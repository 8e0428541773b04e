package syvidor;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * The header row for placement on top of a data table.
 * 
 *
 */
final class HeaderTable extends JTableHeader {
   /** The table to draw a header for. */
   private DataTable table;

   /**
    * Initializes a new instance of <b>HeaderTable</b>
    *
    * @param table the table to draw a header for
    * @param c the column model to be used
    */
   public HeaderTable(DataTable table, HideableColumnModel c) {
      super(c);
      this.table = table;
      this.setDefaultRenderer(new HeaderRenderer(this, table));
      this.addMouseListener(new HeaderResizeListener(this, table, c));
   }

   /* (non-Javadoc)
    * @see java.lang.Object#finalize()
    */
   @Override
   protected void finalize() throws Throwable {
      super.finalize();
   }

   /* (non-Javadoc)
    * @see javax.swing.table.JTableHeader#getToolTipText(java.awt.event.MouseEvent)
    */
   @Override
   public final String getToolTipText(MouseEvent e) {
      Point p = e.getPoint();
      // Gives null when the pointer is not over any column, since columnAtPoint then returns -1
      // and the model index check fails.
      int c = super.table.convertColumnIndexToModel(this.columnAtPoint(p));
      return c < 0 ? null : ((DataTable)this.table).model.getHeaderName(c);
   }
}
