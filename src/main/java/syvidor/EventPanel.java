/*
 * Two options share a RadioButtonGroup: a time row, and an event block with order and kind combos,
 * three body pickers and a collapsible detail row. EventComboListener and ToggleDetailListener
 * call back into setFieldsEnabled, showDetailFor and setExpanded to keep that block in step with
 * the chosen event, reading the panel's package-visible fields directly. The constructor's order
 * matters, because a selection change reaches those fields.
 */
package syvidor;

import java.awt.Container;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;

/**
 * <code>EventPanel</code>, a panel for choosing a start time, or the previous or
 * next event of a given kind between bodies, plus animate and beep options.
 */
public class EventPanel extends JPanel
{
  /**
   * Each entry is both a label key and, by position, an event code: the combo index equals the
   * array index, which EventComboListener's switch and isDistanceEvent rely on, so reordering
   * means updating both.
   */
  static final String[] eventNames = {"Pericenter", "Apocenter", "AscNode", "DescNode", "Opposition", "Conjunction", "Quadrature", "Transit", "Occultation", "Overlap", "MinDist", "MaxDist", "MinAngle", "MaxAngle", "Collision"};
  private Document config;
  JRadioButton dateRadio;
  CoordinateField timeField;
  private JRadioButton altRadio;
  JComboBox orderCombo,
            eventCombo;
  private JLabel ofLabel;
  AutocompleteField firstBodyPicker;
  private JLabel andLabel;
  AutocompleteField secondBodyPicker;
  private JLabel seenFromLabel;
  AutocompleteField seenFromPicker;
  private Container detailPanel;
  JToggleButton expandButton;
  JComboBox operatorCombo;
  /**
   * Only one of the two sits in the detail row at a time; showDetailFor swaps them in.
   */
  CoordinateField distanceInput,
          angleInput;
  private RadioButtonGroup radioLayout;
  JCheckBox animateCheck,
            beepCheck;

  @Override
  protected void finalize() throws Throwable
  {
    super.finalize();
  }

  public String toString()
  {
    return getClass().getName();
  }

  public final void selectAnimate()
  {
    animateCheck.setSelected(true);
  }

