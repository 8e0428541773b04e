/*
 * Validates the geographic coordinate fields of an ElementEditorPanel2 as focus leaves them, and
 * copies each accepted value into the panel's location. verify finds which row the component
 * belongs to and rejects a missing number or an out-of-range latitude with a message dialog.
 * Otherwise it stores the value and records the row's current unit in geoProvider. Returning false
 * makes Swing keep focus on the field, so the user must correct it before moving on.
 */
package syvidor;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

final class CoordinateInputVerifier2 extends InputVerifier {
  private ElementEditorPanel2 form;

  CoordinateInputVerifier2(ElementEditorPanel2 panel) {
    super();
    this.form = panel;
  }

  public final boolean verify(JComponent input) {
    // The name field is never checked here.
    if (input == form.nameField) {
      return true;
    } // name
    if (isInputOf(input, form.latitudeRow)) { // latitude
      double value;
      if (!Double.isNaN(value = form.latitudeRow.getValue())) {
        // getValue is compared with ±π/2, so the row's value is in radians; the dialog is given
        // the bound in degrees, -90 or 90.
        if (value < -Math.PI / 2) {
          Dialogs.showMessage(null, "??GTETValueError", LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
            "Latitude+50", new Object[0]), -90);
          return false;
        } else if (value > Math.PI / 2) {
          Dialogs.showMessage(null, "??LTETValueError", LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
            "Latitude+50", new Object[0]), 90);
          return false;
        } // extreme latitude
        else {
          form.readLocation().setLatitude(value);
          form.geoProvider.setUnit(ElementKey.G_LATITUDE, form.latitudeRow.quantity.unit);
        }
      } else { // not a number
        Dialogs.showMessage(null, "?NumberError", LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
          "Latitude+50", new Object[0]));
        return false;
      }
    } // latitude
    else if (isInputOf(input, form.longitudeRow)) { // longitude
      double value, longitude;
      if (!Double.isNaN(value = form.longitudeRow.getValue())) {
        // Longitude is normalized and written back into the row, so the field shows the same
        // normalized angle that is stored.
        longitude = MathUtil2.normalizeAngle(value);
        form.longitudeRow.setValue(longitude);
        form.readLocation().setLongitude(longitude);
        form.geoProvider.setUnit(ElementKey.G_LONGITUDE, form.longitudeRow.quantity.unit);
      } else { // not a number
        Dialogs.showMessage(null, "?NumberError", LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
          "Longitude+50", new Object[0]));
        return false;
      }
    } // longitude
    else if (isInputOf(input, form.elevationRow)) { // elevation
      double value;
      if (!Double.isNaN(value = form.elevationRow.getValue())) {
        form.readLocation().setElevation(value);
        form.geoProvider.setUnit(ElementKey.G_ELEVATION, form.elevationRow.quantity.unit);
      } else { // not a number
        Dialogs.showMessage(null, "?NumberError", LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
          "Elevation+50", new Object[0]));
        return false;
      }
    } // elevation
    else {
      // Only the name field and the three coordinate rows may use this verifier; any other
      // component throws.
      throw new RuntimeException("Unexpected input");
    }
    return true;
  }

  private static boolean isInputOf(JComponent input, CoordinateField field) {
    // A null row never matches; either the text field or the unit selector counts as part of the
    // row.
    return ((field != null) && ((input == field.textField) || (input == field.unitSelector)));
  }
}
