package syvidor;

import java.awt.Color;
import java.awt.FontMetrics;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.UIManager;

/**
 * Exports the contents of a table to a text file.
 * <p>The output has two lines of column names, one line of units, a separator line of dashes,
 * and then one line per table row, with columns separated by '|'.</p>
 */
final class TableTextExporter implements LineSource {
   /** The source data table. */
   private DataTable table;
   /** The current row index. */
   private int rowIndex;
   /** The pixel width of the '0' character in the table font. */
   private int charWidth;
   /** The format to be used for writing numbers. */
   private NumberFormat numberFormat;
   /** The format to be used for writing colors. */
   private SexagesimalFormat colorFormatter;
   /** The buffer for constructing output strings. */
   private StringBuilder buffer;

   /**
    * Initializes a new instance of <b>TableTextExporter</b>
    *
    * @param table the source data table
    */
   public TableTextExporter(DataTable table) {
      this.table = table;
      // Rows -4 to -1 are the four header lines, and from row 0 on the table data is emitted.
      this.rowIndex = -4;
      this.numberFormat = new DecimalFormat();
      this.colorFormatter = new SexagesimalFormat();
      this.buffer = new StringBuilder();

      FontMetrics fm = table.getFontMetrics(UIManager.getFont("Table.font"));
      this.charWidth = fm.charWidth('0');
   }

   /* (non-Javadoc)
    * @see java.lang.Object#finalize()
    */
   @Override
   protected void finalize() throws Throwable {
      super.finalize();
   }

   /* (non-Javadoc)
    * @see syvidor.LineSource#hasNext()
    */
   @Override
   public final boolean hasNext() {
      // The header lines are produced even when the table has no rows.
      return this.rowIndex < this.table.getRowCount();
   }

   /* (non-Javadoc)
    * @see syvidor.LineSource#next()
    */
   @Override
   public final String next() {
      String val;

      if (this.rowIndex == -4) {
         // First line, column headers
         this.buffer.setLength(0);
         String header;
         int colWidth;
         for (int i = 0; i < this.table.getColumnModel().getColumnCount(); i++) {
            if (i != 0) {
               this.buffer.append('|');
            }
            header = this.getColumnName2(i);
            // Exclude units
            if (header.lastIndexOf(" (") >= 0) {
               header = header.substring(0, header.lastIndexOf(" ("));
            }
            colWidth = this.getColumnWidthChars(i);

            // If column header is too long with no spaces, just truncate it
            // Otherwise wrap it
            if (header.length() <= colWidth) {
               header = header;
            } else if (header.indexOf(" ") < 0) {
               header = header.substring(0, colWidth);
            } else {
               // A long title is split at a space near its middle. Neither part is cut to the
               // column width before alignLeft pads or truncates it.
               header = header.substring(0, TableTextExporter.findWrapIndex(header));
            }

            // Now truncate/pad the first line
            header = TextUtil2.alignLeft(header, colWidth);
            this.buffer.append(' ').append(header).append(' ');
         }
         val = this.buffer.toString();
      } else if (this.rowIndex == -3) {
         // Second line, rest of the column headers
         this.buffer.setLength(0);
         String header;
         int colWidth;
         for (int i = 0; i < this.table.getColumnModel().getColumnCount(); i++) {
            if (i != 0) {
               this.buffer.append('|');
            }
            header = this.getColumnName2(i);
            // Exclude units
            if (header.lastIndexOf(" (") >= 0) {
               header = header.substring(0, header.lastIndexOf(" ("));
            }
            colWidth = this.getColumnWidthChars(i);

            // If header is too long with no spaces, column is all spaces, else the second half of wrapping
            if (header.length() <= colWidth) {
               // A title that fit on the first line leaves the second line blank.
               header = "";
            } else if (header.indexOf(" ") < 0) {
               header = TextUtil2.repeatChar(colWidth, ' ');
            } else {
               header = header.substring(TableTextExporter.findWrapIndex(header) + 1);
            }
            header = TextUtil2.alignLeft(header, colWidth);
            this.buffer.append(' ').append(header).append(' ');
         }
         val = this.buffer.toString();
      } else if (this.rowIndex == -2) {
         // Last line of column header, unit
         this.buffer.setLength(0);
         String header;
         for (int i = 0; i < this.table.getColumnModel().getColumnCount(); i++) {
            if (i != 0) {
               this.buffer.append('|');
            }
            // The model index is used to find the class, because i is a view index.
            if (Color.class.isAssignableFrom(this.table.getModel().getColumnClass(this.table.convertColumnIndexToModel(i)))) {
               header = "(" + LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Red").charAt(0)
                  + LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Green").charAt(0)
                  + LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Blue").charAt(0) + ")";
            } else {
               header = this.getColumnName2(i);
               int next;
               if ((next = header.lastIndexOf(" (")) >= 0) {
                  // The units are taken from the last " (" onward, including the parenthesis.
                  header = SwingUtils.toPlainUnits(header.substring(next + 1));
               } else {
                  header = "";
               }
            }
            header = TextUtil2.alignLeft(header, this.getColumnWidthChars(i));
            this.buffer.append(' ').append(header).append(' ');
         }
         val = this.buffer.toString();
      } else if (this.rowIndex == -1) {
         // Line under header
         this.buffer.setLength(0);
         for (int i = 0; i < this.table.getColumnModel().getColumnCount(); i++) {
            if (i != 0) {
               this.buffer.append('|');
            }
            val = TextUtil2.repeatChar(this.getColumnWidthChars(i), '-');
            this.buffer.append('-').append(val).append('-');
         }
         val = this.buffer.toString();
      } else {
         int row = this.rowIndex;
         this.buffer.setLength(0);
         for (int col = 0; col < this.table.getColumnModel().getColumnCount(); col++) {
            if (col != 0) {
               this.buffer.append('|');
            }
            int colWidth = this.getColumnWidthChars(col);

            // Format the cell value
            Object value;
            // Integers and longs are written with a grouping DecimalFormat; other numbers are
            // formatted to the column width.
            if ((value = this.table.getValueAt(row, col)) instanceof Integer || value instanceof Long) {
               val = this.numberFormat.format(value);
            } else if (value instanceof Number) {
               // Any Number that is not an Integer or Long is converted to a double value.
               Double v = ((Number)value).doubleValue();
               val = SkyUnits.DECIMAL.format(v, colWidth);
            } else if (value instanceof NumericValue) {
               val = TextUtil2.alignRight(((NumericValue)value).format(colWidth), colWidth);
            } else if (value instanceof Color) {
               Color c = (Color)value;
               int[] color = {c.getRed(), c.getGreen(), c.getBlue()};
               val = this.colorFormatter.format(color);
            } else {
               // A null cell value throws NullPointerException here.
               val = value.toString();
            }
            val = TextUtil2.alignLeft(SwingUtils.toPlainUnits(val), colWidth);
            this.buffer.append(' ').append(val).append(' ');
         }
         val = this.buffer.toString();
      }