  public EventPanel(Context context)
  {
    config = context.project;
    final Formatter disp = context.settings;

    // Calculate the initial time to show in the starting time box
    double initTime = config.bodySystem.time;
    // With legacy scaling the field starts at the current time from LeapSeconds and is shown as a
    // calendar date; otherwise it starts at the body system's own time.
    if (config.legacyScaling)
      initTime = LeapSeconds.currentTime();

    // The time coordinate micropanel
    boolean toDate = config.legacyScaling;
    String shortDesc = toDate? "Date": "Time";
    ElementKey units = toDate? ElementKey.G_DATE: ElementKey.G_TIME;
    // Wraps the start time with the display unit the formatter gives for that key.
    NumericValue q = new NumericValue(initTime, disp.getUnit(units));
    timeField = new CoordinateField(shortDesc, q, units, 3, 16, 0);
    if (toDate)
      timeField.setDateInput(true);

    JComboBox combo = new JComboBox();
    // Index 0 is Previous and 1 is Next; the constructor later selects Next.
    combo.addItem(LabelResources.getLabel("Resources/Bundles/Label/Label", "Previous", new Object[0]));
    combo.addItem(LabelResources.getLabel("Resources/Bundles/Label/Label", "Next", new Object[0]));
    orderCombo = combo;

    combo = new JComboBox();
    for (int i = 0; i < eventNames.length; ++i)
      combo.addItem(LabelResources.getLabel("Resources/Bundles/Label/Label", eventNames[i], new Object[0]));
    combo.setRenderer(new SeparatorSelectionFilter(this));
    // Twenty rows cover all fifteen events, so the list opens without a scroll bar.
    combo.setMaximumRowCount(20);
    eventCombo = combo;
    // The listener reads andLabel, the pickers and detailPanel, so no selection change may reach
    // it before those are built below.
    eventCombo.addActionListener(new EventComboListener(this));

    ofLabel = new JLabel(LabelResources.getLabel("Resources/Bundles/Label/Label", "??Of", new Object[]{"", ""}));
    firstBodyPicker = newBodyPicker();
    // Defaults are no first body, the star of the first leaf as second body and the star of the
    // first root as observer; a missing body leaves its picker empty.
    firstBodyPicker.setObject((CelestialBody)null);
    andLabel = new JLabel(LabelResources.getLabel("Resources/Bundles/Label/Label", "??And", new Object[]{"", ""}));
    secondBodyPicker = newBodyPicker();
    Body body = config.bodySystem.findFirstLeaf();
    secondBodyPicker.setObject(body==null? null: body.star);
    // Lower-cased and followed by a space so it reads as part of a phrase before the picker.
    seenFromLabel = new JLabel(LabelResources.getLabel("Resources/Bundles/Label/Label", "SeenFrom", new Object[0]).toLowerCase() + ' ');
    seenFromPicker = newBodyPicker();
    body = config.bodySystem.findFirstRoot();
    seenFromPicker.setObject(body==null? null: body.star);

    expandButton = new ExpandToggleButton();
    expandButton.setIcon(UiUtils.loadImageIcon("Miscellaneous/Plus18.gif"));
    expandButton.setSelectedIcon(UiUtils.loadImageIcon("Miscellaneous/Minus18.gif"));
    expandButton.setDisabledIcon(UiUtils.loadImageIcon("Miscellaneous/Plus18_Faded.gif"));
    expandButton.setDisabledSelectedIcon(UiUtils.loadImageIcon("Miscellaneous/Minus18_Faded.gif"));
    expandButton.addActionListener(new ToggleDetailListener(this));
    combo = new JComboBox();
    combo.addItem("<");
    combo.addItem(">");
    operatorCombo = combo;
    distanceInput = new CoordinateField("?Distance", new NumericValue(0.0, disp.getUnit(ElementKey.S_DISTANCE)), ElementKey.S_DISTANCE, 4, 10, 0);
    angleInput = new CoordinateField("Angle", new NumericValue(0.0, disp.getUnit(ElementKey.S_ANGLE)), ElementKey.S_ANGLE, 4, 10, 0);

    // Starts selected, so a fixed time is the initial choice.
    dateRadio = new JRadioButton("", true);
    altRadio = new JRadioButton("");
    radioLayout = new RadioButtonGroup();
    Box row = new HorizontalFocusBox(this);
    row.add(timeField.label);
    row.add(timeField.textField);
    radioLayout.addPair(dateRadio, row);

    Box rowLayout = new Box(BoxLayout.X_AXIS);
    rowLayout.add(orderCombo);
    rowLayout.add(eventCombo);
    rowLayout.add(ofLabel);
    Box andRow = new Box(BoxLayout.X_AXIS);
    andRow.add(Box.createHorizontalGlue());
    andRow.add(andLabel);
    Box seenFromRow = new Box(BoxLayout.X_AXIS);
    seenFromRow.add(Box.createHorizontalGlue());
    seenFromRow.add(seenFromLabel);
    // Six cells pair each caption with its picker; leading glue right-aligns the and and seen-from
    // captions.
    JPanel bodyColumns = new JPanel(new ScalingGridLayout((byte) 0));
    bodyColumns.add(rowLayout);
    bodyColumns.add(firstBodyPicker);
    bodyColumns.add(andRow);
    bodyColumns.add(secondBodyPicker);
    bodyColumns.add(seenFromRow);
    bodyColumns.add(seenFromPicker);
    // Child order is fixed: 0 expand button, 1 strut, 2 glue, 3 operator, 4 label, 5 text field, 6
    // vertical strut; showDetailFor replaces slots 4 and 5.
    row = new Box(BoxLayout.X_AXIS);
    row.add(expandButton);
    row.add(Box.createHorizontalStrut(10));
    row.add(Box.createHorizontalGlue());
    row.add(operatorCombo);
    row.add(distanceInput.label);
    row.add(distanceInput.textField);
    // Holds the row at the combo's height while the operator and input are hidden.
    row.add(Box.createVerticalStrut(operatorCombo.getPreferredSize().height));
    detailPanel = row;
    // Starts disabled and collapsed until an event choice enables the parts it needs.
    setControlsEnabled(false);
    setExpanded(false);
    Box oneCond = new VerticalFocusBox(this);
    oneCond.add(new JSeparator());
    oneCond.add(Box.createVerticalStrut(10));
    oneCond.add(bodyColumns);
    oneCond.add(Box.createVerticalStrut(5));
    oneCond.add(detailPanel);
    radioLayout.addPair(altRadio, oneCond);
    orderCombo.setSelectedIndex(1);
    // Runs only after detailPanel and all pickers exist, since selection changes reach
    // EventComboListener.
    eventCombo.setSelectedIndex(0);
    animateCheck = new JCheckBox(LabelResources.getLabel("Resources/Bundles/Label/Label", "Animate", new Object[0]));
    animateCheck.setToolTipText(LabelResources.getLabel("Resources/Bundles/Label/Label", "Animate2", new Object[0]));
    beepCheck = new JCheckBox(LabelResources.getLabel("Resources/Bundles/Label/Label", "Beep", new Object[0]));
    beepCheck.setToolTipText(LabelResources.getLabel("Resources/Bundles/Label/Label", "Beep2", new Object[0]));
    Box checkRow = Box.createHorizontalBox();
    checkRow.add(animateCheck);
    checkRow.add(Box.createHorizontalGlue());
    checkRow.add(beepCheck);
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(radioLayout.createPanel(10, 10));
    add(Box.createVerticalStrut(10));
    add(new JSeparator());
    add(Box.createVerticalStrut(10));
    add(checkRow);
    Bindings.registry.register(this);
  }

