/*
 * Builds a Swing form that describes a family of bodies to create around the star of a given body.
 * The form holds a name, a count and a type. Colour, luminosity, mass, radius and six orbital
 * elements each get a from/to range, a bias slider and a random checkbox. Patterns are
 * ElementConfig objects holding values relative to the star and its existing orbits: applyPattern
 * turns one into absolute field values and fillPattern does the inverse, so the two must mirror
 * each other. Built-in patterns are XML resources chosen by index into patternNames, and the first
 * panel built caches pattern 2 for every later panel.
 */
package syvidor;

import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTextField;

public class FamilyEditorPanel extends JPanel {
    /**
     * Order matters: the constructor adds one combo entry per name, so combo index i stands for
     * patternNames[i]. loadPattern turns that same index into a resource path, e.g. index 2 gives
     * "Resources/Patterns/2DEquidistantCircles.xml". The names are also the bundle keys for the
     * shown labels.
     */
    private static final String[] patternNames = {
        /* 0 */	"QuickSetup",
        /* 1 */	"2DConcentricCircles",
        /* 2 */	"2DEquidistantCircles",
        /* 3 */	"2DProtoplanetaryDisk",
        /* 4 */	"2DConfocalEllipses",
        /* 5 */	"2DConfocalHyperbolae",
        /* 6 */	"3DCollapsingCloud",
        /* 7 */	"3DEquidistantCircles",
        /* 8 */	"3DGlobularCluster",
        /* 9 */	"3DProtoplanetaryDisk",
        /* 10 */ "3DSpiralStructure",
        /* 11 */ "Heart",
        /* 12 */ "BallOfString",
    };

    /**
     * Shared by all panels; set only on the first construction, then passed to applyPattern by
     * every later constructor.
     */
    static ElementConfig defaultPattern;

    private Simulation simulation;
    private Formatter unitSettings;

    /**
     * Supplies the star whose luminosity, mass and radius scale the pattern, and the children that
     * getReferenceScale and findPrimaryBody inspect.
     */
    Body body;

    /**
     * One verifier is shared by every editable control; it is created during field initialization,
     * before the constructor body builds any of the controls it checks.
     */
    private ElementInputVerifier2 inputVerifier = new ElementInputVerifier2(this);

    AutocompleteField bodyPicker;

    NumberField sizeField;
    JComboBox   presetBox;
    JTextField  nameField;
    ItemComboBox typeBox;

    /**
     * The two colour buttons are the from and to ends of the colour range: applyPattern fills them
     * from pattern.color and pattern.colorTo.
     */
    ColorButton colorButton;
    ColorButton borderColorButton;
    private JButton colorCopyButton;
    JSlider    colorBiasSlider;
    JCheckBox  colorRandomBox;

    /**
     * Each quantity below has the same five controls: a from field, a to field, a copy button
     * between them, a bias slider and a random checkbox, laid out as one row by makeQuantityRow.
     */
    CoordinateField luminosityField;
    CoordinateField luminosityToField;
    private JButton luminosityCopyButton;
    JSlider    luminosityBiasSlider;
    JCheckBox  luminosityRandomBox;

    CoordinateField massField;
    CoordinateField massToField;
    private JButton massCopyButton;
    JSlider    massBiasSlider;
    JCheckBox  massRandomBox;

    CoordinateField radiusField;
    CoordinateField radiusToField;
    JButton     radiusCopyButton;
    JSlider    radiusBiasSlider;
    JCheckBox  radiusRandomBox;

    CoordinateField semiMajorField;
    CoordinateField semiMajorToField;
    private JButton semiMajorCopyButton;
    JSlider    semiMajorBiasSlider;
    JCheckBox  semiMajorRandomBox;

    CoordinateField eccentricityField;
    CoordinateField eccentricityToField;
    private JButton eccentricityCopyButton;
    JSlider    eccentricityBiasSlider;
    JCheckBox  eccentricityRandomBox;

    CoordinateField inclinationField;
    CoordinateField inclinationToField;
    private JButton inclinationCopyButton;
    JSlider    inclinationBiasSlider;
    JCheckBox  inclinationRandomBox;

    CoordinateField ascNodeField;
    CoordinateField ascNodeToField;
    private JButton ascNodeCopyButton;
    JSlider    ascNodeBiasSlider;
    JCheckBox  ascNodeRandomBox;