      this.rowIndex++;
      return val;
   }

   /**
    * Gets the name of a table column's header, given its view index.
    * 
    * @param view the column's view index
    * @return the name of the specified view column
    */
   private String getColumnName2(int view) {
      return this.table.getModel().getColumnName(this.table.convertColumnIndexToModel(view));
   }

   /**
    * Gets the width of a table column in characters, given its view index.
    * 
    * @param view the column's view index
    * @return the width of the specified view column, in characters
    */
   private int getColumnWidthChars(int view) {
      // The width in characters is the pixel width minus 2*(margin+1), divided by the width of
      // '0'; for example (100 - 4) / 7 gives 13. Because + binds tighter than <<, the sum is
      // shifted.
      return (this.table.getColumnModel().getColumn(view).getWidth() - (this.table.getColumnModel().getColumnMargin() + 1 << 1)) / this.charWidth;
   }

   /**
    * Determines the wrapping index of a column header string.
    * <p>The space nearest the middle of the header is chosen; on a tie, the later space is used.</p>
    * @param header the column header to be wrapped
    * @return the wrapping index of the specified column header
    */
   private static int findWrapIndex(String header) {
      assert header.indexOf(" ") >= 0;
      String first = header.substring(0, header.length() / 2);
      String second = header.substring(header.length() / 2);
      int lastIndex1 = first.lastIndexOf(" ");
      int nextIndex2 = second.indexOf(" ");
      if (lastIndex1 < 0) {
         // If the first half has no space, the first space in the second half is used, which the
         // assert guarantees exists.
         return first.length() + nextIndex2;
      } else if (nextIndex2 < 0) {
         return lastIndex1;
      } else {
         // Ties go to the later space. For example, in "ab cd ef" the halves are "ab c" and "d
         // ef", giving 4-2=2 against 1, so index 5 is chosen.
         return first.length() - lastIndex1 < nextIndex2 ? lastIndex1 : first.length() + nextIndex2;
      }
   }
}
