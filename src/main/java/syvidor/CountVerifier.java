/*
 * Validates ObjectPanel's object count: one or less shows an error and keeps focus; above 1000
 * only warns and is accepted.
 */
package syvidor;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

final class CountVerifier
  extends InputVerifier
{

  // REFERENCES

  private ObjectPanel panel;

// CONSTRUCTION

CountVerifier(ObjectPanel panel)
{
  this.panel = panel;
}

// VERIFICATION

public final boolean verify(JComponent component)
{
  if (component == panel.componentsField.textField)
  {
    // The cast drops any fraction, so 1.9 counts as 1.
    int innerCount = (int)panel.componentsField.getValue();
    if (innerCount <= 1)
    {
      Dialogs.showError(null, "GTOneError");
      return false;
    }
    if (innerCount > 1000)
      Dialogs.showWarning(null, "TooManyObjectsWarning");
    return true;
  }
  else
    throw new RuntimeException("Unexpected input");
}

}
