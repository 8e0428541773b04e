/*
 * Shows one catalog star as seen from a chosen location: identification, physical properties,
 * position and motion computed for the simulation's current time, and a coordinate chart. setStar
 * and setSelectedStar choose what to show. refreshFields fills the fields that depend only on the
 * star, and updateDisplay recomputes everything that depends on time, viewpoint or the correction
 * checkboxes. updateDisplay runs again from StarPanelUpdater on simulation and unit changes and
 * from UnitChangeListener on checkbox changes. read and write persist the two selections, and
 * getTextLines turns the panel into label: value text through StarTextReader.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * StarTextReader depends on this layout: component 0 must be the center panel, whose first two
 * children are the text column and the chart, and each row panel must alternate a JLabel with a
 * ReadOnlyTextField.
 */
public class StarInfoPanel extends JPanel implements Options, BinaryStreamable
{ 
  private Document document;
  private Formatter session;
  private ValueField dateField = new ValueField();
  private ValueField viewpointField = new ValueField();
  private ValueField nameField = new ValueField();
  private ValueField harvardField = new ValueField();
  private ValueField flamsteedField = new ValueField();
  private ValueField bayerField = new ValueField();
  private ValueField variableField = new ValueField();
  private ValueField durchmusterungField = new ValueField();
  private ValueField henryDraperField = new ValueField();
  private ValueField hipField = new ValueField();
  private ValueField tychoField = new ValueField();
  private ValueField ageField = new ValueField();
  private ValueField bvColorField = new ValueField();
  private ValueField temperatureField = new ValueField();
  private ValueField luminosityField = new ValueField();
  private ValueField massField = new ValueField();
  private ValueField radiusField = new ValueField();
  private ValueField absoluteMagnitudeField = new ValueField();
  private ValueField constellationField = new ValueField();
  private ValueField distanceField = new ValueField();
  private ValueField radialSpeedField = new ValueField();
  private ValueField transverseSpeedField = new ValueField();
  private ValueField totalSpeedField = new ValueField();
  private ValueField angularDiameterField = new ValueField();
  private ValueField magnitudeField = new ValueField();
  // Available from inside or outside the class - be very careful when 
  // modifying the state
  public CorrectionOptionsPanel navBar;
  private CoordinateSystemsPanel chart;
  private TimeFormatter unitFormatter;
  private StarChangeListener listener;
  /**
   * Viewpoint location; when it is null, or its body is not found, positions and velocities are
   * measured from the origin at rest.
   */
  private Location selectedStar;
  /**
   * Star currently shown; null clears the star-specific fields.
   */
  private Star star;
  // Temporary points
  private final MutableVector3 starPosition = new MutableVector3();
  private final Vector32 starVelocity = new Vector32();
  private final MutableVector3 cartesian = new MutableVector3();
  private final SphericalCoordinates spherical = new SphericalCoordinates();
  private final ScaledBody observation = new ScaledBody();
  // Units
  private static final ScaledUnit milliarcsecond =
    new ScaledUnit("Milliarcsecond", NamingStyle.ASTRONOMICAL, Dimension2.ANGLE,
      4.84813681109536E-9); // 1/(1000 * 3600 * 180 / PI)
  private static boolean $assertionsDisabled = !StarInfoPanel.class.desiredAssertionStatus();