  private AutocompleteField newBodyPicker()
  {
    AutocompleteField body = new AutocompleteField(config.bodySystem);
    body.setPrototypeText(TextUtil2.repeatChar(15, 'X'));
    return body;
  }

  /**
   * Every event change also collapses the detail row, so an expanded row never stays open for a
   * new event kind.
   */
  final void setFieldsEnabled(boolean secondCond, boolean seenFrom, boolean details)
  {
    andLabel.setEnabled(secondCond);
    secondBodyPicker.setEnabled(secondCond);
    seenFromLabel.setEnabled(seenFrom);
    seenFromPicker.setEnabled(seenFrom);
    setControlsEnabled(details);
    setExpanded(false);
  }

  /**
   * Both inputs change together, including the one not in the row, so a later swap shows a field
   * in the right state.
   */
  private void setControlsEnabled(boolean enabled)
  {
    expandButton.setEnabled(enabled);
    operatorCombo.setEnabled(enabled);
    distanceInput.setEnabled(enabled);
    angleInput.setEnabled(enabled);
  }

  /**
   * Hides rather than disables; the expand button's selected state is set to match, so its plus or
   * minus icon agrees.
   */
  final void setExpanded(boolean expanded)
  {
    expandButton.setSelected(expanded);
    operatorCombo.setVisible(expanded);
    distanceInput.setVisible(expanded);
    angleInput.setVisible(expanded);
  }

  // Swaps the label and field at positions 4 and 5 of the detail row
  final void showDetailFor(String key)
  {
    // The second remove also takes index 4 because the text field shifts down into that slot once
    // the label is gone.
    detailPanel.remove(4);
    detailPanel.remove(4);
    // A key other than Distance or Angle leaves slots 4 and 5 empty.
    if (key.equals("Distance"))
    {
      detailPanel.add(distanceInput.label, 4);
      detailPanel.add(distanceInput.textField, 5);
    }
    else
      if (key.equals("Angle"))
      {
        detailPanel.add(angleInput.label, 4);
        detailPanel.add(angleInput.textField, 5);
      }
    // Revalidation makes the layout pick up the swapped children.
    detailPanel.revalidate();
  }

  final boolean isDistanceEvent()
  {
    // Throws if nothing is selected, since -1 is not a valid array index.
    int selectedIndex = eventCombo.getSelectedIndex();
    return eventNames[selectedIndex] == "MinDist" || eventNames[selectedIndex] == "MaxDist";
  }
}
