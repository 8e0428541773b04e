/*
 * Checks AxisPanel input when focus tries to leave a field: the period must be above zero and no
 * component may read as NaN. A failed check shows an error dialog naming the field and returns
 * false, which makes Swing keep focus in that component.
 */
package syvidor;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

final class AxisVerifier
  extends InputVerifier
{

  // REFERENCES

  private AxisPanel panel;

// CONSTRUCTION

AxisVerifier(AxisPanel panel)
{
  this.panel = panel;
}

// VERIFICATION

public final boolean verify(JComponent component)
{
  // While the period text field is disabled, every input passes unchecked.
  if (!panel.periodField.textField.isEnabled())
    return true;
  // The first else pairs with the period value test, the second with this field test.
  if (isFieldOf(component, panel.periodField))
    if (panel.periodField.getValue() <= 0.0)
    {
      Dialogs.showError(null, "?GTZeroError", "'" + LabelResources.getLabel("Resources/Bundles/Label/Label", "Period") + "'");
      return false;
    }
    else
      return true;
  else
  if (isFieldOf(component, panel.xComponent))
  {
    if (Double.isNaN(panel.xComponent.getValue()))
    {
      Dialogs.showError(null, "?NumberError", "'X-" + LabelResources.getLabel("Resources/Bundles/Label/Label", "Component") + "'");
      return false;
    }
    return true;
  }
  else
  if (isFieldOf(component, panel.yComponent))
  {
    if (Double.isNaN(panel.yComponent.getValue()))
    {
      Dialogs.showError(null, "?NumberError", "'Y-" + LabelResources.getLabel("Resources/Bundles/Label/Label", "Component") + "'");
      return false;
    }
    return true;
  }
  else
  if (isFieldOf(component, panel.zComponent))
  {
    if (Double.isNaN(panel.zComponent.getValue()))
    {
      Dialogs.showError(null, "?NumberError", "'Z-" + LabelResources.getLabel("Resources/Bundles/Label/Label", "Component") + "'");
      return false;
    }
    return true;
  }
  else
    throw new RuntimeException("Unexpected input");
}

// PRIVATE METHODS

private static boolean isFieldOf(JComponent component, CoordinateField field)
{
  // Matches by identity against either the text field or the unit selector of a field.
  return ((field != null) && ((component == field.textField) ||
    (component == field.unitSelector)));
}

}
