package syvidor;

import java.awt.Color;

/*************************************************************************************************************
* Displays a palette of only the most recently selected colors.
*************************************************************************************************************/

public final class RecentColorPanel extends SwatchPanel
{
   /** The list of recently used colors to display. */
   private ColorRamp colors;
   
   /** The number of occupied indices in the list. */
   private int filled = 0;
   
//+------------------------+-------------------------------------------------------------------------------+
//| Constructor Object     |
//+------------------------+

   public RecentColorPanel(ColorRamp colors, int swatchSize, int columnCount)
   {
      super(colors, swatchSize, columnCount);
      this.colors = colors;
   }
   
//+------------------+-------------------------------------------------------------------------------------+
//| SwatchPanel Methods |
//+------------------+

   /**
    * Returns the color of the swatch at the specified point.
    * Returns <code>null</code> if the swatch is unoccupied.
    */
   @Override
   public final Color colorAt(int x, int y)
   {
      int row = this.rowAt(y);
      int col = this.columnAt(x);
      // Converts the grid cell under the point into a row-major index. For example, row 1, column
      // 2 with 8 columns gives index 10.
      int index = row * this.getStructure().getColumnCount() + col;
      
      // Check if the swatch corresponds to a color.
      if (index < 0 || index >= this.filled)
         return null;
      
      // Return the color at the selected swatch.
      return super.colorAt(x, y);
   }
   
//+--------+--------------------------------------------------------------------------------------------+
//| Method |
//+--------+

   /**
    * Adds a color to the list of recently selected colors.
    * The last color in the list, if the list is full,
    * is removed to make room for the new addition.
    */
   public final void addColor(Color color)
   {
      // Shift all colors down by one and put the most recent color on top.
      int max = this.colors.colors.length;
      // Every color shifts one slot toward the end; the last one drops off once the array is full.
      for (int i = max; --i > 0; )
         this.colors.colors[i] = this.colors.colors[i - 1];
      this.colors.colors[0] = color;
      
      // Count the occupied slots up to the maximum.
      if (this.filled < max)
         ++this.filled;
      
      this.repaint();
   }
}
