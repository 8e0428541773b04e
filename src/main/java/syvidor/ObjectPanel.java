/*
 * Builds the object-setup form: a count field checked by CountVerifier, a two- or
 * three-dimensional choice, a numbered or lettered choice and an AxisPanel for the rotation axis,
 * stacked vertically with separators. Getters turn combo indexes back into values and the axis
 * setters forward to the AxisPanel. Defaults are three dimensions, numbered, and an infinite
 * period shown in mean solar days.
 */
package syvidor;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public final class ObjectPanel
  extends JPanel
{

  // COMPONENTS

  NumberField componentsField;

  private JComboBox dimensionBox;
  JComboBox numberingBox;

  AxisPanel axisPanel;

  // CONSTRUCTION

  public ObjectPanel()
  {
    super();

    componentsField = new NumberField("Components", 100L, 0, 5);
    JTextField component = componentsField.textField;
    // Pinning minimum and maximum to the preferred size stops BoxLayout from stretching the field
    // across the row; the combo boxes below get the same treatment.
    component.setMinimumSize(component.getPreferredSize());
    component.setMaximumSize(component.getPreferredSize());
    component.setInputVerifier(new CountVerifier(this));

    dimensionBox = createComboBox(LabelResources.getLabel("Resources/Bundles/Label/Label", "TwoDimensional"),
      LabelResources.getLabel("Resources/Bundles/Label/Label", "ThreeDimensional"));
    dimensionBox.setMinimumSize(dimensionBox.getPreferredSize());
    dimensionBox.setMaximumSize(dimensionBox.getPreferredSize());
    dimensionBox.setSelectedIndex(1);

    numberingBox = createComboBox(LabelResources.getLabel("Resources/Bundles/Label/Label", "Numbered"),
      LabelResources.getLabel("Resources/Bundles/Label/Label", "Lettered"));
    numberingBox.setMinimumSize(numberingBox.getPreferredSize());
    numberingBox.setMaximumSize(numberingBox.getPreferredSize());
    numberingBox.setSelectedIndex(0);

    axisPanel = new AxisPanel();
    // An infinite period passes AxisPanel's check, which rejects only zero and below.
    axisPanel.setPeriod(Double.POSITIVE_INFINITY);
    axisPanel.setPeriodUnit(SkyUnits.MEAN_SOLAR_DAY);

  // Add components
    Box box1 = Box.createHorizontalBox();
    box1.add(componentsField.label);
    box1.add(SwingUtils.createRigidArea(5, 5));
    box1.add(componentsField.textField);
    // Trailing glue keeps the count label and field at the left edge.
    box1.add(Box.createHorizontalGlue());
    box1.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

    Box box2 = Box.createHorizontalBox();
    box2.add(dimensionBox);
    // Glue between the two combo boxes pushes them to opposite ends of the row.
    box2.add(Box.createHorizontalGlue());
    box2.add(numberingBox);
    box2.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));

    Box box3 = Box.createHorizontalBox();
    box3.add(Box.createHorizontalGlue());
    box3.add(new JLabel(LabelResources.getLabel("Resources/Bundles/Label/Label", "Rotation")));
    box3.add(Box.createHorizontalGlue());
    box3.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));

    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(box1);
    add(new JSeparator());
    add(box2);
    add(new JSeparator());
    add(box3);
    add(axisPanel);

  // Create binders
    Bindings.binder.register(this);
  }

  // FINALIZATION

  protected final void finalize()
    throws Throwable
  {
    super.finalize();
  }

  // OVERRIDDEN BASE METHODS

  /**
   * Returns a string representation of the object.
   */

  public final String toString()
  {
    return getClass().getName();
  }

  // PROPERTY GETTINGS

  public final int getCount()
  {
    return (int)componentsField.getValue();
  }

  public final int getDimensions()
  {
    // Index 0 is the two-dimensional entry and 1 the three-dimensional one, so adding 2 yields 2
    // or 3.
    return dimensionBox.getSelectedIndex()+2;
  }

  public final boolean isLettered()
  {
    // Index 1 is the Lettered entry.
    return (numberingBox.getSelectedIndex() == 1);
  }

  // PROPERTY SETTINGS

  public final void setDimensions(int value)
  {
    // Only 2 and 3 are valid; 3 selects index 1.
    if ((value != 2) && (value != 3))
      throw new IllegalArgumentException();
    dimensionBox.setSelectedIndex(value-2);
  }

  public final void setX(double value)
  {
    axisPanel.setX(value);
  }

  public final void setY(double value)
  {
    axisPanel.setY(value);
  }

  public final void setZ(double value)
  {
    axisPanel.setZ(value);
  }

  // PRIVATE METHODS

  private static JComboBox createComboBox(String... textArray)
  {
    // Entries keep argument order, which fixes the index meanings used by the getters.
    return new JComboBox(textArray);
  }

}
