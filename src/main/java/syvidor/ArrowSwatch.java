package syvidor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/*************************************************************************************************************
* Displays an arrow centered in the panel.
*************************************************************************************************************/

final class ArrowSwatch extends JPanel
{
   /** The size of the panel. */
   private Dimension size;
   
   /** The length of the arrow. */
   private int delta;
   
   /** The length of the arrow head. */
   private int omega;
   
   /** The length of the shaft. */
   private int sigma;
   
   /** The thickness of the shaft. */
   private int theta;
   
   /** The width of the arrow head. */
   private int upsilon;
   
   /** The color to fill the arrow with. */
   private Color fillColor; 
   
   /** The points in the path. */
   private int[] xs = new int[7];
   private int[] ys = new int[7];
   
//+------------------------+--------------------------------------------------------------------------------+
//| Constructor Objects     |
//+------------------------+

   public ArrowSwatch(Dimension size, Color color)
   {
      this.size = size;
      
      // Fixed dimensions of the arrow.
      this.delta = 22;
      // Integer division gives a head length of 8, so upsilon becomes 15, sigma becomes 14, and
      // theta becomes 7. The shaft thickness is forced to be odd.
      this.omega = 44 / 5;
      this.upsilon = 2 * this.omega - 1;
      this.sigma = 22 - this.omega;
      this.theta = this.upsilon / 2;
      if (MathUtil2.isEven(this.theta))
         ++this.theta;
      
      // Set the fill color.
      this.fillColor = color; this.repaint();
      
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
      // Fill the panel with an arrow of the desired size and color.
      g.setColor(this.fillColor);
      // The points trace a horizontal arrow pointing right, with the shaft centered on y = 0,
      // before it is moved into the panel.
      this.xs[0] = 0;            this.ys[0] = -this.theta / 2;
      this.xs[1] = this.sigma;   this.ys[1] = -this.theta / 2;
      this.xs[2] = this.sigma;   this.ys[2] = -this.upsilon / 2;
      this.xs[3] = this.delta;   this.ys[3] = 0;
      this.xs[4] = this.sigma;   this.ys[4] = (this.upsilon + 1) / 2;
      this.xs[5] = this.sigma;   this.ys[5] = (this.theta + 1) / 2;
      this.xs[6] = 0;            this.ys[6] = (this.theta + 1) / 2;
      
      // Centers the arrow horizontally and puts its axis at mid-height. For a 70x40 panel, dx = 24
      // and dy = 20.
      int dx = (this.size.width - this.delta) >>> 1;
      int dy = (this.size.height) >>> 1;
      // The offsets are added to freshly reset coordinates on every paint, so repaints never
      // accumulate drift.
      for (int i = this.xs.length; --i >= 0; )
      {
         this.xs[i] += dx;
         this.ys[i] += dy;
      }
      
      g.fillPolygon(this.xs, this.ys, this.xs.length);
   }
}
