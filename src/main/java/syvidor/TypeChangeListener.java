package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Helper class to handle LocationPanel object type selection combo box changes.
 */
final class TypeChangeListener implements ActionListener
{
   private LocationList catalog;

   private LocationPanel panel;

   /**
    * Instantiate a new action listener for a LocationPanel.
    *
    * @param panel   LocationPanel with containing the object's data input fields
    * @param catalog LocationList containing the objects
    */
   TypeChangeListener(LocationPanel panel, LocationList catalog)
   {
      this.panel = panel;
      this.catalog = catalog;
   }

   /**
    * (re)Filters the objectCombo box elements.
    *
    * @param e ActionEvent fired by the typeCombo box
    */
   @Override
   public final void actionPerformed(ActionEvent e)
   {
      // Filling the type combo can fire this before the location combo exists, so a null location
      // combo is skipped.
      if (panel.objectCombo == null)
         return;

      // Re-filter location elements
      panel.objectCombo.filterItems(catalog, (Integer) panel.typeCombo.getSelectedItem());
   }
}
