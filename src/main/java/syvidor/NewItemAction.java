package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Helper class to handle LocationPanel "New" button pressed events.
 */
final class NewItemAction implements ActionListener
{
   private LocationList catalog;

   private LocationPanel panel;

   /**
    * Instantiate a new action listener for a LocationPanel.
    *
    * @param panel   LocationPanel with containing the object's data input fields
    * @param catalog LocationList containing the objects
    */
   NewItemAction(LocationPanel panel, LocationList catalog)
   {
      this.panel = panel;
      this.catalog = catalog;
   }

   /**
    * Adds a new location of the selected object type. The new location is added both to the catalog and to the
    * objectCombo box.
    *
    * @param e ActionEvent fired by the new button
    */
   @Override
   public final void actionPerformed(ActionEvent e)
   {
      // Add a location to the catalog

      Location newLocation = new Location(((Integer) panel.typeCombo.getSelectedItem()).intValue(), "", "",
            LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "New"));
      catalog.add(newLocation);

      // Reset combo box

      panel.objectCombo.addItem(newLocation);
      panel.objectCombo.setSelectedItem(newLocation);
   }
}
