package syvidor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/*************************************************************************************************************
* Displays a swatch filled with a single color.
*************************************************************************************************************/

final class ColorPreviewPanel2 extends JPanel
{
   /** The color to fill the swatch with. */
   private Color fillColor;
   
//+------------------------+-------------------------------------------------------------------------------+
//| Constructor Object     |
//+------------------------+

   public ColorPreviewPanel2(Dimension size, Color color)
   {
      // The color is only stored and is read at each paint.
      this.fillColor = color;
      
      // Set the dimensions of the JComponent.
      this.setPreferredSize(size);
   }
   
//+----------------+---------------------------------------------------------------------------------------+
//| Object Methods |
//+----------------+

   @Override
   protected final void finalize() throws Throwable
   {
      super.finalize();
   }

   @Override
   protected final void paintComponent(Graphics g)
   {
      // Fill the whole panel with the swatch color.
      g.setColor(this.fillColor);
      // The fill covers the whole bounds, so no background has to be cleared first.
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
   }
   
//+--------+--------------------------------------------------------------------------------------------+
//| Method |
//+--------+

   /**
    * Changes the color of the swatch.
    */
   public final void setColor(Color color)
   {
      this.fillColor = color;
      // Writing the field alone does not redraw the swatch, so a repaint is scheduled.
      this.repaint();
   }
}
