package syvidor;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 * Helper class to verify LocationPanel coordinate inputs.
 */
final class CoordinateVerifier extends InputVerifier
{
   private LocationPanel panel;

   /**
    * Instantiate a new observation coordinate verifier for a LocationPanel.
    *
    * @param panel LocationPanel with containing the object's data input fields
    */
   CoordinateVerifier(LocationPanel panel)
   {
      this.panel = panel;
   }

   /**
    * Updates the currently selected location's attribute that corresponds to the component.
    * <p>
    * Text fields are taken as entered. Number fields must evaluate to a number; the latitude must lie within
    * [-&pi;/2, &pi;/2] and the longitude is normalized.
    *
    * @param component Component being verified
    *
    * @return true if the input is valid
    */
   @Override
   public final boolean verify(JComponent component)
   {
      // Nothing to verify for read-only locations

      if (!panel.countryField.isEditable())
         return true;

      // Country

      if (component == panel.countryField)
      {
         panel.getSelected().country = panel.countryField.getText();
         panel.objectCombo.repaint();
      }

      // Name

      else if (component == panel.nameField)
      {
         panel.getSelected().name = panel.nameField.getText();
         panel.objectCombo.repaint();
      }

      // Latitude

      else if (isFieldComponent(component, panel.latitudeField))
      {
         // A NaN return means the entry could not be parsed as a number. The bounds are in
         // radians, while the messages give degrees: plus or minus pi/2 matches 90 degrees.
         double value = panel.latitudeField.getValue();
         if (Double.isNaN(value))
         {
            Dialogs.showError(null, "?NumberError", LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
                  "Latitude+50"));
            return false;
         } else if (value < -Math.PI / 2)
         {
            Dialogs.showError(null, "??GTETValueError", LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
                  "Latitude+50"), -90);
            return false;
         } else if (value > Math.PI / 2)
         {
            Dialogs.showError(null, "??LTETValueError", LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
                  "Latitude+50"), 90);
            return false;
         } else
         {
            panel.getSelected().setLatitude(value);
            // A valid entry also keeps the unit it was typed in as the new default unit.
            panel.settings.setUnit(ElementKey.G_LATITUDE, panel.latitudeField.quantity.unit);
         }
      }

      // Longitude

      else if (isFieldComponent(component, panel.longitudeField))
      {
         double value = panel.longitudeField.getValue();
         if (Double.isNaN(value))
         {
            Dialogs.showError(null, "?NumberError", LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
                  "Longitude+50"));
            return false;
         } else
         {
            // The normalized value is written back so the field shows the stored angle.
            value = MathUtil2.normalizeAngle(value);
            panel.longitudeField.setValue(value);
            panel.getSelected().setLongitude(value);
            panel.settings.setUnit(ElementKey.G_LONGITUDE, panel.longitudeField.quantity.unit);
         }
      }

      // Elevation

      else if (isFieldComponent(component, panel.elevationField))
      {
         double value = panel.elevationField.getValue();
         if (Double.isNaN(value))
         {
            Dialogs.showError(null, "?NumberError", LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
                  "Elevation+50"));
            return false;
         } else
         {
            panel.getSelected().setElevation(value);
            panel.settings.setUnit(ElementKey.G_ELEVATION, panel.elevationField.quantity.unit);
            // Returning here skips the shared return below; the effect is the same.
            return true;
         }

         // Unrecognized input

      } else
         throw new RuntimeException("Unexpected input");
      return true;
   }

   private static boolean isFieldComponent(JComponent component, CoordinateField field)
   {
      return (field != null) && ((component == field.textField) || (component == field.unitSelector));
   }
}