  public StarInfoPanel(Document document, Formatter session)
  {
    super();
    this.document = document;
    this.session = session;
    // The same listener object receives both simulation events and unit-setting changes, and calls
    // updateDisplay on this panel.
    listener = new StarPanelUpdater(this);
    document.bodySystem.addWeakListener(listener);
    session.addListener(listener);
    unitFormatter = new TimeFormatter(document, session);
    // Date and viewpoint
    JPanel datePanel = createTitledPanel("StarPanel1");
    datePanel.setLayout(new GridBagLayout());
    GridBagConstraints constraints = new GridBagConstraints();
    // The date and viewpoint rows use a grid bag so that the label column takes 0.3 and the value
    // column 0.7 of extra width.
    constraints.anchor = GridBagConstraints.LINE_START;
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.weightx = 0.3;
    constraints.weighty = 0.5;
    datePanel.add(createLabel("Date"), constraints);
    constraints.gridx = 1;
    constraints.gridy = 0;
    constraints.weightx = 0.7;
    constraints.weighty = 0.5;
    datePanel.add(dateField, constraints);
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.weightx = 0.3;
    constraints.weighty = 0.5;
    datePanel.add(createLabel("Viewpoint"), constraints);
    constraints.gridx = 1;
    constraints.gridy = 1;
    constraints.weightx = 0.7;
    constraints.weighty = 0.5;
    datePanel.add(viewpointField, constraints);
    // Identification
    JPanel idPanel = createTitledPanel("StarPanel2");
    // The titled panels are two-column grids, so each label and its field must be added in this
    // order to land side by side.
    idPanel.add(createLabel("Name"));
    idPanel.add(nameField);
    idPanel.add(createLabel("HarvardRevisedNo"));
    idPanel.add(harvardField);
    idPanel.add(createLabel("FlamsteedDesignation"));
    idPanel.add(flamsteedField);
    idPanel.add(createLabel("BayerDesignation"));
    idPanel.add(bayerField);
    idPanel.add(createLabel("VariableDesignation"));
    idPanel.add(variableField);
    idPanel.add(createLabel("DurchmusterungID"));
    idPanel.add(durchmusterungField);
    idPanel.add(createLabel("HenryDraperNo"));
    idPanel.add(henryDraperField);
    idPanel.add(createLabel("HIP"));
    idPanel.add(hipField);
    idPanel.add(createLabel("TYC"));
    idPanel.add(tychoField);
    // Physical properties
    JPanel physicsPanel = createTitledPanel("StarPanel3");
    // Visual magnitude shown at bottom
    physicsPanel.add(createLabel("BVColor"));
    physicsPanel.add(bvColorField);
    physicsPanel.add(createLabel("Temperature"));
    physicsPanel.add(temperatureField);
    physicsPanel.add(createLabel("Luminosity"));
    physicsPanel.add(luminosityField);
    physicsPanel.add(createLabel("Mass"));
    physicsPanel.add(massField);
    physicsPanel.add(createLabel("Radius"));
    physicsPanel.add(radiusField);
    physicsPanel.add(createLabel("AbsoluteMagnitude"));
    physicsPanel.add(absoluteMagnitudeField);
    // Location info
    JPanel motionPanel = createTitledPanel("StarPanel4");
    motionPanel.add(createLabel("Constellation"));
    motionPanel.add(constellationField);
    motionPanel.add(createLabel("Distance"));
    motionPanel.add(distanceField);
    motionPanel.add(createLabel("RadialSpeed"));
    motionPanel.add(radialSpeedField);
    motionPanel.add(createLabel("TransverseSpeed"));
    motionPanel.add(transverseSpeedField);
    motionPanel.add(createLabel("TotalSpeed"));
    motionPanel.add(totalSpeedField);
    motionPanel.add(createLabel("AngularDiameter"));
    motionPanel.add(angularDiameterField);
    motionPanel.add(createLabel("Magnitude"));
    motionPanel.add(magnitudeField);
    // Main text box
    JPanel textBox = new JPanel();
    textBox.setLayout(new BoxLayout(textBox, BoxLayout.Y_AXIS));
    textBox.add(datePanel);
    textBox.add(SwingUtils.createRigidArea(10, 10));
    textBox.add(idPanel);
    textBox.add(SwingUtils.createRigidArea(10, 10));
    textBox.add(physicsPanel);
    textBox.add(SwingUtils.createRigidArea(10, 10));
    textBox.add(motionPanel);
    // Center panels
    chart = new CoordinateSystemsPanel();
    // Two equal columns, text on the left and the coordinate chart on the right.
    JPanel centerPanel = new JPanel(new GridLayout(0, 2, 10, 0));
    centerPanel.add(textBox);
    centerPanel.add(chart);
    // Setup
    navBar = new CorrectionOptionsPanel();
    // Toggling any correction box recomputes the display through UnitChangeListener.
    navBar.addItemListener(new UnitChangeListener(this));
    navBar.getComponent(1).setVisible(false);
    navBar.getComponent(2).setVisible(false);
    setName("Star");
    setLayout(new BorderLayout(0, 10));
    add(centerPanel, BorderLayout.CENTER);
    add(navBar, BorderLayout.SOUTH);
    setBorder(SwingUtils.createPaddingBorder(10));
    addMouseListener(new ContextMenu2(this));
    SwingUtils.useSmallSizeVariant(this);
  }

  protected void finalize() throws Throwable {
    super.finalize();
  }

