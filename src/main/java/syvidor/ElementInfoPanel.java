/*
 * Shows the physical, absolute, structural and orbital data of one Body as read-only fields laid
 * out in six titled group panels. The constructor builds every label and field pair, then calls
 * setElement, which rewrites all label tooltips and runs refresh to fill the fields in the units
 * chosen by the Formatter. refresh clears everything when no body is set, and clears the
 * structural and orbital groups when the body's parent has no star. All label text, tooltips and
 * panel titles come from resource bundles keyed by the strings passed to createLabel and
 * createGroupPanel. The labels map is shared between createLabel, which fills it, and
 * updateTooltips, which rereads it whenever the body changes.
 */
package syvidor;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class ElementInfoPanel extends JPanel {

    /**
     * Body currently shown; may be null, in which case every field shows the empty marker.
     */
    Body element;
    /**
     * Supplies the unit for each ElementKey used when formatting values in refresh.
     */
    private Formatter units;
    /**
     * Maps each base key passed to createLabel (such as "?Mass") to its label; the constructor
     * creates 35 labels, which matches the initial capacity.
     */
    private HashMap labels = new HashMap(35);

    // Identification fields
    private ValueField2 nameField = new ValueField2();
    private ValueField2 typeField = new ValueField2();
    /**
     * The color is shown on a ColorButton rather than a text field, so it is cleared with
     * clearColor instead of setText(null).
     */
    private ColorButton colorField = new ColorButton();
    private ValueField2 luminosityField = new ValueField2();
    private ValueField2 massField = new ValueField2();
    private ValueField2 radiusField = new ValueField2();

    // Absolute fields
    private ValueField2 absPosXField = new ValueField2();
    private ValueField2 absPosYField = new ValueField2();
    private ValueField2 absPosZField = new ValueField2();
    private ValueField2 absVelXField = new ValueField2();
    private  ValueField2 absVelYField = new ValueField2();
    private ValueField2 absVelZField = new ValueField2();

    // Structure fields
    private ValueField2 parentField = new ValueField2();
    private ValueField2 lineageField = new ValueField2();
    private ValueField2 distanceField = new ValueField2();
    private ValueField2 velocityField = new ValueField2();
    private ValueField2 periodField = new ValueField2();

    // Rectangular fields
    private ValueField2 orbPosXField = new ValueField2();
    private ValueField2 orbPosYField = new ValueField2();
    private ValueField2 orbPosZField = new ValueField2();
    private ValueField2 orbVelXField = new ValueField2();
    private ValueField2 orbVelYField = new ValueField2();
    private ValueField2 orbVelZField = new ValueField2();

    // Orbital fields
    private ValueField2 semiMajorField = new ValueField2();
    private ValueField2 eccentricityField = new ValueField2();
    private ValueField2 inclinationField = new ValueField2();
    private ValueField2 ascNodeField = new ValueField2();
    private ValueField2 periLongField = new ValueField2();
    private ValueField2 trueLongField = new ValueField2();

    // Other orbital fields
    private ValueField2 eccenLongField = new ValueField2();
    private ValueField2 meanLongField = new ValueField2();
    private ValueField2 trueAnomField = new ValueField2();
    private ValueField2 eccenAnomField = new ValueField2();
    private ValueField2 meanAnomField = new ValueField2();
    private ValueField2 periArgField = new ValueField2();

    /**
     * Builds six group panels, each holding label and field pairs in two columns, then shows the
     * given body. units must be stored before setElement runs, because refresh reads it to format
     * every numeric field.
     */
    public ElementInfoPanel(Body element, Formatter units) {
        colorField.dialogEnabled = false;
        this.units = units;

        // Identification panel components
        JPanel
                identificationPanel = createGroupPanel("Physical");

        JPanel
                pa = identificationPanel;
        pa.add(createLabel("?Name"));
        pa.add(nameField);
        pa.add(createLabel("?Type"));
        pa.add(typeField);
        pa.add(createLabel("?Color"));
        pa.add(colorField);
        pa.add(createLabel("?Luminosity"));
        pa.add(luminosityField);
        pa.add(createLabel("?Mass"));
        pa.add(massField);
        pa.add(createLabel("?Radius"));
        pa.add(radiusField);

        // Absolute panel components
        JPanel
                absolutePanel = createGroupPanel("Absolute");

        JPanel
                pb = absolutePanel;
        pb.add(createLabel("?AbsPosX"));
        pb.add(absPosXField);
        pb.add(createLabel("?AbsPosY"));
        pb.add(absPosYField);
        pb.add(createLabel("?AbsPosZ"));
        pb.add(absPosZField);
        pb.add(createLabel("?AbsVelX"));
        pb.add(absVelXField);
        pb.add(createLabel("?AbsVelY"));
        pb.add(absVelYField);
        pb.add(createLabel("?AbsVelZ"));
        pb.add(absVelZField);

        // Structure panel components
        JPanel paneStruct = createGroupPanel("Structure");

        JPanel
                pc = paneStruct;
        pc.add(createLabel("?Parent"));
        pc.add(parentField);
        pc.add(createLabel("?Lineage"));
        pc.add(lineageField);
        pc.add(createLabel("?Distance"));
        pc.add(distanceField);
        pc.add(createLabel("?Velocity"));
        pc.add(velocityField);
        pc.add(createLabel("?Period"));
        pc.add(periodField);

        // Rectangular panel components
        JPanel paneRect = createGroupPanel("Rectangular");

        JPanel
                pd = paneRect;
        pd.add(createLabel("?OrbPosX"));
        pd.add(orbPosXField);
        pd.add(createLabel("?OrbPosY"));
        pd.add(orbPosYField);
        pd.add(createLabel("?OrbPosZ"));
        pd.add(orbPosZField);
        pd.add(createLabel("?OrbVelX"));
        pd.add(orbVelXField);
        pd.add(createLabel("?OrbVelY"));
        pd.add(orbVelYField);
        pd.add(createLabel("?OrbVelZ"));
        pd.add(orbVelZField);

        // Orbital panel components
        JPanel orbitalPanel = createGroupPanel("Orbital");

        JPanel
                pe = orbitalPanel;
        pe.add(createLabel("?SemiMajor"));
        pe.add(semiMajorField);
        pe.add(createLabel("?Eccentricity"));
        pe.add(eccentricityField);
        pe.add(createLabel("?Inclination"));
        pe.add(inclinationField);
        pe.add(createLabel("?AscNode"));
        pe.add(ascNodeField);
        pe.add(createLabel("?PeriLong"));
        pe.add(periLongField);
        pe.add(createLabel("?TrueLong"));
        pe.add(trueLongField);

        // Other orbital panel components
        JPanel moreOrbitalPanel = createGroupPanel("Other");

        JPanel
                pf = moreOrbitalPanel;
        pf.add(createLabel("?EccenLong"));
        pf.add(eccenLongField);
        pf.add(createLabel("?MeanLong"));
        pf.add(meanLongField);
        pf.add(createLabel("?TrueAnom"));
        pf.add(trueAnomField);
        pf.add(createLabel("?EccenAnom"));
        pf.add(eccenAnomField);
        pf.add(createLabel("?MeanAnom"));
        pf.add(meanAnomField);
        pf.add(createLabel("?PeriArg"));
        pf.add(periArgField);

        // Runs after every createLabel call so that updateTooltips in setElement finds all labels
        // in the map and gives them tooltips naming the body.
        setElement(element);

        // Two columns with 10-pixel gaps, so the six groups added below fill three rows: Physical
        // beside Structure, Absolute beside Rectangular, and Orbital beside Other.
        setLayout(new GridLayout(0, 2, 10, 10));

        // Add panels
        add(identificationPanel);
        add(paneStruct);
        add(absolutePanel);
        add(paneRect);
        add(orbitalPanel);
        add(moreOrbitalPanel);
    }

    /**
     * Only delegates to the superclass and adds no cleanup.
     */
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Returns just the class name, for example "syvidor.ElementInfoPanel", instead of the
     * component description JPanel would give.
     */
    public String toString() {
        return getClass().getName();
    }

    /**
     * Accepts null. The tooltips are updated before the fields are refreshed, and both steps
     * depend on the new element.
     */
    public final void setElement(Body element) {
        this.element = element;
        updateTooltips();
        refresh();
    }

    /**
     * Rereads every value from the current element and formats it with the current units, so it
     * must be called again after the body moves or the unit settings change. ValueField2 turns a
     * null text into "-", so every cleared field shows a dash.
     */
    public final void refresh() {
        if (element == null) {
            nameField.setText(null);
            typeField.setText(null);
            clearColor(colorField);
            luminosityField.setText(null);
            massField.setText(null);
            radiusField.setText(null);
            absPosXField.setText(null);
            absPosYField.setText(null);
            absPosZField.setText(null);
            absVelXField.setText(null);
            absVelYField.setText(null);
            absVelZField.setText(null);
            parentField.setText(null);
            lineageField.setText(null);
            distanceField.setText(null);
            velocityField.setText(null);
            periodField.setText(null);
            orbPosXField.setText(null);
            orbPosYField.setText(null);
            orbPosZField.setText(null);
            orbVelXField.setText(null);
            orbVelYField.setText(null);
            orbVelZField.setText(null);
            semiMajorField.setText(null);
            eccentricityField.setText(null);
            inclinationField.setText(null);
            ascNodeField.setText(null);
            periLongField.setText(null);
            trueLongField.setText(null);
            eccenLongField.setText(null);
            meanLongField.setText(null);
            trueAnomField.setText(null);
            eccenAnomField.setText(null);
            meanAnomField.setText(null);
            periArgField.setText(null);
        }
        else {
            // Physical and absolute values are read from the body's star, while the structural and
            // orbital values below come from the body itself.
            CelestialBody star = element.star;

            nameField.setText(star.name);
            // The star's spectral type code is turned into a BodyType for display, so the code
            // must be one BodyType.fromCode accepts.
            typeField.setText(BodyType.fromCode(star.spectralType).toString());
            // getColor returns an int, which the Color(int) constructor reads as packed RGB.
            colorField.setColor(new Color(star.getColor()));
            luminosityField.setValue(star.luminosity, units.getUnit(ElementKey.S_LUMINOSITY));
            massField.setValue(star.getMass(), units.getUnit(ElementKey.S_MASS));
            radiusField.setValue(star.radius, units.getUnit(ElementKey.S_RADIUS));

            absPosXField.setValue(star.getPosition().x, units.getUnit(ElementKey.S_DISTANCE));
            absPosYField.setValue(star.getPosition().y, units.getUnit(ElementKey.S_DISTANCE));
            absPosZField.setValue(star.getPosition().z, units.getUnit(ElementKey.S_DISTANCE));
            absVelXField.setValue(star.getVelocity().x, units.getUnit(ElementKey.S_VELOCITY));
            absVelYField.setValue(star.getVelocity().y, units.getUnit(ElementKey.S_VELOCITY));
            absVelZField.setValue(star.getVelocity().z, units.getUnit(ElementKey.S_VELOCITY));

            // element.parent must not be null here. A parent without a star leaves no orbit to
            // describe, so all structural and orbital fields are cleared.
            if (element.parent.star == null) {
                parentField.setText(null);
                lineageField.setText(null);
                distanceField.setText(null);
                velocityField.setText(null);
                periodField.setText(null);
                orbPosXField.setText(null);
                orbPosYField.setText(null);
                orbPosZField.setText(null);
                orbVelXField.setText(null);
                orbVelYField.setText(null);
                orbVelZField.setText(null);
                semiMajorField.setText(null);
                eccentricityField.setText(null);
                inclinationField.setText(null);
                ascNodeField.setText(null);
                periLongField.setText(null);
                trueLongField.setText(null);
                eccenLongField.setText(null);
                meanLongField.setText(null);
                trueAnomField.setText(null);
                eccenAnomField.setText(null);
                meanAnomField.setText(null);
                periArgField.setText(null);
            }
            else {
                // The parent's name is read through its star, just as the body's own name is read
                // through element.star.
                parentField.setText(element.parent.star.star.name);
                lineageField.setText(element.appearance.toString());
                // Distance and speed are the lengths of the orbital position and velocity vectors;
                // for example, position (3, 4, 0) gives sqrt(25) = 5 in the chosen distance unit.
                distanceField.setValue(Math.sqrt(element.state.position.getNormSquared())
                        , units.getUnit(ElementKey.S_DISTANCE));
                velocityField.setValue(Math.sqrt(element.state.velocity.getNormSquared())
                        , units.getUnit(ElementKey.S_VELOCITY));
                periodField.setValue(element.getPeriod(), units.getUnit(ElementKey.S_PERIOD));
                orbPosXField.setValue(element.state.position.x, units.getUnit(ElementKey.S_DISTANCE));
                orbPosYField.setValue(element.state.position.y, units.getUnit(ElementKey.S_DISTANCE));
                orbPosZField.setValue(element.state.position.z, units.getUnit(ElementKey.S_DISTANCE));
                orbVelXField.setValue(element.state.velocity.x, units.getUnit(ElementKey.S_VELOCITY));
                orbVelYField.setValue(element.state.velocity.y, units.getUnit(ElementKey.S_VELOCITY));
                orbVelZField.setValue(element.state.velocity.z, units.getUnit(ElementKey.S_VELOCITY));
                semiMajorField.setValue(element.orbit.semiMajorAxis, units.getUnit(ElementKey.S_DISTANCE));
                eccentricityField.setValue(element.orbit.eccentricity
                        , units.getUnit(ElementKey.S_ECCENTRICITY));
                inclinationField.setValue(element.orbit.inclination, units.getUnit(ElementKey.S_ANGLE));
                ascNodeField.setValue(element.orbit.ascendingNode, units.getUnit(ElementKey.S_ANGLE));
                periLongField.setValue(element.orbit.periapsisLongitude, units.getUnit(ElementKey.S_ANGLE));
                trueLongField.setValue(element.orbit.trueLongitude, units.getUnit(ElementKey.S_ANGLE));
                // The eccentric longitude is taken from the Body, while the other derived angles
                // in this group come from its orbit object.
                eccenLongField.setValue(element.getEccentricLongitude(), units.getUnit(ElementKey.S_ANGLE));
                meanLongField.setValue(element.orbit.getMeanLongitude(), units.getUnit(ElementKey.S_ANGLE));
                trueAnomField.setValue(element.orbit.getTrueAnomaly(), units.getUnit(ElementKey.S_ANGLE));
                eccenAnomField.setValue(element.orbit.getEccentricAnomaly()
                        , units.getUnit(ElementKey.S_ANGLE));
                meanAnomField.setValue(element.orbit.getMeanAnomaly(), units.getUnit(ElementKey.S_ANGLE));
                periArgField.setValue(element.orbit.getArgumentOfPeriapsis()
                        , units.getUnit(ElementKey.S_ANGLE));
            }
        }
    }

    /**
     * Builds the label text "X (Y)" from the bundle entries s+"+10" and s+"+2", and its tooltip
     * from entry s+"+50" with a placeholder object name as argument. For s = "?Mass" the keys are
     * "?Mass+10", "?Mass+2" and "?Mass+50". Each label is stored under s so updateTooltips can
     * later format it again with the body's name.
     */
    private JLabel createLabel(String s) {
        JLabel label;
        label = new JLabel(LabelResources.getLabelFromBundle(
                "Resources/Bundles/Element/Element", s + "+10", new Object[0])
                + " (" +
                LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", s + "+2", new Object[0]) +
                ")");

        label.setToolTipText(LabelResources.getLabelFromBundle(
                "Resources/Bundles/Element/Element", s + "+50",
                new Object[]{"<" + LabelResources.getLabelFromBundle(
                "Resources/Bundles/Label/Label", "Object", new Object[0]) + ">"}));
        labels.put(s, label);
        return label;
    }

    /**
     * Each group holds two columns, label and field, with a 10-pixel horizontal gap and no
     * vertical gap. Its title comes from s+"+Name" and its tooltip from s+"+Description"; for
     * example "Orbital" reads "Orbital+Name".
     */
    private static JPanel createGroupPanel(String s) {
        JPanel panel = new JPanel(new GridLayout(0, 2, 10, 0));
        panel.setBorder(SwingUtils.createTitledPaddingBorder(LabelResources.getLabelFromBundle(
                "Resources/Bundles/Element/Element", s + "+Name", new Object[0]), 5, 5));

        panel.setToolTipText(LabelResources.getLabelFromBundle(
                "Resources/Bundles/Element/Element", s + "+Description", new Object[0]));
        return panel;
    }

    /**
     * Paints the swatch in the text-field background color so an empty color matches the dashed
     * text fields, and removes its tooltip.
     */
    private static void clearColor(ColorButton colorField) {
        colorField.setColor(UIManager.getColor("TextField.background"));
        colorField.setToolTipText(null);
    }

    /**
     * Uses the star's name as the tooltip argument when a body is set, and otherwise the same
     * "<Object>" placeholder createLabel uses. Every label's tooltip is rebuilt from its "+50"
     * entry, so the order in which the map is walked does not matter.
     */
    private void updateTooltips() {
        String s = (element == null) ? "<" + LabelResources.getLabelFromBundle("Resources" +
                "/Bundles/Label/Label", "Object", new Object[0]) + ">" : element.star.name;

        for (Iterator keys = labels.keySet().iterator(); keys.hasNext(); ) {
            String key = (String) keys.next();
            JLabel label = (JLabel) labels.get(key);
            label.setToolTipText(LabelResources.getLabelFromBundle("Resources" +
                    "/Bundles/Element/Element", key + "+50", new Object[]{s}));
        }
    }
}
