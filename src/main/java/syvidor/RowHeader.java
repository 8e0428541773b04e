package syvidor;

import java.awt.event.MouseEvent;

/**
 * The row header shown beside a data table.
 * 
 *
 */
final class RowHeader extends RowHeader2 {
   /** The table this header belongs to. */
   private DataTable table;

   /**
    * Initializes a new instance of <b>RowHeader</b>
    *
    * @param table the table this header belongs to
    */
   public RowHeader(DataTable table) {
      super(table);
      this.table = table;
   }

   /* (non-Javadoc)
    * @see syvidor.RowHeader2#getToolTipText(java.awt.event.MouseEvent)
    */
   @Override
   public final String getToolTipText(MouseEvent e) {
      int row;
      // Returns null when no row is under the pointer.
      if ((row = this.rowIndexAt(e.getPoint())) < 0) {
         return null;
      }
      // The label shows a 1-based row number out of the row count, followed by the model row's
      // label.
      return LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "??Row", Integer.valueOf(row + 1), Integer.valueOf(this.table.getRowCount())) + ": "
         + ((DataTable)this.table).model.getRowLabel(this.table.convertToModel(row));
   }
}