    CoordinateField periLongField;
    CoordinateField periLongToField;
    private JButton periLongCopyButton;
    JSlider    periLongBiasSlider;
    JCheckBox  periLongRandomBox;

    CoordinateField meanLongField;
    CoordinateField meanLongToField;
    private JButton meanLongCopyButton;
    JSlider    meanLongBiasSlider;
    JCheckBox  meanLongRandomBox;

    /**
     * Controls are built first and the default pattern applied last, since applyPattern writes to
     * nearly every field and would fail on any still null. The asserts only run when assertions
     * are enabled.
     */
    public FamilyEditorPanel(Simulation simulation, Formatter unitSettings, Body body) {
        assert simulation != null;
        assert unitSettings != null;
        assert body != null;
        this.simulation = simulation;
        this.unitSettings = unitSettings;
        this.body = body;

        // Parent/Body picker
        {
            AutocompleteField a = new AutocompleteField(this.simulation);
            a.setInputVerifier(inputVerifier);
            this.bodyPicker = a;
        }
        // The picker starts on the body's star; pinning the maximum size to the preferred size
        // stops the horizontal Box from stretching it, as is also done for the size field and the
        // preset box.
        bodyPicker.setObject(body.star);
        bodyPicker.setMaximumSize(bodyPicker.getPreferredSize());

        // Family size
        {
            NumberField a = new NumberField("FamilySize", 0L, 3, 4);
            a.textField.setInputVerifier(inputVerifier);
            this.sizeField = a;
        }
        JLabel n1 = sizeField.label;
        JTextField f1 = sizeField.textField;
        f1.setMaximumSize(f1.getPreferredSize());

        // Preset
        presetBox = new JComboBox();
        // Labels come from the bundle in array order, keeping combo index i aligned with
        // patternNames[i], the index loadPattern expects.
        for (int i = 0; i < patternNames.length; ++i) {
            String item = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", patternNames[i], new Object[0]);
            presetBox.addItem(item);
        }
        presetBox.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "QuickSetup2", new Object[0]));
        // Allowing as many visible rows as there are items shows the whole preset list without a
        // scrollbar.
        presetBox.setMaximumRowCount(presetBox.getItemCount());
        presetBox.setRenderer(new PresetItemRenderer(this));
        presetBox.addActionListener(new PresetChooserListener(this));
        presetBox.setSelectedIndex(0);
        presetBox.setMaximumSize(presetBox.getPreferredSize());
        JButton openButton, saveButton;
        {
            // Both listeners keep this panel: opening ends in applyPattern, saving starts with
            // fillPattern.
            JButton a = new JButton(LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control", "File+Open+Text", new Object[0]));
            a.addActionListener(new OpenPatternListener(this));
            openButton = a;
            a = new JButton(LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control", "File+SaveAs+Text", new Object[0]));
            a.addActionListener(new SavePatternListener(this));
            saveButton = a;
        }

        // Top row
        Box box0;
        {
            // Top row: parent label and picker, then the family size, with glue pushing the help
            // button to the right edge.
            Box b = Box.createHorizontalBox();
            b.add(createLabel("?Parent", bodyPicker));
            b.add(SwingUtils.createRigidArea(5, 5));
            b.add(bodyPicker);
            b.add(SwingUtils.createRigidArea(25, 10));
            b.add(n1);
            b.add(SwingUtils.createRigidArea(5, 5));
            b.add(f1);
            b.add(Box.createHorizontalGlue());
            b.add(HelpUtils.createHelpButton("SyviDor-Help/Menus/Edit/AddFamily.html"));
            b.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
            box0 = b;
        }

        // Second row
        Box box1;
        {
            // Second row: preset choice on the left, glue, then the open and save buttons on the
            // right.
            Box b = Box.createHorizontalBox();
            b.add(presetBox);
            b.add(Box.createHorizontalGlue());
            b.add(openButton);
            b.add(saveButton);
            b.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
            box1 = b;
        }

        // Physical panel fields
        {
            JTextField a = new JTextField(14);
            a.setInputVerifier(inputVerifier);
            a.addMouseListener(new TextFieldMouseListener(a));
            this.nameField = a;
        }
        {
            // The type list is BodyType.VALUES, so the selected item is a BodyType, which
            // isCustomPattern and fillPattern cast to directly. applyPattern changes the selection
            // through setPresetSilently so that this listener does not react.
            ItemComboBox a = new ItemComboBox(BodyType.VALUES);
            a.setInputVerifier(inputVerifier);
            a.addActionListener(new PresetSelectionListener(this, a));
            this.typeBox = a;
        }
        {
            colorButton = createColorField();
            borderColorButton = createColorField();
            colorCopyButton = createCopyButton(colorButton, borderColorButton);
            colorBiasSlider = createSlider();
            colorRandomBox = createCheckBox();
        }
        {
            luminosityField = createQuantityField("?Luminosity", ElementKey.S_LUMINOSITY);
            luminosityToField = createQuantityField("?Luminosity", ElementKey.S_LUMINOSITY);
            luminosityCopyButton = createCopyButton(luminosityField, luminosityToField);
            luminosityBiasSlider = createSlider();
            luminosityRandomBox = createCheckBox();
        }
        {
            massField = createQuantityField("?Mass", ElementKey.S_MASS);
            massToField = createQuantityField("?Mass", ElementKey.S_MASS);
            massCopyButton = createCopyButton(massField, massToField);
            massBiasSlider = createSlider();
            massRandomBox = createCheckBox();
        }
        {
            radiusField = createQuantityField("?Radius", ElementKey.S_RADIUS);
            radiusToField = createQuantityField("?Radius", ElementKey.S_RADIUS);
            radiusCopyButton = createCopyButton(radiusField, radiusToField);
            radiusBiasSlider = createSlider();
            radiusRandomBox = createCheckBox();
        }

        // Physical panel
        ColumnPanel panel0;
        {
            // Every row has seven cells in one column order (label, from, copy, to, unit, bias,
            // random) so ColumnPanel can align them. The colour row puts an empty label in the
            // unit column, and makeRow pads short rows with empty labels.
            JComponent[][] rows = new JComponent[][] {
                makeRow("?Name", nameField),
                makeRow("?Type", typeBox),
                new JComponent[] {
                    createLabel("?Color", colorButton),
                    colorButton, colorCopyButton,
                    borderColorButton, new JLabel(),
                    colorBiasSlider, colorRandomBox,
                },
                makeQuantityRow(luminosityField, luminosityCopyButton, luminosityToField, luminosityBiasSlider, luminosityRandomBox),
                makeQuantityRow(massField, massCopyButton, massToField, massBiasSlider, massRandomBox),
                makeQuantityRow(radiusField, radiusCopyButton, radiusToField, radiusBiasSlider, radiusRandomBox),
            };
            ColumnPanel a = new ColumnPanel(rows, 5);
            a.setBorder(SwingUtils.createTitledPaddingBorder(
                    LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "Physical+Name", new Object[0]), 5, 5));
            a.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "Physical+Description", new Object[0]));
            panel0 = a;
        }

        // Orbit panel
        {
            // Semi-major axes use distance units, eccentricity its own key, and the remaining four
            // elements angle units, each resolved through the user's unit settings.
            semiMajorField      = createQuantityField("?SemiMajor", ElementKey.S_DISTANCE);
            semiMajorToField    = createQuantityField("?SemiMajor", ElementKey.S_DISTANCE);
            semiMajorCopyButton = createCopyButton(semiMajorField, semiMajorToField);
            semiMajorBiasSlider = createSlider();
            semiMajorRandomBox  = createCheckBox();
        }
        {
            eccentricityField        = createQuantityField("?Eccentricity", ElementKey.S_ECCENTRICITY);
            eccentricityToField      = createQuantityField("?Eccentricity", ElementKey.S_ECCENTRICITY);
            eccentricityCopyButton   = createCopyButton(eccentricityField, eccentricityToField);
            eccentricityBiasSlider   = createSlider();
            eccentricityRandomBox    = createCheckBox();
        }
        {
            inclinationField        = createQuantityField("?Inclination", ElementKey.S_ANGLE);
            inclinationToField      = createQuantityField("?Inclination", ElementKey.S_ANGLE);
            inclinationCopyButton   = createCopyButton(inclinationField, inclinationToField);
            inclinationBiasSlider   = createSlider();
            inclinationRandomBox    = createCheckBox();
        }
        {
            ascNodeField        = createQuantityField("?AscNode", ElementKey.S_ANGLE);
            ascNodeToField      = createQuantityField("?AscNode", ElementKey.S_ANGLE);
            ascNodeCopyButton   = createCopyButton(ascNodeField, ascNodeToField);
            ascNodeBiasSlider   = createSlider();
            ascNodeRandomBox    = createCheckBox();
        }
        {
            periLongField       = createQuantityField("?PeriLong", ElementKey.S_ANGLE);
            periLongToField     = createQuantityField("?PeriLong", ElementKey.S_ANGLE);
            periLongCopyButton  = createCopyButton(periLongField, periLongToField);
            periLongBiasSlider  = createSlider();
            periLongRandomBox   = createCheckBox();
        }
        {
            meanLongField       = createQuantityField("?MeanLong", ElementKey.S_ANGLE);
            meanLongToField     = createQuantityField("?MeanLong", ElementKey.S_ANGLE);
            meanLongCopyButton  = createCopyButton(meanLongField, meanLongToField);
            meanLongBiasSlider  = createSlider();
            meanLongRandomBox   = createCheckBox();
        }
        ColumnPanel panel1;
        {
            JComponent[][] rows = new JComponent[][] {
                makeQuantityRow(semiMajorField,     semiMajorCopyButton,     semiMajorToField,     semiMajorBiasSlider,     semiMajorRandomBox),
                makeQuantityRow(eccentricityField,  eccentricityCopyButton,  eccentricityToField,  eccentricityBiasSlider,  eccentricityRandomBox),
                makeQuantityRow(inclinationField,   inclinationCopyButton,   inclinationToField,   inclinationBiasSlider,   inclinationRandomBox),
                makeQuantityRow(ascNodeField,       ascNodeCopyButton,       ascNodeToField,       ascNodeBiasSlider,       ascNodeRandomBox),
                makeQuantityRow(periLongField,      periLongCopyButton,      periLongToField,      periLongBiasSlider,      periLongRandomBox),
                makeQuantityRow(meanLongField,      meanLongCopyButton,      meanLongToField,      meanLongBiasSlider,      meanLongRandomBox),
            };
            ColumnPanel a = new ColumnPanel(rows, 5);
            a.setBorder(SwingUtils.createTitledPaddingBorder(
                    LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "Orbital+Name", new Object[0]), 5, 5));
            a.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "Orbital+Description", new Object[0]));
            panel1 = a;
        }

        // Main panel
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Stacks the top row, a separator, the preset row and then the physical and orbital panels
        // vertically, with fixed gaps between them.
        add(box0);
        add(new JSeparator());
        add(box1);
        add(SwingUtils.createRigidArea(10, 10));
        add(panel0);
        add(SwingUtils.createRigidArea(10, 10));
        add(panel1);
        SwingUtils.useSmallSizeVariant(this);

        // Loaded lazily on the first construction only; later panels reuse the cached pattern.
        if (defaultPattern == null)
            defaultPattern = loadPattern(2);
        applyPattern(defaultPattern);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public String toString() {
        return this.getClass().getName();
    }


    /**
     * Puts both colour buttons in mode 0 when either luminosity bound is positive and in mode 1
     * otherwise: a range from 0 to 0 gives mode 1, while 0 to 2 gives mode 0. applyPattern calls
     * this last so the mode matches the luminosities it just set.
     */
    final void updateRandomFields() {
        if (luminosityField.getValue() > 0 || luminosityToField.getValue() > 0) {
            colorButton.setMode(0);
            borderColorButton.setMode(0);
        } else {
            colorButton.setMode(1);
            borderColorButton.setMode(1);
        }
    }

    /**
     * Pads a label and a single control with five empty labels to the seven cells of a quantity
     * row.
     */
    private static JComponent[] makeRow(String key, JComponent ctrl) {
        return new JComponent[] { createLabel(key, ctrl), ctrl, new JLabel(), new JLabel(), new JLabel(), new JLabel(), new JLabel(), };
    }

    /**
     * Only the from field's unit selector is placed in the row, so giving the to field's selector
     * the same model lets that one visible choice drive both fields. Sharing happens only when
     * both selectors are UnitComboBox instances.
     */
    private static JComponent[] makeQuantityRow(CoordinateField ctrl0, JButton copyButton, CoordinateField ctrl1,
            JSlider biasSlider, JCheckBox randomBox)
    {
        // Both unit boxes share one model
        if (ctrl0.unitSelector instanceof UnitComboBox && ctrl1.unitSelector instanceof UnitComboBox) {
            UnitComboBox box0 = (UnitComboBox) ctrl0.unitSelector;
            UnitComboBox box1 = (UnitComboBox) ctrl1.unitSelector;
            box1.setModel(box0.getModel());
        }
        return new JComponent[] { ctrl0.label, ctrl0.textField, copyButton, ctrl1.textField, ctrl0.unitSelector, biasSlider, randomBox };
    }

    /**
     * The field starts in the unit the user's settings give for this key. A unit choice is passed
     * only when the key has more than one unit; otherwise null is passed.
     */
    private CoordinateField createQuantityField(String label, ElementKey unit) {
        NumericValue quantity = new NumericValue(unitSettings.getUnit(unit));
        CoordinateField a = new CoordinateField(label, quantity, unit.units.units.length > 1 ? unit : null, 9, 14, 1);
        a.textField.setInputVerifier(inputVerifier);
        a.unitSelector.setInputVerifier(inputVerifier);
        return a;
    }

    /**
     * Text and tooltip are two bundle entries derived from one key, e.g. "?Mass" reads "?Mass+10"
     * for the label and "?Mass+50" for the tooltip.
     */
    private static JLabel createLabel(String name, JComponent forComponent) {
        JLabel a = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", name + "+10", new Object[0]));
        a.setLabelFor(forComponent);
        a.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", name + "+50", new Object[0]));
        return a;
    }

    private ColorButton createColorField() {
        ColorButton a = new ColorButton();
        a.setInputVerifier(inputVerifier);
        return a;
    }

    /**
     * The listener is given the target before the source, the reverse of this method's parameters.
     * As a mouse listener it reacts to clicks, not to keyboard activation of the button.
     */
    private JButton createCopyButton(JComponent from, JComponent to) {
        JButton a = new JButton(IconCache.getIcon("Evolve+StepForward"));
        a.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Copy", new Object[0]));
        a.addMouseListener(new CopyOnClickListener(this, to, from));
        return a;
    }

    /**
     * For quantities only the text is copied between the two fields; the unit is already common
     * through the shared unit model.
     */
    private JButton createCopyButton(CoordinateField from, CoordinateField to) {
        return createCopyButton(from.textField, to.textField);
    }

    /**
     * Range -10 to 10 with snapping to single steps, starting at the midpoint 0, so the initial
     * tooltip reads the bias label followed by "=0".
     */
    private JSlider createSlider() {
        JSlider a = new JSlider(-10, 10);
        a.setMajorTickSpacing(5);
        a.setMinorTickSpacing(1);
        a.setSnapToTicks(true);
        a.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Bias", new Object[0]) + "=" + a.getValue());
        a.addChangeListener(new BiasSliderListener(this, a));
        return a;
    }

    private static JCheckBox createCheckBox() {
        JCheckBox a = new JCheckBox(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Random", new Object[0]));
        a.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Random2", new Object[0]));
        return a;
    }


    /**
     * This is true when BLACK_HOLE is an ancestor of the selected type, as decided by
     * BodyType.isAncestorOf.
     */
    final boolean isCustomPattern() {
        // The cast relies on typeBox being filled from BodyType.VALUES.
        BodyType type = (BodyType) typeBox.getSelectedItem();
        return BodyType.BLACK_HOLE.isAncestorOf(type);
    }

    /**
     * Sets the radius fields from the masses given in the mass fields.
     */
    final void updateSecondaryFields() {
        // Each bound is derived on its own from the matching mass bound, overwriting any radius
        // typed in before.
        radiusField.setValue(Astrophysics.gravitationalLengthOf(massField.getValue()));
        radiusToField.setValue(Astrophysics.gravitationalLengthOf(massToField.getValue()));
    }

    /**
     * Reads a bundled pattern through the system class loader with the platform default charset,
     * unlike pattern files, which are read as UTF-8. An IOException is printed rather than passed
     * to the caller.
     */
    static ElementConfig loadPattern(int index) {
        String name = patternNames[index];
        String path = "Resources/Patterns/" + name + ".xml";
        ElementConfig config = null;

        try (
            InputStream is = ClassLoader.getSystemResourceAsStream(path);
            InputStreamReader is2 = new InputStreamReader(is);
            BufferedReader is3 = new BufferedReader(is2);
        ) {
            config = new ElementConfig();
            config.load(is3);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Converts the relative pattern into absolute field values. Luminosity, mass and radius become
     * multiples of the star's values, semi-major axes multiples of getReferenceScale, eccentricity
     * is copied as is, and the four angles become offsets from the primary body's orbit. For
     * example pattern.mass 0.001 with a star mass of 2e30 shows 2e27, and pattern.semiMajor 2 with
     * a reference scale of 5e10 shows 1e11.
     */
    final void applyPattern(ElementConfig pattern) {
        CelestialBody star = body.star;

        sizeField.setValue(pattern.size);
        // The placeholder "DEFAULT" becomes the star's name plus a slash, e.g. a star named "Sol"
        // gives "Sol/"; fillPattern maps that text back to the placeholder.
        nameField.setText(pattern.name.equals("DEFAULT") ? defaultName(star) : pattern.name);
        // Selecting silently keeps PresetSelectionListener from reacting to a change made by the
        // pattern itself.
        setPresetSilently(typeBox, BodyType.fromCode(pattern.type));

        colorButton.setColor(pattern.color);
        borderColorButton.setColor(pattern.colorTo);
        colorBiasSlider.setValue(pattern.colorBias);
        colorRandomBox.setSelected(pattern.colorRandom);

        // setValueIfChanged rewrites a field only when its value differs from the computed one, so
        // fields already holding that value are left untouched.
        setValueIfChanged(luminosityField,          pattern.luminosity          * star.luminosity);
        setValueIfChanged(luminosityToField,        pattern.luminosityTo        * star.luminosity);
        luminosityBiasSlider.setValue(pattern.luminosityBias);
        luminosityRandomBox.setSelected(pattern.luminosityRandom);

        setValueIfChanged(massField,                pattern.mass                * star.getMass());
        setValueIfChanged(massToField,              pattern.massTo              * star.getMass());
        massBiasSlider.setValue(pattern.massBias);
        massRandomBox.setSelected(pattern.massRandom);

        setValueIfChanged(radiusField,              pattern.radius              * star.radius);
        setValueIfChanged(radiusToField,            pattern.radiusTo            * star.radius);
        radiusBiasSlider.setValue(pattern.radiusBias);
        radiusRandomBox.setSelected(pattern.radiusRandom);

        double orbitInclinationOrigin;
        double orbitAscNodeOrigin;
        double orbitPeriLongOrigin;
        double orbitMeanLongOrigin;
        // Without a primary body all angle origins are 0, so the pattern's angles are used as
        // absolute values.
        Body primary = findPrimaryBody();
        if (primary == null) {
            orbitInclinationOrigin = 0;
            orbitAscNodeOrigin = 0;
            orbitPeriLongOrigin = 0;
            orbitMeanLongOrigin = 0;
        } else {
            orbitInclinationOrigin = primary.orbit.inclination;
            orbitAscNodeOrigin = primary.orbit.ascendingNode;
            // Both the periapsis and the mean longitude are measured from the primary's periapsis
            // longitude.
            orbitPeriLongOrigin = orbitMeanLongOrigin = primary.orbit.periapsisLongitude;
        }
        // Same scale fillPattern divides by, so a saved semi-major axis is relative to the
        // existing children's orbits.
        double referenceScale = getReferenceScale();
        setValueIfChanged(semiMajorField,           pattern.semiMajor           * referenceScale);
        setValueIfChanged(semiMajorToField,         pattern.semiMajorTo         * referenceScale);
        semiMajorBiasSlider.setValue(pattern.semiMajorBias);
        semiMajorRandomBox.setSelected(pattern.semiMajorRandom);

        setValueIfChanged(eccentricityField,        pattern.eccentricity);
        setValueIfChanged(eccentricityToField,      pattern.eccentricityTo);
        eccentricityBiasSlider.setValue(pattern.eccentricityBias);
        eccentricityRandomBox.setSelected(pattern.eccentricityRandom);

        setValueIfChanged(inclinationField,         orbitInclinationOrigin + pattern.inclination);
        setValueIfChanged(inclinationToField,       orbitInclinationOrigin + pattern.inclinationTo);
        inclinationBiasSlider.setValue(pattern.inclinationBias);
        inclinationRandomBox.setSelected(pattern.inclinationRandom);

        setValueIfChanged(ascNodeField,             orbitAscNodeOrigin + pattern.ascNode);
        setValueIfChanged(ascNodeToField,           orbitAscNodeOrigin + pattern.ascNodeTo);
        ascNodeBiasSlider.setValue(pattern.ascNodeBias);
        ascNodeRandomBox.setSelected(pattern.ascNodeRandom);

        setValueIfChanged(periLongField,            orbitPeriLongOrigin + pattern.periLong);
        setValueIfChanged(periLongToField,          orbitPeriLongOrigin + pattern.periLongTo);
        periLongBiasSlider.setValue(pattern.periLongBias);
        periLongRandomBox.setSelected(pattern.periLongRandom);

        setValueIfChanged(meanLongField,            orbitMeanLongOrigin + pattern.meanLong);
        setValueIfChanged(meanLongToField,          orbitMeanLongOrigin + pattern.meanLongTo);
        meanLongBiasSlider.setValue(pattern.meanLongBias);
        meanLongRandomBox.setSelected(pattern.meanLongRandom);

        // Must follow the luminosity fields so the colour mode reflects the new range.
        updateRandomFields();
    }

    /**
     * Inverse of applyPattern: divides by the same star values and reference scale and subtracts
     * the same angle origins. A pattern applied and then filled without edits comes back with its
     * values, up to rounding, as long as the body's children are unchanged in between.
     */
    final void fillPattern(ElementConfig pattern) {
        CelestialBody star = body.star;

        // Physical panel
        pattern.size    = (int) sizeField.getValue();
        // A name equal to the default name is stored as the placeholder, so reapplying the pattern
        // under another star yields that star's default name.
        pattern.name    = nameField.getText().equals(defaultName(star)) ? "DEFAULT" : nameField.getText();
        pattern.type    = ((BodyType) typeBox.getSelectedItem()).code;
        pattern.color   = colorButton.color;
        pattern.colorTo = borderColorButton.color;
        pattern.colorBias    = colorBiasSlider.getValue();
        pattern.colorRandom  = colorRandomBox.isSelected();

        // With a star luminosity of 0 or less the ratio cannot be formed, so both bounds are
        // stored as 0.01; applying such a pattern to the same star multiplies them back to 0.
        if (star.luminosity > 0) {
            pattern.luminosity   = luminosityField.getValue()   / star.luminosity;
            pattern.luminosityTo = luminosityToField.getValue() / star.luminosity;
        } else {
            pattern.luminosity   = 0.01;
            pattern.luminosityTo = 0.01;
        }
        pattern.luminosityBias   = luminosityBiasSlider.getValue();
        pattern.luminosityRandom = luminosityRandomBox.isSelected();

        pattern.mass   = massField.getValue()   / star.getMass();
        pattern.massTo = massToField.getValue() / star.getMass();
        pattern.massBias   = massBiasSlider.getValue();
        pattern.massRandom = massRandomBox.isSelected();

        pattern.radius   = radiusField.getValue() / star.radius;
        pattern.radiusTo = radiusToField.getValue() / star.radius;
        pattern.radiusBias   = radiusBiasSlider.getValue();
        pattern.radiusRandom = radiusRandomBox.isSelected();

        double orbitInclinationOrigin;
        double orbitAscNodeOrigin;
        double orbitPeriLongOrigin;
        double orbitMeanLongOrigin;
        // The origins are computed exactly as in applyPattern, so the subtractions below undo that
        // method's additions.
        Body primary = findPrimaryBody();
        if (primary == null) {
            orbitInclinationOrigin = 0;
            orbitAscNodeOrigin = 0;
            orbitPeriLongOrigin = 0;
            orbitMeanLongOrigin = 0;
        } else {
            orbitInclinationOrigin = primary.orbit.inclination;
            orbitAscNodeOrigin = primary.orbit.ascendingNode;
            orbitPeriLongOrigin = orbitMeanLongOrigin = primary.orbit.periapsisLongitude;
        }
        double referenceScale = getReferenceScale();
        pattern.semiMajor   = semiMajorField.getValue() / referenceScale;
        pattern.semiMajorTo = semiMajorToField.getValue() / referenceScale;
        pattern.semiMajorBias   = semiMajorBiasSlider.getValue();
        pattern.semiMajorRandom = semiMajorRandomBox.isSelected();

        pattern.eccentricity   = eccentricityField.getValue();
        pattern.eccentricityTo = eccentricityToField.getValue();
        pattern.eccentricityBias   = eccentricityBiasSlider.getValue();
        pattern.eccentricityRandom = eccentricityRandomBox.isSelected();

        pattern.inclination   = inclinationField.getValue() - orbitInclinationOrigin;
        pattern.inclinationTo = inclinationToField.getValue() - orbitInclinationOrigin;
        pattern.inclinationBias   = inclinationBiasSlider.getValue();
        pattern.inclinationRandom = inclinationRandomBox.isSelected();

        pattern.ascNode   = ascNodeField.getValue() - orbitAscNodeOrigin;
        pattern.ascNodeTo = ascNodeToField.getValue() - orbitAscNodeOrigin;
        pattern.ascNodeBias   = ascNodeBiasSlider.getValue();
        pattern.ascNodeRandom = ascNodeRandomBox.isSelected();

        pattern.periLong   = periLongField.getValue()   - orbitPeriLongOrigin;
        pattern.periLongTo = periLongToField.getValue() - orbitPeriLongOrigin;
        pattern.periLongBias   = periLongBiasSlider.getValue();
        pattern.periLongRandom = periLongRandomBox.isSelected();

        pattern.meanLong   = meanLongField.getValue()   - orbitMeanLongOrigin;
        pattern.meanLongTo = meanLongToField.getValue() - orbitMeanLongOrigin;
        pattern.meanLongBias   = meanLongBiasSlider.getValue();
        pattern.meanLongRandom = meanLongRandomBox.isSelected();
    }

    /**
     * fillPattern also uses this to recognise an unchanged name, so both directions depend on
     * building it the same way.
     */
    static String defaultName(CelestialBody star) {
        return star.name + "/";
    }

    /**
     * Worked case: children 1 and 2 have valid orbits with semi-major axes 1e11 and 2e11 and child
     * 3's orbit is not valid, so the scale is 2e11. If child 1's orbit is invalid or there are
     * fewer than two children, the star's radius is used. Child 0 is never read.
     */
    private double getReferenceScale() {
        // Semi-major axis of the last child in the leading run of valid orbits, else the star's radius
        double scale = body.star.radius;
        for (int i = 1; i < body.childCount; ++i) {
            Body b = body.getChild2(i);
            if (b.orbit.isValid()) scale = b.orbit.semiMajorAxis;
            else break;
        }
        return scale;
    }

    /**
     * With two or more children, it starts at child 1 and moves to any later child that is
     * strictly heavier and has a valid orbit. Ties keep the earlier child, and child 1 is kept
     * even if its own orbit is invalid. Otherwise the result is the body itself when its parent
     * has a star, else null, which callers turn into angle origins of 0.
     */
    private Body findPrimaryBody() {
        int numChildren = body.childCount;
        Body heavy;
        if (numChildren > 1) {
            heavy = body.getChild2(1);
            for (int i = 2; i < numChildren; ++i) {
                Body b = body.getChild2(i);
                if (b.getMass() > heavy.getMass() && b.orbit.isValid())
                    heavy = b;
            }
        } else if (body.parent.star != null) {
            // No children to choose from: use the body itself when its parent has a star
            heavy = body;
        } else {
            heavy = null;
        }
        return heavy;
    }

    /**
     * Listeners are read from typeBox but removed from and re-added to the parameter, which is
     * typeBox in applyPattern's call. Removing them and then re-adding them in their original
     * order restores that order, and none of these action listeners receives the selection change.
     */
    private void setPresetSilently(ItemComboBox presetBox, BodyType type) {
        ActionListener[] l = this.typeBox.getActionListeners();
        for (int i = l.length; --i >= 0; ) presetBox.removeActionListener(l[i]);
        presetBox.setSelectedItem(type);
        for (int i = 0; i < l.length; ++i) presetBox.addActionListener(l[i]);
    }

    /**
     * The comparison is exact, so any difference, however small, triggers setValue, and a NaN
     * value is always written since NaN never equals itself.
     */
    static void setValueIfChanged(CoordinateField field, double value) {
        if (field.getValue() != value) field.setValue(value);
    }
}
