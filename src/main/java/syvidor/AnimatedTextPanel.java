package syvidor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.Timer;

/*************************************************************************************************************
* A panel that shows lines of text about a star, moved across the panel by a timer.
*************************************************************************************************************/

public final class AnimatedTextPanel extends JPanel
{
   private ViewPanel owner;
   public Timer timer;
   
   // Animation information.
   public int startX, startY;   // pixel at which the animation starts
   public int stepX, stepY;     // number of pixels moved between each step
   public int currentX, currentY;  // current position of the text
   public int stepsRemaining;
   private int textWidth; // width of text area
   public int textHeight; // height of text area
   
   // Panel content.
   private List<String> lines;
   
   private static final Font labelFont = new Font("SansSerif", Font.PLAIN, 10);
   
//+---------------------+----------------------------------------------------------------------------------+
//| Constructor Methods |
//+---------------------+

   public AnimatedTextPanel(ViewPanel owner)
   {
      this.owner = owner;
      
      this.startX = 40;
      this.startY = 80;
      
      this.timer = new Timer(100, new ScrollTimerListener(this));
      
      this.setFont(labelFont);
      this.setOpaque(false);
   }

//+---------------+----------------------------------------------------------------------------------------+
//| Object Method |
//+---------------+

   @Override
   protected final void finalize() throws Throwable
   {
      super.finalize();
   }

   @Override
   public final String toString()
   {
      return this.getClass().getName();
   }
   
//+---------+-----------------------------------------------------------------------------------------------+
//| Methods |
//+---------+

   @Override
   protected final void paintComponent(Graphics g)
   {
      if (this.lines != null)
      {
         // Line height is the total text height divided evenly by the line count. An empty list
         // would divide by zero.
         int lh = (this.textHeight / this.lines.size());
         
         // Draw the box behind the text:
         g.setColor(this.owner.viewState.darkBackground ? Color.WHITE : Color.BLACK);
         // The box is padded 5 px left and right and starts one line above the first baseline,
         // since drawString positions text by its baseline.
         g.fillRect(this.currentX - 5, this.currentY - lh - 2, this.textWidth + 10, this.textHeight + 7);
         g.setColor(this.owner.viewState.darkBackground ? Color.CYAN : Color.RED);
         g.drawRect(this.currentX - 5, this.currentY - lh - 2, this.textWidth + 10, this.textHeight + 7);
         
         // Draw the lines of text:
         g.setColor(this.owner.viewState.darkBackground ? Color.BLACK : Color.WHITE);
         for (int i = 0; i < this.lines.size(); i++)
            g.drawString((String)this.lines.get(i), this.currentX, this.currentY + i * lh);
      }
   }
   
   public final void startAnimation()
   {
      this.stepX = 0;
      this.stepY = 25;
      
      // The count of 25 px steps needed to pass the bottom edge. For example, a 300 px tall panel
      // gives (300-80)/25+1 = 9 steps.
      this.stepsRemaining = (this.getHeight() - this.startY) / this.stepY + 1;
      this.stepsRemaining = java.lang.Math.max(1, this.stepsRemaining);
      
      this.currentX = this.startX;
      this.currentY = this.startY;
      
      // The whole animation is spread across about 500 ms: 9 steps give a 55 ms delay. If the
      // panel is shorter than startY, the step count is held at one, so the delay stays
      // positive.
      this.timer.setDelay(500 / this.stepsRemaining);
      this.timer.restart();
   }
   
   /**
    * Slides the text up, 25 pixels a step over about 500 ms, until it has left the top edge; the
    * timer listener then hides the panel.
    */
   public final void animateOff()
   {
      this.stepX = 0;
      this.stepY = -25;
      this.stepsRemaining = Math.max(1, 1 + this.currentY / 25);
      this.timer.setDelay(500 / this.stepsRemaining);
      this.timer.restart();
   }
   
   public final void setContent(Star starResult)
   {
      LocationHolder reference = this.owner.viewState.selectionSpec;
      Location starLocation = reference.isPositional() ? reference.location : null;
      
      // Format the characteristic list.
      StarInfoPanel editor = new StarInfoPanel(this.owner.model, this.owner.locationSet);
      editor.setSelectedStar(starLocation);
      editor.setStar(starResult);
      // The text is measured here, when the content is set, so that paintComponent does no font
      // measuring.
      this.lines = editor.getTextLines();
      
      // Size the animation.
      FontMetrics metrics = this.getToolkit().getFontMetrics(labelFont);
      this.textWidth = 0;
      for (String line : this.lines)
         this.textWidth = Math.max(this.textWidth, metrics.stringWidth(line));
      this.textHeight = lines.size() * metrics.getHeight();
   }
}
