package syvidor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders colors inside table cells, by painting a shell inside the cell.
 * 
 *
 */
public final class ColorCellRenderer extends DefaultTableCellRenderer {
   /** The table to be displayed in. */
   private JTable table;
   /** The color to be painted. */
   private Color color;
   /** If the cell is currently selected. */
   private boolean selected;

   /* (non-Javadoc)
    * @see java.lang.Object#finalize()
    */
   @Override
   protected void finalize() throws Throwable {
      super.finalize();
   }

   /* (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString() {
      return this.getClass().getName();
   }

   /* (non-Javadoc)
    * @see javax.swing.table.DefaultTableCellRenderer#getPreferredSize()
    */
   @Override
   public Dimension getPreferredSize() {
      Dimension size;
      size = super.getPreferredSize();
      // The width is fixed at 50 pixels whatever the text would need; the height still comes from
      // the superclass.
      size.width = 50;

      return size;
   }

   /* (non-Javadoc)
    * @see javax.swing.table.DefaultTableCellRenderer#paint(java.awt.Graphics)
    */
   @Override
   public void paint(Graphics g) {
      // The UI delegate paints the background first, then the selection fill is drawn over it.
      this.ui.update(g, this);
      if (this.selected) {
         g.setColor(this.table.getSelectionBackground());
         g.fillRect(0, 0, this.getWidth(), this.getHeight());
      }

      // Draw the color inset by two pixels from each edge
      g.setColor(this.color);
      // For a cell narrower or shorter than 4 pixels the swatch has zero or negative size and
      // fills nothing.
      g.fillRect(2, 2, this.getWidth() - 4, this.getHeight() - 4);
   }

   /* (non-Javadoc)
    * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
    */
   @Override
   public Component getTableCellRendererComponent(JTable table, Object value,
         boolean isSelected, boolean hasFocus, int row, int column) {
      // The renderer is shared by all cells, so these fields only hold the most recent cell until
      // paint reads them.
      this.table = table;
      // The value must be a Color; any other type throws ClassCastException here.
      this.color = (Color)value;
      this.selected = isSelected;

      return this;
   }
}
