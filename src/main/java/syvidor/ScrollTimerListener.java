/*
 * Moves the text of an AnimatedTextPanel one step per timer tick and repaints it; the step sizes
 * and the step count come from the panel's startAnimation or animateOff.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*************************************************************************************************************
* Scrolls the animated text.
*************************************************************************************************************/

final class ScrollTimerListener implements ActionListener
{
   private AnimatedTextPanel panel;
   
   ScrollTimerListener(AnimatedTextPanel panel)
   {
      this.panel = panel;
   }
   
   @Override
   public final void actionPerformed(ActionEvent evt)
   {
      this.panel.currentX += this.panel.stepX;
      this.panel.currentY += this.panel.stepY;
      
      // The count drops before the test, so a count of one stops the timer after a single move,
      // and the bounds check runs only on that last tick.
      if (--this.panel.stepsRemaining <= 0)
      {
         this.panel.timer.stop();
         
         // Make the panel invisible if the text is off-screen.
         if (0 > this.panel.currentX || this.panel.currentX > this.panel.getWidth()
               || 0 > this.panel.currentY || this.panel.currentY > this.panel.getHeight())
            this.panel.setVisible(false);
      }
      
      this.panel.repaint();
   }
}