  /**
   * Version 2 holds the viewpoint name, the star's HIP number and three unused doubles; version 1
   * has a longer layout whose extra fields are read and discarded in order. The viewpoint is set
   * before the star, and each setter refreshes the display.
   */
  public final void read(DataInput is) throws IOException {
    byte version = is.readByte();
    if (version == 2) { // newest
      setSelectedStar(Preferences2.getLocationList().findByName(is.readUTF()));
      // The HIP number written by write is star.getRank(), so the same star is looked up again
      // here.
      setStar(StarCatalog.instance.findByHip(is.readInt()));
      is.readDouble();
      is.readDouble();
      is.readDouble();
    } else if (version == 1) { // older
      String selectedStarName = is.readUTF();
      // Skip old settings that are no longer used
      is.readShort();
      for (int i=0; i < 17; i++) is.readDouble();
      for (int i=0; i < 2; i++) is.readUTF();
      for (int i=0; i < 3; i++) is.readDouble();
      Location location = Preferences2.getLocationList().findByName(selectedStarName);
      setSelectedStar(location);
      // In version 1 the HIP number follows the skipped block and comes before three trailing
      // ints.
      setStar(StarCatalog.instance.findByHip(is.readInt()));
      is.readInt();
      is.readInt();
      is.readInt();
    } else throw new ByteIOException(version);
  }

  /**
   * Writes the version 2 layout that read expects: viewpoint name, HIP number and three zero
   * doubles.
   */
  public final void write(DataOutput os) throws IOException {
    os.writeByte(2);
    // With no viewpoint, a fixed string of asterisks is written and then looked up by name on
    // read.
    os.writeUTF(selectedStar == null ? "********" : selectedStar.name);
    // Zero marks that no star is selected.
    os.writeInt(star == null ? 0 : star.getRank());
    os.writeDouble(0d); // obsolete
    os.writeDouble(0d);
    os.writeDouble(0d);
  }

  public final LineSource getLineSource() {
    return new StarTextReader(this);
  }

  /**
   * Correction flags from the options bar: aberration, light time, refraction and the jNow box,
   * all used by updateDisplay.
   */
  private boolean isFirstChecked() {return navBar.aberrationBox.isSelected();}
  private boolean isSecondChecked(){return navBar.lightTimeBox.isSelected();}
  private boolean isThirdChecked() {return navBar.refractionBox.isSelected();}
  private boolean isFourthChecked(){return navBar.jNowBox.isSelected();}

  public final List getTextLines() {
    StarTextReader r = new StarTextReader(this);
    // lines holds the panel rows collected by the reader; removing the highest index first keeps
    // each later index pointing at the intended row.
    List lines = r.lines;
    // Leave out panels that are not wanted in the text
    lines.remove(7);
    lines.remove(6);
    lines.remove(4);
    lines.remove(0);
    List list = new ArrayList(32);
    while (r.hasNext()) {
      String line = r.next();
      // Scans back for the last non-space character; a line of only spaces is left as it is.
      int i = line.length();
      // Trim off trailing whitespace, but not leading whitespace
      while (--i >= 0) {
        if (line.charAt(i) != ' ') {
          line = line.substring(0, i + 1);
          break;
        }
      }
      // Collapses the padding before the separator, so "Mass      | 1.2" becomes "Mass: 1.2"; a
      // line with no '|' is unchanged because the loop starts at -1.
      int j = line.indexOf('|');
      for (i = j; --i >= 0; ) {
        if (line.charAt(i) != ' ') {
          line = line.substring(0, i + 1) + ':' + line.substring(j + 1);
          break;
        }
      }
      list.add(line);
    }
    // Drop the line that follows each blank line
    int i = list.size();
    while (--i >= 0) {
      if (((String)list.get(i)).length() == 0) list.remove(i + 1);
    }
    // Removes the first remaining line, which has no blank line before it to trigger the loop
    // above.
    list.remove(0); // drop the first line
    return list;
  }

  /**
   * Locations are compared by identity, so setting the same location again does no work; setStar
   * always refreshes.
   */
  public final void setSelectedStar(Location location) {
    if (selectedStar != location) {
      selectedStar = location;
      refreshFields();
      updateDisplay();
    }
  }

  public final void setStar(Star star) {
    this.star = star;
    refreshFields();
    updateDisplay();
  }

  /**
   * Label text comes from the Label bundle; the tooltip repeats it so a clipped label can still be
   * read.
   */
  private static JLabel createLabel(String name) {
    JLabel label = new JLabel(LabelResources.getLabelFromBundle(
      "Resources/Bundles/Label/Label", name, new Object[0]));
    label.setToolTipText(label.getText());
    return label;
  }

