package syvidor;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Renders cells for the table header of a column.
 * 
 *
 */
final class HeaderRenderer extends WrappingCellRenderer {
   /** The table to render a header for. */
   private DataTable table;
   /** The header (above the table) to be rendered. */
   private HeaderTable header;

   /**
    * Initializes a new instance of <b>HeaderRenderer</b>
    *
    * @param header the header (above the table) to be rendered
    * @param table the table to render a header for
    */
   HeaderRenderer(HeaderTable header, DataTable table) {
      super();
      this.header = header;
      this.table = table;
   }

   /* (non-Javadoc)
    * @see syvidor.WrappingCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
    */
   @Override
   public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      // The value passed in is ignored; the header text is the column name taken from the model at
      // the converted index.
      return super.getTableCellRendererComponent(table, table.getModel().getColumnName(table.convertColumnIndexToModel(column)), isSelected, hasFocus, row, column);
   }
}
