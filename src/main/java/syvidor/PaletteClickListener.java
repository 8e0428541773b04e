package syvidor;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/*************************************************************************************************************
* Handles mouse clicks in the color palette.
*************************************************************************************************************/

final class PaletteClickListener extends MouseAdapter
{
   private ColorChooser2 chooser;
   
   PaletteClickListener(ColorChooser2 chooser)
   {
      super();
      this.chooser = chooser;
   }
   
   @Override
   public final void mousePressed(MouseEvent evt)
   {
      // Obtain the clicked color.
      Color color = this.chooser.palette.colorAt(evt.getX(), evt.getY());
      
      // Add the color to the list of recent colors and change the selected color.
      if (color != null)
      {
         // The selected color is set before the click is recorded in the recent list.
         this.chooser.getColorSelectionModel().setSelectedColor(color);
         this.chooser.recent.addColor(color);
      }
   }
}
