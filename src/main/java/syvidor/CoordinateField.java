/*
 * Ties one numeric quantity to a label, a text field and a unit display, and keeps the text in
 * step with the quantity's value and unit. The constructor builds all three components, picks a
 * combo box or a plain label for the unit, fills the label text from resource bundles according to
 * labelMode, and finally writes the current value and unit into the view. Setters act only when
 * the new value differs and then refresh the affected components; getValue goes the other way,
 * parsing the typed text back into the quantity. createPanel lays the three components out in a
 * row.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class CoordinateField
{
  private String bundleKey;
  public NumericValue quantity;
  private ElementKey unitSystem;
  public JLabel label;
  public JTextField textField;
  public JComponent unitSelector;
  /**
   * Selects how the label text is built from bundleKey, from 0 to 10; any other value makes the
   * constructor throw AssertionError when bundleKey is set.
   */
  private int labelMode;
  /**
   * Digits passed to the unit combo box and to the fixed unit label's formatting.
   */
  private int decimals;
  private boolean visible = true;
  private boolean enabled = true;
  /**
   * Together with enabled it decides whether a unit combo box can be used; either one being false
   * disables it.
   */
  boolean editable = true;
  boolean highlighted;
  private boolean valid = true;
  private boolean dateInput;
  private boolean nullable;

  public CoordinateField()
  {
    this(null, new NumericValue(), null);
  }

  public CoordinateField(String bundleKey, NumericValue quantity)
  {
    this(bundleKey, quantity, null);
  }

  private CoordinateField(String bundleKey, NumericValue quantity, ElementKey unitSystem)
  {
    // Defaults are labelMode 3, 10 text columns and 0 decimals.
    this(bundleKey, quantity, unitSystem, 3, 10, 0);
  }

  public CoordinateField(String bundleKey, NumericValue quantity, ElementKey unitSystem, int labelMode, int columns, int decimals)
  {
    this.bundleKey = bundleKey;
    this.quantity = quantity;
    this.unitSystem = unitSystem;
    label = new JLabel();
    this.labelMode = labelMode;
    this.textField = new JTextField(columns);
    this.textField.setDocument(new ValidatingDocument(this));
    this.textField.addMouseListener(new TextFieldMouseListener(textField));
    final JTextField textField = this.textField;
    JComponent unitSelector;
    // A combo box is offered only when the unit system has at least two units; with no unit system
    // or a single unit the unit is shown as fixed text.
    if ((unitSystem != null) && (unitSystem.units.units.length > 1))
    {
      final UnitComboBox comboBox = new UnitComboBox(unitSystem, decimals);
      comboBox.setSelectedItem(quantity.unit);
      // Picking a unit in the combo box is handled by ComboSelectionListener, which receives this
      // field and its quantity.
      comboBox.addActionListener(new ComboSelectionListener(this, quantity));
      unitSelector = comboBox;
    }
    else unitSelector = new JLabel();
    this.unitSelector = unitSelector;
    this.decimals = decimals;
    {
      final CoordinateField field = this;
      if (field.bundleKey != null)
      {
        // Initialize label if necessary.
        final String labelData;
        // Mode 0 reads the key itself from the Label bundle; modes 1 to 4 read one Element entry
        // with suffix +2, +5, +10 or +20; modes 5 to 7 join the +2 entry and the +5, +10 or +20
        // entry as "a: b"; modes 8 to 10 put the +5, +10 or +20 entry first with the +2 entry in
        // parentheses. For key K in mode 9 the text is entry K+10, then " (", entry K+2 and ")".
        switch (field.labelMode)
        {
        case 0:
          labelData = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label",
              field.bundleKey);
          break;
        case 1:
          labelData = LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
              field.bundleKey + "+2");
          break;
        case 2:
          labelData = LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
              field.bundleKey + "+5");
          break;
        case 3:
          labelData = LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
              field.bundleKey + "+10");
          break;
        case 4:
          labelData = LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
              field.bundleKey + "+20");
          break;
        case 5:
          labelData = LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
              field.bundleKey + "+2") + ": " + LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
                  field.bundleKey + "+5");
          break;
        case 6:
          labelData = LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
              field.bundleKey + "+2") + ": " + LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
                  field.bundleKey + "+10");
          break;
        case 7:
          labelData = LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
              field.bundleKey + "+2") + ": " + LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
                  field.bundleKey + "+20");
          break;
        case 8:
          labelData = LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
              field.bundleKey + "+5") + " (" + LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
                  field.bundleKey + "+2") + ")";
          break;
        case 9:
          labelData = LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
              field.bundleKey + "+10") + " (" + LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
                  field.bundleKey + "+2") + ")";
          break;
        case 10:
          labelData = LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
              field.bundleKey + "+20") + " (" + LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
                  field.bundleKey + "+2") + ")";
          break;
        default:
          throw new AssertionError();
        }
        field.label.setText(labelData);

        // Add tooltip.
        if (field.labelMode != 0)
        {
          // Only the Element-bundle modes get a tooltip, read from the key's +50 entry.
          final String toolTipText = LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
              field.bundleKey + "+50");
          field.label.setToolTipText(toolTipText);
        }

        // Linking the label to the text field lets a label mnemonic move focus to the field;
        // Layouts also collects only labels that have this link.
        field.label.setLabelFor(field.textField);
      }
    }
    // Runs last so the text and the unit display reflect the quantity once the unit selector
    // exists.
    this.refreshText();
    this.refreshUnitDisplay();
  }

  @Override
  protected void finalize() throws Throwable
  {
    super.finalize();
  }

  @Override
  public String toString()
  {
    return this.getClass().getName() + ": " + this.textField.getText();
  }

  public final double getValue()
  {
    double result;
    // Outside date input every "+" is removed before parsing, so "+12" reads as 12; the result is
    // then read from quantity.value, and unparsable text yields NaN.
    try { quantity.parse(dateInput ? textField.getText() : textField.getText().replace("+", "")); result = quantity.value; } catch (ParseException e) { result = Double.NaN; }
    return result;
  }

  public final void setValue(double value)
  {
    // Text is rewritten only on change; since NaN never equals itself, setting NaN always rewrites
    // it.
    if (quantity.value != value)
    {
      quantity.value = value;
      refreshText();
    }
  }

  public final void setUnit(Unit unit)
  {
    if (quantity.unit != unit)
    {
      // Changing the unit rewrites the text through quantity.format and moves the label or combo
      // box to the new unit.
      quantity.unit = unit;
      refreshText();
      this.refreshUnitDisplay();
    }
  }

  public final void setVisible(boolean on)
  {
    if (visible != on)
    {
      visible = on;
      label.setVisible(on);
      textField.setVisible(on);
      unitSelector.setVisible(on);
    }
  }

  public final void setEnabled(boolean on)
  {
    if (enabled != on)
    {
      enabled = on;
      label.setEnabled(on);
      textField.setEnabled(on);
      // A combo box stays disabled while the field is not editable, even when enabling; a plain
      // unit label follows enabled alone.
      if (unitSelector instanceof UnitComboBox) ((UnitComboBox)unitSelector).setEnabled(on && editable);
      else unitSelector.setEnabled(on);
    }
  }

  public final void setEditable(boolean on)
  {
    if (editable != on)
    {
      editable = on;
      textField.setEditable(on);
      // Only a combo box reacts to editability, and it is usable only while the field is also
      // enabled.
      if (unitSelector instanceof UnitComboBox) ((UnitComboBox)unitSelector).setEnabled(enabled && on);
    }
  }

  public final void setHighlighted(boolean on)
  {
    if (highlighted != on)
    {
      highlighted = on;
    }
  }

  /** Marks the shown value as valid or not; an invalid one is drawn in the error colour. */
  public final void setValid(boolean on)
  {
    if (valid != on)
    {
      valid = on;
      textField.setForeground(on ? UIManager.getColor("TextField.foreground") : Color.RED);
    }
  }

  /** A nullable field shows a NaN value as empty text. */
  public final void setNullable(boolean on)
  {
    if (nullable != on)
    {
      nullable = on;
      refreshText();
    }
  }

  /** In date input a "+" is kept, as it may be part of the date, such as a zone offset. */
  public final void setDateInput(boolean on)
  {
    dateInput = on;
  }

  /**
   * Label on the left, text field filling the centre and unit selector on the right, with 5-pixel
   * gaps.
   */
  public final JPanel createPanel()
  {
    final JPanel panel = new JPanel(new BorderLayout(5, 5));
    panel.add(label, BorderLayout.WEST);
    panel.add(textField, BorderLayout.CENTER);
    panel.add(unitSelector, BorderLayout.EAST);
    return panel;
  }

  final void refreshText()
  {
    // Empty text stands for NaN only when nullable; otherwise quantity.format decides how the
    // value looks.
    textField.setText(nullable && Double.isNaN(quantity.value) ? "" : quantity.format());
  }

  private void refreshUnitDisplay()
  {
    final Unit unit = quantity.unit;
    // A fixed unit label shows the formatted unit with its full label as tooltip; a combo box just
    // selects the unit.
    if (unitSelector instanceof JLabel)
    {
      final JLabel label = (JLabel)unitSelector;
      label.setText(UnitComboBox.formatItem(unit, decimals));
      label.setToolTipText(unit.getFullLabel());
    }
    else if (unitSelector instanceof UnitComboBox) ((UnitComboBox)unitSelector).setSelectedItem(unit);
  }

}
