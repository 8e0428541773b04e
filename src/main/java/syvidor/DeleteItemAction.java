package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Helper class to handle LocationPanel "Delete" button pressed events.
 */
final class DeleteItemAction implements ActionListener
{
   private LocationList catalog;

   private LocationPanel panel;

   /**
    * Instantiate a new action listener for a LocationPanel.
    *
    * @param panel   LocationPanel with containing the object's data input fields
    * @param catalog LocationList containing the objects
    */
   DeleteItemAction(LocationPanel panel, LocationList catalog)
   {
      this.panel = panel;
      this.catalog = catalog;
   }

   /**
    * Deletes the current selected location from the catalog. The delete button is disabled for locations that cannot be
    * edited, so this is not checked here.
    *
    * @param e ActionEvent fired by the delete button
    */
   @Override
   public final void actionPerformed(ActionEvent e)
   {
      // Ask for verification

      if (Dialogs.confirm(null, "AreYouSure"))
      {
         // Remove location from the catalog

         int selectedIndex = panel.objectCombo.getSelectedIndex();
         Location selectedLocation = panel.getSelected();
         // Listeners are notified only when the location was actually in the catalog.
         if (catalog.locations.remove(selectedLocation))
         {
            catalog.fireChange(3);
         }

         panel.objectCombo.removeItem(selectedLocation);
         // Removing the last entry moves the selection up one place; on an empty list this becomes
         // -1, which clears the selection.
         panel.objectCombo.setSelectedIndex(Math.min(selectedIndex, panel.objectCombo.getItemCount() - 1));
      }
   }
}