  /**
   * An empty title skips the bundle lookup; the result is a two-column grid with a titled padding
   * border.
   */
  private static JPanel createTitledPanel(String title) {
    if (title.length() > 0)
      title = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", title, new Object[0]);
    JPanel p = new JPanel(new GridLayout(0, 2, 10, 0));
    p.setBorder(SwingUtils.createTitledPaddingBorder(title, 5, 5));
    return p;
  }

  /**
   * Fills the fields that depend only on the star; a null star clears them, and ValueField then
   * shows "-". Catalog numbers of 0 also show as "-" because formatCatalogNumber returns null for
   * them.
   */
  private void refreshFields() {
    if (star == null) {
      nameField.setText(null);
      harvardField.setText(null);
      flamsteedField.setText(null);
      bayerField.setText(null);
      variableField.setText(null);
      durchmusterungField.setText(null);
      henryDraperField.setText(null);
      hipField.setText(null);
      tychoField.setText(null);
      ageField.setText(null);
      bvColorField.setText(null);
      temperatureField.setText(null);
      luminosityField.setText(null);
      massField.setText(null);
      radiusField.setText(null);
      absoluteMagnitudeField.setText(null);
    } else {
      nameField.setText(getDisplayName());
      harvardField.setText(formatCatalogNumber(star.getCatalogId()));
      flamsteedField.setText(getHenryDraperName());
      bayerField.setText(getBayerDesignation());
      variableField.setText(star.getComment());
      durchmusterungField.setText(star.getNote());
      henryDraperField.setText(formatCatalogNumber(star.getPriority()));
      hipField.setText(formatCatalogNumber(star.getRank()));
      tychoField.setText(getTychoName());
      ageField.setText(formatCatalogNumber(star.getEpoch()));
      bvColorField.setFormattedValue(star.getColorIndex(), "%1$.3f");
      temperatureField.setValueWithUnit(star.getTemperature(), SkyUnits.KELVIN);
      luminosityField.setValueWithUnit(star.luminosity, SkyUnits.SOLAR_LUMINOSITY);
      massField.setValueWithUnit(star.getMass(), SkyUnits.SOLAR_MASS);
      radiusField.setValueWithUnit(star.radius, SkyUnits.SOLAR_RADIUS);
      absoluteMagnitudeField.setFormattedValue(star.getAbsoluteMagnitude(), "%1$.3f");
    }
  }

  /**
   * Recomputes the fields that depend on time, viewpoint and the correction boxes, and refreshes
   * the chart. The time is read from the body system on every call, so the listeners simply call
   * this again whenever the simulation or options change.
   */
  final void updateDisplay() {
    Simulation system = document.bodySystem;
    double time = system.time;
    // Update references to locations
    dateField.setText(unitFormatter.formatDate(time));
    dateField.setToolTipText(unitFormatter.formatDetailed(time));
    if (selectedStar == null) {
      viewpointField.setText(null);
    } else {
      viewpointField.setText(selectedStar.name);
      viewpointField.setToolTipText(UiUtils.formatObjectInfo(selectedStar, session));
    }

    // Update references to stars
    if (star == null) {
      constellationField.setText(null);
      distanceField.setText(null);
      radialSpeedField.setText(null);
      transverseSpeedField.setText(null);
      totalSpeedField.setText(null);
      angularDiameterField.setText(null);
      magnitudeField.setText(null);
      chart.refresh();
    } else {
      ((Observation)observation).particle = star;
      observation.scale = time;
      // The viewpoint body is found by the location's reference number.
      Body obs = (selectedStar == null) ? null : system.getFamilyById(selectedStar.refNo);
      if ((obs == null) || (selectedStar == null)) {
        starPosition.setZero();
        starVelocity.setZero();
      } else {
        CelestialBody b = obs.star;
        // The body's orbit must already be at the current time, so the location's position and
        // velocity are taken at the same instant as the star.
        if (!$assertionsDisabled && !(b.orbit.getEpoch() == time)) throw new AssertionError();
        // The location's position and velocity relative to its body are added to the body's own
        // position and velocity.
        b.orbit.positionAt(selectedStar, starPosition).add(b.getPosition());
        b.orbit.velocityAt(selectedStar, starVelocity).add(b.getVelocity());
      }
      observation.viewpointPosition = starPosition;
      observation.viewpointVelocity = starVelocity;
      observation.aberrationCorrection = isFirstChecked();
      observation.lightTimeCorrection = isSecondChecked();
      // Update constellation
      observation.getPositionInto(cartesian);
      cartesian.transform(EclipticFrames.eclipticRotation);
      cartesian.transform(Constellations.frame);
      spherical.setFromCartesian(cartesian);
      BoundaryModel constellation = Constellations.find(
        spherical.longitude, spherical.latitude);
      constellationField.setText(constellation.description);
      // Distance is the square root of the squared distance, shown in light years.
      distanceField.setValueWithUnit(Math.sqrt(observation.getDistanceSquared()), SkyUnits.LIGHT_YEAR);
      radialSpeedField.setValueWithUnit(observation.getRadialVelocity(), SkyUnits.KILOMETER_PER_SECOND);
      transverseSpeedField.setValueWithUnit(observation.getTransverseSpeed(), SkyUnits.KILOMETER_PER_SECOND);
      totalSpeedField.setValueWithUnit(observation.getRelativeSpeed(), SkyUnits.KILOMETER_PER_SECOND);
      angularDiameterField.setValueWithUnit(observation.getAngularDiameter(), milliarcsecond);
      magnitudeField.setFormattedValue(observation.getMagnitude(), "%1$.3f");
      chart.setSelection(observation);
      // The chart also receives the refraction and jNow flags, which the fields above do not use.
      chart.updateValues(isFourthChecked(), obs, selectedStar, time, isThirdChecked());
    }
  }

