package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Helper class to handle LocationPanel location combo box item selection events.
 */
final class ItemSelectionListener implements ActionListener
{
   private LocationPanel panel;

   private JButton deleteButton;

   /**
    * Instantiate a new action listener for a LocationPanel.
    *
    * @param panel        LocationPanel with containing the object's data input fields
    * @param deleteButton JButton that is used to delete the selected object
    */
   ItemSelectionListener(LocationPanel panel, JButton deleteButton)
   {
      this.panel = panel;
      this.deleteButton = deleteButton;
   }

   /**
    * Disables the delete button if the selected item is not a user defined location, and updates the input fields with
    * the selected item's settings.
    *
    * @param e ActionEvent fired by the objectCombo
    */
   @Override
   public final void actionPerformed(ActionEvent e)
   {
      Location selectedItem = panel.getSelected();

      // A null selection, as on an empty list or after deleting the last entry, leaves the fields
      // unchanged.
      if (selectedItem == null)
         return;

      // Only locations of type 3 can be edited or deleted; the check uses type, not reference
      // number.
      boolean userFields = selectedItem.type == 3;

      // Update the other fields

      panel.countryField.setText(selectedItem.country);
      panel.nameField.setText(selectedItem.name);

      // Fields are filled before editability is set, so read-only locations still show their
      // values.
      panel.latitudeField.setValue(selectedItem.getLatitude());
      panel.longitudeField.setValue(selectedItem.getLongitude());
      panel.elevationField.setValue(selectedItem.getElevation());

      // Toggle some fields

      panel.countryField.setEditable(userFields);
      panel.nameField.setEditable(userFields);

      panel.latitudeField.setEditable(userFields);
      panel.longitudeField.setEditable(userFields);
      panel.elevationField.setEditable(userFields);

      deleteButton.setEnabled(userFields);

      // Focus moves to the first field only for editable locations, so new entries can be typed in
      // right away.
      if (userFields)
         panel.countryField.requestFocusInWindow();

      // Update home location checkbox

      panel.homeCheckBox.setSelected(selectedItem.equals(Preferences2.getHomeLocation()));
   }
}
