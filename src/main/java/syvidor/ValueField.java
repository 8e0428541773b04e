/*
 * Read-only value field whose tooltip repeats or expands the shown text, and which shows "-" for a
 * null or empty value.
 */
package syvidor;

final class ValueField extends ReadOnlyTextField {
	
  public ValueField() {}

  protected void finalize() throws Throwable {
    super.finalize();
  }

  public final void setText(String text) {
    super.setText(((text == null) || (text.length() == 0)) ? "-" : text);
    setToolTipText(getText());
  }

  public final void setFormattedValue(double value, String format) {
    super.setText(String.format(format, value));
    setToolTipText(getText());
  }
	
  public final void setValueWithUnit(double value, ScaledUnit unit) {
    if (!$assertionsDisabled && !(unit != null)) throw new AssertionError();
    String valueText, labelText;
    // The value is formatted with precision 3 and followed by the unit's label; past 23 characters
    // the symbol replaces the label, while the tooltip keeps the full label.
    labelText = (valueText = unit.formatWithPrecision(value, 3)) + " " + unit.getLabel();
    if (labelText.length() > 23) {
      // Fall back to using short label instead
      labelText = valueText + " " + unit.getSymbol();
    }
    super.setText(labelText);
    setToolTipText(valueText + " " + unit.getFullLabel());
  }
  private static boolean $assertionsDisabled = !StarInfoPanel.class.desiredAssertionStatus();
}