  /**
   * Rejects negative numbers; 0 means no catalog number, so 42 gives "42" and 0 gives null.
   */
  private static String formatCatalogNumber(long number) {
    if (!(number >= 0)) throw new IllegalArgumentException();
    return (number == 0) ? null : String.format("%1$d", number);
  }

  /**
   * Picks the first available name in this order: Bayer designation, Henry Draper name, comment,
   * HIP number, TYC number, epoch, and finally star.name.
   */
  private String getDisplayName() {
    String name;
    if ((name = getBayerDesignation()) != null) {
      // use the designation only if the star's name starts with a Greek letter
      char c = star.name.charAt(0);
      // The Bayer designation wins only when star.name begins with a character between the alpha
      // and omega symbols; otherwise star.name itself is used.
      return ((GreekLetter.ALPHA.symbol <= c) && (c <= GreekLetter.OMEGA.symbol)) ?
        name : star.name;
    } else if ((name = getHenryDraperName()) != null) {
      return name;
    } else if ((name = star.getComment()) != null && name.length() > 0) {
      return name;
    } else if (star.getRank() > 0) {
      return "HIP "+star.getRank();
    } else if (star.getGroup() > 0) {
      return "TYC "+getTychoName();
    } else if (star.getEpoch() > 0) {
      return ""+star.getEpoch();
    } else return star.name;
  }

  private String getHenryDraperName() {
    // Don't show henry draper name if undefined
    short draper;
    // Zero flags mean no number. Otherwise the number is followed by the constellation's source
    // when ConstellationCatalog finds one, so 123 becomes "123", a space, and that source.
    if ((draper = star.getFlags()) == 0) return null;
    String text = formatCatalogNumber(draper);
    BoundaryModel constellation;
    // Only list constellation id if found
    if ((constellation = ConstellationCatalog.instance.find(star.getSource())) != null) {
      text += " " + constellation.source;
    }
    return text;
  }

  /**
   * Reads the first three characters of the designation as a Greek letter abbreviation; an unknown
   * abbreviation gives null.
   */
  private String getBayerDesignation() {
    // No designation
    if (star.getDesignation().length() == 0) return null;
    // Confirm valid greek letter name
    GreekLetter letter = GreekLetter.fromAbbreviation(star.getDesignation().substring(0, 3));
    if (letter == null) return null;
    // Example: a four-character designation yields the letter's name, "-", and the fourth
    // character, then the constellation source if one is found.
    String text = letter.name;
    // Append extra digit to name, if any
    if (star.getDesignation().length() > 3) text += "-" + star.getDesignation().substring(3);
    BoundaryModel constellation;
    // Only list abbreviated constellation name if valid
    if ((constellation = ConstellationCatalog.instance.find(star.getSource())) != null) {
      text += " " + constellation.source;
    }
    return text;
  }

  /**
   * Joins group, subgroup and level with hyphens, so 1234, 56 and 1 give "1234-56-1"; a group of 0
   * or less gives null.
   */
  private String getTychoName() {
    short group = star.getGroup();
    short subgroup = star.getSubgroup();
    byte level = star.getLevel();
    return (group > 0) ? formatCatalogNumber(group) + '-' + formatCatalogNumber(subgroup) + '-' + 
      formatCatalogNumber(level) : null;
  }
}
