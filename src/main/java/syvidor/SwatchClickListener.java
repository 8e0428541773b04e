/*
 * Sets the chooser's selected color to the recent-colors swatch under a mouse press; presses on
 * empty slots get null from colorAt and are ignored.
 */
package syvidor;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/*************************************************************************************************************
* Handles mouse clicks in the recent colors panel.
*************************************************************************************************************/

final class SwatchClickListener extends MouseAdapter
{
   private ColorChooser2 chooser;
   
   SwatchClickListener(ColorChooser2 chooser)
   {
      super();
      this.chooser = chooser;
   }
   
   /**
    * Unlike the palette listener, this one does not add the color to the recent list again, so
    * clicking a recent swatch leaves their order unchanged.
    */
   @Override
   public final void mousePressed(MouseEvent evt)
   {
      // Obtain the clicked color.
      Color color = this.chooser.recent.colorAt(evt.getX(), evt.getY());
      
      // Change the selected color.
      if (color != null)
         this.chooser.getColorSelectionModel().setSelectedColor(color);
   }
}
