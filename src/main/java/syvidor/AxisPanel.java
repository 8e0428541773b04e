/*
 * Builds the rotation-axis form: a read-only period field with a unit selector, then a titled box
 * whose label, value and unit columns line up the period and the X, Y and Z components. One
 * AxisVerifier, created before the fields, is shared by every input and reads this panel's fields
 * only when focus leaves one. Defaults give axis (0, 0, 1) and period 1.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class AxisPanel
  extends JPanel
{

  // REFERENCES

  private AxisVerifier verifier = new AxisVerifier(this);

  // PROPERTIES

  CoordinateField periodField;
  CoordinateField xComponent;
  CoordinateField yComponent;
  CoordinateField zComponent;

  // CONSTRUCTION

  public AxisPanel()
  {
    this(SkyUnits.SECOND);
  }

  private AxisPanel(ScaledUnit periodUnit)
  {
    super();

  // Create axis components
    periodField = createField("Period", SkyUnits.SECOND);
    // Created in seconds so createField tags it as a time element, then switched to the requested
    // unit; it starts at 1 and cannot be typed into.
    periodField.setValue(1.0);
    periodField.setUnit(periodUnit);
    periodField.setEditable(false);

    xComponent = createField("Component", SkyUnits.DECIMAL);
    xComponent.setValue(0.0); 
    // Turns the shared "Component" label into "X-Component", and likewise for Y and Z.
    prefixLabel(xComponent, "X-");
    yComponent = createField("Component", SkyUnits.DECIMAL);
    yComponent.setValue(0.0); 
    prefixLabel(yComponent, "Y-");
    zComponent = createField("Component", SkyUnits.DECIMAL);
    zComponent.setValue(1.0); 
    prefixLabel(zComponent, "Z-");

  // Create panel
    JPanel labelPanel = new JPanel(new GridLayout(0, 1));
    // Each column is a one-wide GridLayout with four rows, so row n of every column belongs to the
    // same field.
    labelPanel.add(periodField.label);
    labelPanel.add(xComponent.label);
    labelPanel.add(yComponent.label);
    labelPanel.add(zComponent.label);

    JPanel valuePanel = new JPanel(new GridLayout(0, 1));
    valuePanel.add(periodField.textField);
    valuePanel.add(xComponent.textField);
    valuePanel.add(yComponent.textField);
    valuePanel.add(zComponent.textField);

    JPanel unitPanel = new JPanel(new GridLayout(0, 1));
    unitPanel.add(periodField.unitSelector);
    // Blank labels fill the unit column's three component rows so its period selector stays level
    // with the period row.
    unitPanel.add(new JLabel());
    unitPanel.add(new JLabel());
    unitPanel.add(new JLabel());

    JPanel axisPanel = new JPanel(new BorderLayout(5, 5));
    axisPanel.add(labelPanel, BorderLayout.WEST);
    axisPanel.add(valuePanel, BorderLayout.CENTER);
    axisPanel.add(unitPanel, BorderLayout.EAST);
    axisPanel.setBorder(SwingUtils.createTitledPaddingBorder(LabelResources.getLabel("Resources/Bundles/Label/Label", "Axis"), 5, 5));

    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(periodField.createPanel());
    add(SwingUtils.createRigidArea(5, 5));
    add(axisPanel);

  // Attach binders
    Bindings.binder.register(this);
  }

  // FINALIZATION

  protected final void finalize()
    throws Throwable
  {
    super.finalize();
  }

  // OVERRIDEN BASE METHODS

  public final String toString()
  {
    return getClass().getName();
  }

  // PROPERTY SETTINGS

  public final void setPeriod(double period)
  {
    // Zero and negative periods are rejected; positive infinity is accepted, as ObjectPanel relies
    // on.
    if (period <= 0.0)
      throw new IllegalArgumentException();
    periodField.setValue(period);
  }

  public final void setPeriodUnit(Unit unit)
  {
    periodField.setUnit(unit);
  }

  public final void setX(double value)
  {
    xComponent.setValue(value);
  }

  public final void setY(double value)
  {
    yComponent.setValue(value);
  }

  public final void setZ(double value)
  {
    zComponent.setValue(value);
  }

  // PRIVATE METHODS

  private static void prefixLabel(CoordinateField field, String prefix)
  {
    JLabel label = field.label;
    label.setText(prefix + label.getText());
  }

  private CoordinateField createField(String labelString, ScaledUnit unit)
  {
    ElementKey type = (unit.category == Dimension2.TIME) ?
      ElementKey.G_TIME : null;
    NumericValue component = new NumericValue(unit);

    CoordinateField field = new CoordinateField(labelString, component, type, 0, 10, 0); 
    // Installing the verifier on both the text field and the unit selector lets AxisVerifier match
    // either one to its field.
    field.textField.setInputVerifier(verifier);
    field.unitSelector.setInputVerifier(verifier);
    return field;
  }

}
