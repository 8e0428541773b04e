/*
 * Filters the asteroid panel's orbit list when an entry is picked in a combo box. The result goes
 * into panel.filteredDataSet, and that list is then loaded into the table model of panel.table3.
 * Index 0 restores the full list. Indices 1 to 5 first open an OptionDialog asking for a year, or
 * for a magnitude, distance, angular speed or sky position together with a date; the other indices
 * test orbital elements directly. The dialog filters move each record to the chosen date through
 * propagate, which writes into the scratch fields elements and stateVectors that the caller reads
 * right afterwards.
 */
package syvidor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;

final class AsteroidFilterListener implements ActionListener {
    /**
     * Index of the filter last applied; starts at 0, the unfiltered entry. A cancelled dialog puts
     * the combo box back on this entry.
     */
    private int lastIndex;
    private AsteroidFilterPanel panel;
    private JComboBox comboBox;
    private String[] labelKeys;
    /**
     * Scratch output of propagate, holding the position and velocity of the record propagated
     * last. Filters 4 and 5 subtract Earth's vectors from it in place, which works only because
     * every loop pass calls propagate first.
     */
    private StateVectors2 stateVectors;
    /**
     * Scratch elements reused for each record, both by propagate and by filter 6 before its solver
     * call. Its contents belong to whichever record was loaded last.
     */
    private EllipticElements elements;
    /**
     * Read from the ephemeris once, at construction, for the current time. It is passed to the
     * solver in filter 6, so that filter does not use any date from the dialogs.
     */
    private Epoch epoch;
    /**
     * One solver instance is reused for every record tested by filter 6.
     */
    private ClosestApproachSolver solver;

    AsteroidFilterListener(AsteroidFilterPanel panel, JComboBox comboBox, String[] labelKeys) {
        this.panel = panel;
        this.comboBox = comboBox;
        this.labelKeys = labelKeys;
        this.lastIndex = 0;
        this.stateVectors = new StateVectors2();
        this.elements = new EllipticElements();
        this.epoch = SolarSystemEphemeris.INSTANCE.getOrbitElements(LeapSeconds.currentTime());
        this.solver = new ClosestApproachSolver();
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        // The selected index chooses the filter. Every branch that runs to completion leaves
        // filteredDataSet set, because the table is reloaded from it after the chain.
        int index = comboBox.getSelectedIndex();
        if (index == 0) {
            // Index 0 shares the full list object itself, so createCountBox later sees equal sizes
            // and offers a single count.
            panel.filteredDataSet = panel.dataSet;
            comboBox.setToolTipText(null);
        }
        else if (index == 1) {
            NumberField yearField = new NumberField("Year", AsteroidFilterPanel.currentYear, 0, 5);
            OptionDialog dialog = new OptionDialog(UiUtils.getParentFrame((Component)comboBox),
                    LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Year", new Object[0]),
                    yearField.createPanel());
            dialog.setVisible(true);
            // Only an accepted dialog changes the filter or currentYear. currentYear is static, so
            // the next year dialog opens with this value.
            if (dialog.accepted) {
                AsteroidFilterPanel.currentYear = (int)yearField.getValue();
                OrbitList dataSet = new OrbitList(Asteroid.class);
                for (Iterator i = panel.dataSet.iterator(); i.hasNext();) {
                    Asteroid elements = (Asteroid)i.next();
                    ObjectName name = elements.name;
                    int epochYear;
                    // The year a record is matched on comes from its name type. Type 1 uses the
                    // provisional designation's year, types 2 to 5 map to fixed years, and type 0
                    // or any other type gets Integer.MIN_VALUE. Example: a type 3 record is kept
                    // only when 1971 is entered.
                    switch (name.type) {
                        case 1:
                            epochYear = name.provisional.year;
                            break;
                        case 2:
                            epochYear = 1960;
                            break;
                        case 3:
                            epochYear = 1971;
                            break;
                        case 4:
                            epochYear = 1973;
                            break;
                        case 5:
                            epochYear = 1977;
                            break;
                        case 0:
                        default:
                            epochYear = Integer.MIN_VALUE;
                    }
                    if (epochYear == AsteroidFilterPanel.currentYear) dataSet.addOrbit(elements);
                }
                panel.filteredDataSet = dataSet;
                comboBox.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Year", new Object[0])
                                        + ": " + AsteroidFilterPanel.currentYear);
            }
            else {
                // Cancel leaves filteredDataSet unchanged and puts the combo box back on the
                // filter still in effect.
                comboBox.setSelectedIndex(lastIndex);
            }
        }
        else if (index == 2) {
            // Magnitude filter: keeps records whose apparent magnitude, as seen from Earth on the
            // chosen date, is below the entered threshold.
            JComboBox targetGroup = createCountBox();
            CoordinateField magnitude = new CoordinateField(null, AsteroidFilterPanel.tenUnits, ElementKey.S_MAGNITUDE, 4, 10, 0);
            CoordinateField date = new CoordinateField(null, AsteroidFilterPanel.currentEpoch, ElementKey.G_DATE, 3, 16, 0);
            Box magnitudePanel = Box.createHorizontalBox();
            magnitudePanel
                .add(new JLabel((LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "BrighterThan", new Object[0]) + " "
                                 + LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Magnitude", new Object[0]) + " ")
                                .toLowerCase()));
            magnitudePanel.add(magnitude.textField);
            Box dialogContent = buildLayout(targetGroup, magnitudePanel, date);
            OptionDialog dialog = new OptionDialog(UiUtils.getParentFrame((Component)comboBox),
                    LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "BrighterThan", new Object[0]), dialogContent);
            dialog.setVisible(true);
            if (dialog.accepted) {
                double magnitudeThreshold = magnitude.getValue();
                double epoch = date.getValue();
                // Ephemeris body 10 supplies the position and velocity given to the Sun object
                // below. Each asteroid's position later gets the same position added, so both
                // share one origin.
                ReadablePosition sunPosition = SolarSystemEphemeris.INSTANCE.getPosition(10, epoch);
                ReadableVector sunVelocity = SolarSystemEphemeris.INSTANCE.getVelocity(10, epoch);
                CelestialBody sun = new CelestialBody();
                sun.name = "Sun";
                sun.setSpectralType(BodyType.STAR);
                sun.color = 0xFFF3EA;
                sun.luminosity = 3.828e26;
                sun.setMass(1.98891691208364e30);
                sun.setRadius(6.96342e8);
                sun.getPosition().copyFrom(sunPosition);
                sun.getVelocity().copyFrom(sunVelocity);
                // A Probe placed at body 3's ephemeris state and lit by the Sun object does the
                // photometry. Its particle is reused as the asteroid body for every record.
                Probe earth = new Probe(new CelestialBody());
                earth.viewpointPosition = SolarSystemEphemeris.INSTANCE.getPosition(3, epoch);
                earth.viewpointVelocity = SolarSystemEphemeris.INSTANCE.getVelocity(3, epoch);
                earth.illuminator = sun;
                earth.illuminationEnabled = true;
                OrbitList dataSet = new OrbitList(Asteroid.class);
                // Choosing the first count searches the full list; any other choice searches the
                // current filtered list, so filters can be chained.
                for (Iterator i = (targetGroup.getSelectedIndex() == 0 ? panel.dataSet : panel.filteredDataSet).iterator(); i.hasNext();) {
                    Asteroid elements = (Asteroid)i.next();
                    propagate(elements, epoch);
                    // The probe's particle is overwritten for each record, and its fields must be
                    // set from that record before getMagnitude is called.
                    CelestialBody asteroid = (CelestialBody)((Observation)earth).particle;
                    asteroid.name = elements.getName();
                    asteroid.setSpectralType(elements.getCentralBody());
                    asteroid.color = elements.getCentralBodyId();
                    asteroid.luminosity = 0;
                    asteroid.setMass(elements.getBodyParameterB());
                    asteroid.setRadius(elements.getBodyParameterC());
                    // The asteroid's position is the Sun's position plus the propagated
                    // heliocentric offset, giving it the same origin as the probe's viewpoint.
                    asteroid.getPosition().copyFrom(sunPosition);
                    asteroid.getVelocity().copyFrom(sunVelocity);
                    asteroid.getPosition().add(stateVectors.position);
                    asteroid.getVelocity().copyFrom(stateVectors.velocity);
                    // A lower magnitude means brighter, so '<' keeps records brighter than the
                    // threshold. A record exactly at the threshold is dropped.
                    if (earth.getMagnitude() < magnitudeThreshold) dataSet.addOrbit(elements);
                }
                panel.filteredDataSet = dataSet;
                // The tooltip repeats the entered texts and unit symbols, so the active filter can
                // still be read after the dialog closes.
                comboBox.setToolTipText(capitalize("BrighterThan") + " "
                                        + LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Magnitude", new Object[0]).toLowerCase() + " "
                                        + magnitude.textField.getText() + " "
                                        + LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "OnDate", new Object[0]).toLowerCase() + " "
                                        + date.textField.getText() + " "
                                        + date.quantity.unit.getSymbol());
            }
            else {
                comboBox.setSelectedIndex(lastIndex);
            }
        }
        else if (index == 3) {
            // Distance filter: keeps records whose propagated position lies within the threshold
            // of the Earth position the ephemeris gives for that date.
            JComboBox targetGroup = createCountBox();
            CoordinateField distance = new CoordinateField(null, AsteroidFilterPanel.astronomicalUnit, ElementKey.S_DISTANCE, 4, 10, 0);
            CoordinateField date = new CoordinateField(null, AsteroidFilterPanel.currentEpoch, ElementKey.G_DATE, 3, 16, 0);
            Box distancePanel = Box.createHorizontalBox();
            distancePanel.add(new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "CloserThan", new Object[0])
                                         .toLowerCase()));
            distancePanel.add(distance.createPanel());
            Box dialogContent = buildLayout(targetGroup, distancePanel, date);
            OptionDialog dialog = new OptionDialog(UiUtils.getParentFrame((Component)comboBox),
                    LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "CloserThan", new Object[0]), dialogContent);
            dialog.setVisible(true);
            if (dialog.accepted) {
                double distanceThreshold = distance.getValue();
                // Squaring the threshold lets the loop compare squared distances without a square
                // root per record. Example: a threshold of 0.2 becomes 0.04, so a record at
                // squared distance 0.05 is rejected.
                double distanceThresholdSq = distanceThreshold * distanceThreshold;
                double epoch = date.getValue();
                ReadableVector earthPosition = SolarSystemEphemeris.INSTANCE.getStateVectors(epoch).position();
                OrbitList dataSet = new OrbitList(Asteroid.class);
                for (Iterator i = (targetGroup.getSelectedIndex() == 0 ? panel.dataSet : panel.filteredDataSet).iterator(); i.hasNext();) {
                    Asteroid elements = (Asteroid)i.next();
                    propagate(elements, epoch);
                    // The test is strictly less than, so a record exactly at the threshold
                    // distance is not kept.
                    if (stateVectors.position.distanceSquaredTo(earthPosition) < distanceThresholdSq) {
                        dataSet.addOrbit(elements);
                    }
                }
                panel.filteredDataSet = dataSet;
                comboBox.setToolTipText(capitalize("CloserThan") + " " + distance.textField.getText() + " "
                                        + distance.quantity.unit.getSymbol() + " "
                                        + LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "OnDate", new Object[0]).toLowerCase() + " "
                                        + date.textField.getText() + " "
                                        + date.quantity.unit.getSymbol());
            }
            else {
                comboBox.setSelectedIndex(lastIndex);
            }
        }
        else if (index == 4) {
            // Angular speed filter: keeps records whose motion across the sky, as seen from Earth,
            // exceeds the threshold on the chosen date.
            JComboBox targetGroup = createCountBox();
            CoordinateField angularSpeed = new CoordinateField(null, AsteroidFilterPanel.arcsecond, ElementKey.EQU_MOTION, 4, 10, 0);
            CoordinateField date = new CoordinateField(null, AsteroidFilterPanel.currentEpoch, ElementKey.G_DATE, 3, 16, 0);
            Box speedPanel = Box.createHorizontalBox();
            speedPanel.add(new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "FasterThan", new Object[0])
                                      .toLowerCase()));
            speedPanel.add(angularSpeed.createPanel());
            Box dialogContent = buildLayout(targetGroup, speedPanel, date);
            OptionDialog dialog = new OptionDialog(UiUtils.getParentFrame((Component)comboBox),
                    LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "FasterThan", new Object[0]), dialogContent);
            dialog.setVisible(true);
            if (dialog.accepted) {
                double speedThreshold = angularSpeed.getValue();
                double speedThresholdSq = speedThreshold * speedThreshold;
                double epoch = date.getValue();
                // This local shadows the stateVectors field, so inside the loop the field is
                // reached through this.
                StateVectors stateVectors = SolarSystemEphemeris.INSTANCE.getStateVectors(epoch);
                ReadableVector earthPosition = stateVectors.position();
                ReadableVector earthVelocity = stateVectors.velocity();
                OrbitList dataSet = new OrbitList(Asteroid.class);
                for (Iterator i = (targetGroup.getSelectedIndex() == 0 ? panel.dataSet : panel.filteredDataSet).iterator(); i.hasNext();) {
                    Asteroid elements = (Asteroid)i.next();
                    propagate(elements, epoch);
                    Vector32 position = this.stateVectors.position;
                    Vector32 velocity = this.stateVectors.velocity;
                    // Subtracting in place makes the field's vectors Earth-relative. The next
                    // propagate call rewrites them, so no copy is needed.
                    position.subtract(earthPosition);
                    velocity.subtract(earthVelocity);
                    double radialDistanceSq = position.getNormSquared();
                    // Angular rate is |r × v| / |r|², so comparing |r × v|² / |r|⁴ with the
                    // squared threshold avoids both square roots. Example: r = 2 along x and v = 1
                    // along y give 4 / 16 = 0.25, so a threshold of 0.4 (squared 0.16) keeps the
                    // record. A record at Earth's position gives 0/0, which is NaN, and fails the
                    // test.
                    if (position.crossWith(velocity).getNormSquared() / (radialDistanceSq * radialDistanceSq) > speedThresholdSq) {
                        dataSet.addOrbit(elements);
                    }
                }
                panel.filteredDataSet = dataSet;
                comboBox.setToolTipText(capitalize("FasterThan") + " " + angularSpeed.textField.getText() + " "
                                        + angularSpeed.quantity.unit.getSymbol() + " "
                                        + LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "OnDate", new Object[0]).toLowerCase() + " "
                                        + date.textField.getText() + " "
                                        + date.quantity.unit.getSymbol());
            }
            else {
                comboBox.setSelectedIndex(lastIndex);
            }
        }
        else if (index == 5) {
            // Cone filter: keeps records whose direction from Earth lies within the given angle of
            // the entered right ascension and declination.
            JComboBox targetGroup = createCountBox();
            CoordinateField angularDistance = new CoordinateField("Angle", AsteroidFilterPanel.oneDegree, ElementKey.S_ANGLE, 4, 10, 0);
            CoordinateField date = new CoordinateField(null, AsteroidFilterPanel.currentEpoch, ElementKey.G_DATE, 3, 16, 0);
            Box distancePanel1 = Box.createHorizontalBox();
            distancePanel1.add(new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Within", new Object[0])
                                          .toLowerCase() + " "));
            distancePanel1.add(angularDistance.textField);
            distancePanel1.add(angularDistance.unitSelector);
            distancePanel1.add(new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "??Of", new Object[] {"", ""})));
            CoordinateField rightAscension = new CoordinateField("?RightAsc", AsteroidFilterPanel.hourMinuteSecond);
            // Each coordinate field gets its own verifier. A right ascension that is not a number
            // is rejected and any other value is wrapped; a declination outside ±90 degrees is
            // rejected.
            rightAscension.textField.setInputVerifier(new RightAscensionVerifier(this, rightAscension));
            CoordinateField declination = new CoordinateField("?Declination", AsteroidFilterPanel.degreeMinuteSecond);
            declination.textField.setInputVerifier(new DeclinationVerifier(this, declination));
            Box distancePanel2 = Box.createHorizontalBox();
            distancePanel2.add(rightAscension.label);
            distancePanel2.add(new JLabel(" / "));
            distancePanel2.add(declination.label);
            distancePanel2.add(new JLabel(" "));
            distancePanel2.add(rightAscension.textField);
            distancePanel2.add(new JLabel(" / "));
            distancePanel2.add(declination.textField);
            Box distancePanel = Box.createVerticalBox();
            distancePanel.add(distancePanel1);
            distancePanel.add(SwingUtils.createRigidArea(10, 10));
            distancePanel.add(distancePanel2);
            Box dialogContent = buildLayout(targetGroup, distancePanel, date);
            OptionDialog dialog = new OptionDialog(UiUtils.getParentFrame((Component)comboBox),
                    LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Within", new Object[0]), dialogContent);
            dialog.setVisible(true);
            if (dialog.accepted) {
                // The angle is turned into the chord between unit vectors that far apart,
                // 2·sin(θ/2), and then compared with a chord distance. Keep this pairing if
                // either side changes.
                double distanceThreshold = 2 * Math.sin(angularDistance.getValue() * 0.5);
                double rightAscensionValue = rightAscension.getValue();
                double declinationValue = declination.getValue();
                double epoch = date.getValue();
                // A unit vector is built from right ascension and declination, then rotated by
                // eclipticRotationInverse before it is compared with the Earth-relative
                // directions.
                MutableVector3 direction = new SphericalCoordinates(1d, rightAscensionValue, declinationValue)
                    .toCartesian(new MutableVector3());
                Vector32 position = new Vector32(direction);
                position.transform(EclipticFrames.eclipticRotationInverse);
                ReadableVector earthPosition = SolarSystemEphemeris.INSTANCE.getStateVectors(epoch).position();
                OrbitList dataSet = new OrbitList(Asteroid.class);
                for (Iterator i = (targetGroup.getSelectedIndex() == 0 ? panel.dataSet : panel.filteredDataSet).iterator(); i.hasNext();) {
                    Asteroid elements = (Asteroid)i.next();
                    propagate(elements, epoch);
                    Vector32 stateVector = this.stateVectors.position;
                    // The relative vector is normalised before the distance is taken, so two unit
                    // directions are compared.
                    stateVector.subtract(earthPosition);
                    stateVector.normalize();
                    // The distance between two unit vectors grows with the angle between them, so
                    // this chord test acts as an angle test. Example: an angle value of 0.1 gives
                    // a chord of 2·sin(0.05) ≈ 0.09996.
                    if (stateVector.distanceTo((ReadableVector)position) < distanceThreshold) {
                        dataSet.addOrbit(elements);
                    }
                }
                panel.filteredDataSet = dataSet;
                comboBox.setToolTipText(capitalize("Within") + " " + angularDistance.textField.getText()
                                        + " " + angularDistance.quantity.unit.getSymbol()
                                        + LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "??Of", new Object[] {"", ""})
                                        + rightAscension.textField.getText() + " / " + declination.textField.getText()
                                        + " "
                                        + LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "OnDate", new Object[0]).toLowerCase() + " "
                                        + date.textField.getText() + " "
                                        + date.quantity.unit.getSymbol());
            }
            else {
                comboBox.setSelectedIndex(lastIndex);
            }
        }
        else {
            // Orbit-class filters open no dialog and scan the full list, not the current result.
            // Perihelion rp and aphelion ra come from Functions for each record.
            OrbitList dataSet = new OrbitList(Asteroid.class);
            for (Iterator i = panel.dataSet.iterator(); i.hasNext();) {
                Asteroid elements = (Asteroid)i.next();
                double a = elements.semiMajorAxis;
                double e = elements.eccentricity;
                double rp = Functions.perihelion(a, e);
                double ra = Functions.aphelion(a, e);
                boolean pass;
                // Distances are compared with constants in metres; 1.495978707e11 is one
                // astronomical unit, matching the AU notes beside the cases. Any index without a
                // case throws AssertionError.
                switch (index) {
                    case 7:
                        pass = rp < 1.9447723191e11; // 1.3 AU
                        break;
                    // Cases 8 and 9 split orbits with a below 1 AU by aphelion at 0.98 AU, so no
                    // record passes both. Example: a = 1.4e11 with ra = 1.45e11 passes 8 and fails
                    // 9.
                    case 8:
                        pass = a < 1.495978707e11
                            && ra < 1.470547068981e11; // 0.98 AU
                        break;
                    case 9:
                        pass = a < 1.495978707e11
                            && ra >= 1.470547068981e11; // 0.98 AU
                        break;
                    // Cases 10 and 11 do not overlap. Any record with a of at least 1 AU and rp
                    // below 1.3 AU falls in exactly one of them.
                    case 10:
                        pass = (a >= 1.495978707e11
                                && rp < 1.521410345019e11); // 1.02 AU
                        break;
                    case 11:
                        pass = (a >= 1.495978707e11
                                && 1.521410345019e11 <= rp
                                && rp < 1.9447723191e11); // 1.02 AU <= rp < 1.3 AU
                        break;
                    case 12:
                        pass = (2.281367528175e11 <= a
                                && a < 7.479893535e11); // 1.525 <= a < 5 AU
                        break;
                    case 13:
                        // Named i2 because i is already the loop iterator. Inclination is compared
                        // in radians, as the Math.toRadians(20) bound shows.
                        double i2 = elements.inclination;
                        pass = (5.5351212159e11 <= a && a < 6.2831105694e11
                                && e < .3 && i2 < Math.toRadians(20));
                        break;
                    case 14:
                        // Cases 14 and 15 are disjoint, because 15 covers its range of a but
                        // leaves out every record inBand accepts.
                        pass = inBand(elements);
                        break;
                    case 15:
                        pass = (7.479893535e11 <= a && a < 4.487936121e12
                                && ! inBand(elements));
                        break;
                    // Cases 16 to 18 share the perihelion bound 5.983914828e12. Cases 16 and 17
                    // keep records below it, split by a at 7.479893535e12; case 18 keeps every
                    // record at or above it, whatever its a.
                    case 16:
                        pass = (4.487936121e12 <= a && a < 7.479893535e12
                                && rp < 5.983914828e12);
                        break;
                    case 17:
                        pass = a >= 7.479893535e12 && rp < 5.983914828e12;
                        break;
                    case 18:
                        pass = rp >= 5.983914828e12;
                        break;

                    // Cases 19 to 26 each keep a half-open band of semi-major axis, with the lower
                    // bound included and the upper bound excluded.
                    case 19:
                        pass = 5.77338317437931e10 <= a
                            && 5.8084425937375694e10 > a;
                        break;
                    case 20:
                        pass = 1.0720373677434608e11 <= a
                            && 1.0921239007496193e11 > a;
                        break;
                    case 21:
                        pass = 1.481198830094786e11 <= a
                            && 1.5107505787509738e11 > a;
                        break;
                    case 22:
                        pass = 2.269567263491728e11 <= a
                            && 2.289225580254392e11 > a;
                        break;
                    case 23:
                        pass = 7.276882990328463e11 <= a
                            && 8.287936737835836e11 > a;
                        break;
                    case 24:
                        pass = 1.3663894580663035e12 <= a
                            && 1.4896576806076965e12 > a;
                        break;
                    case 25:
                        pass = 2.804353461466282e12 <= a
                            && 2.9378719263448574e12 > a;
                        break;
                    case 26:
                        pass = 4.3842508531088926e12 <= a
                            && 4.614268478316547e12 > a;
                        break;
                    // Passes when the radius estimated from the unpacked absolute magnitude, with
                    // 0.3 as the second argument, exceeds 100000. The semi-major axis must also
                    // exceed ten times the 1 AU constant.
                    case 35:
                        pass = (Astrophysics.asteroidRadius
                                (Asteroid.unpackMagnitude(elements.absoluteMagnitude), 0.3) > 100000
                                && elements.semiMajorAxis > 1.495978707e12);
                        break;
                    // Cheap rejections come first. Records with an unpacked absolute magnitude of
                    // 22 or more, a perihelion at or beyond 1.6107202738269e11, or an aphelion at
                    // or inside 1.3812371401731e11 never reach the solver.
                    case 6:
                        if (Asteroid.unpackMagnitude(elements.absoluteMagnitude) >= 22 // very faint
                            || Functions.perihelion(elements.semiMajorAxis, elements.eccentricity) >= 1.6107202738269e11
                            || Functions.aphelion(elements.semiMajorAxis, elements.eccentricity) <= 1.3812371401731e11) {
                            pass = false;
                        }
                        else {
                            // The record's elements, including its stored mean anomaly, are copied
                            // unpropagated into the scratch object the solver reads. This
                            // overwrites whatever propagate left there.
                            this.elements.setSemiMajorAxis(elements.semiMajorAxis);
                            this.elements.setEccentricity(elements.eccentricity);
                            this.elements.setInclination(elements.inclination);
                            this.elements.setAscendingNode(elements.ascendingNode);
                            this.elements.setArgumentOfPeriapsis(elements.argumentOfPerihelion);
                            this.elements.setMeanAnomaly(elements.meanAnomaly);
                            // Passes when the solver's root distance is below 7.479893535e9, the
                            // 0.05 AU noted. The solve uses the epoch fixed when this listener was
                            // built.
                            pass = this.solver.solve(epoch, this.elements, null).getRootDistance() < 7.479893535e9; // 0.05 AU
                        }
                        break;

                    default:
                        throw new AssertionError(index);
                }
                if (pass) dataSet.addOrbit(elements);
            }
            panel.filteredDataSet = dataSet;
            // The tooltip text comes from this index's label key with '2' appended, so labelKeys
            // needs an entry for every index that reaches this branch.
            comboBox.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", labelKeys[index] + "2", new Object[0]));
        }
        // Read back from the combo box rather than taken from index, because a cancelled dialog
        // has already reset the selection.
        lastIndex = comboBox.getSelectedIndex();
        ((AsteroidTableModel)((DataTable)panel.table3).model).setDataSet(panel.filteredDataSet);
        // Focus returns to the table after every selection, cancelled ones included.
        panel.table3.requestFocusInWindow();
    }

    /**
     * Builds the choices for the dialogs' target box: the full list's size first, then the
     * filtered list's size only when it differs. Example: 500 records filtered down to 40 give the
     * choices 500 and 40, and picking 40 (index 1) runs the filter over the current result. With
     * equal sizes there is one choice, and the full list is searched.
     */
    private JComboBox createCountBox() {
        int datasetSize = panel.dataSet.orbits.size();
        int filteredDatasetSize = panel.filteredDataSet.orbits.size();
        Integer[] countArray;
        if (datasetSize == filteredDatasetSize) {
            countArray = new Integer[] {datasetSize};
        }
        else {
            countArray = new Integer[] {datasetSize, filteredDatasetSize};
        }
        return new JComboBox(countArray);
    }

    /**
     * Stacks the target row (holding the count box), the caller's criteria panel and the date row
     * top to bottom, with 10 by 10 rigid areas between them.
     */
    private static Box buildLayout(JComboBox targetGroup, Box criteriaPanel, CoordinateField date) {
        Box targetPanel = Box.createHorizontalBox();
        targetPanel.add(new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Search", new Object[0]) + " "));
        targetPanel.add(targetGroup);
        targetPanel
            .add(new JLabel(" " + LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "SearchAsteroids", new Object[0]) + ":"));
        targetPanel.add(Box.createHorizontalGlue());
        Box originPanel = Box.createHorizontalBox();
        originPanel.add(new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "SeenFrom", new Object[0]).toLowerCase() + " "
                                   + LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Earth", new Object[0])));
        originPanel.add(Box.createHorizontalGlue());
        Box datePanel = Box.createHorizontalBox();
        datePanel
            .add(new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "OnDate", new Object[0]).toLowerCase()));
        datePanel.add(date.createPanel());
        Box panel = Box.createVerticalBox();
        panel.add(targetPanel);
        panel.add(SwingUtils.createRigidArea(10, 10));
        panel.add(criteriaPanel);
        panel.add(SwingUtils.createRigidArea(10, 10));
        panel.add(datePanel);
        return panel;
    }

    /**
     * Looks up a label, lowercases it and uppercases its first character, so 'CLOSER THAN' becomes
     * 'Closer than'. The label must not be empty, since charAt(0) needs one character.
     */
    private static String capitalize(String key) {
        String string = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", key, new Object[0]).toLowerCase();
        return Character.toUpperCase(string.charAt(0)) + string.substring(1);
    }

    // Advances the mean anomaly of the record to time t2 and computes heliocentric state vectors
    private void propagate(Asteroid elements, double t2) {
        // mu is this constant plus 6.6725985e-11 times getBodyParameterB(). The same mu is used
        // for the mean motion and for the conversion to state vectors.
        double mu = 1.3271244021008476e20;
        mu += 6.6725985e-11 * elements.getBodyParameterB();
        double a = elements.semiMajorAxis;
        // Mean motion from Kepler's third law, n = sqrt(mu / a³). An a of zero makes it infinite,
        // and a negative a yields NaN.
        double n = Math.sqrt(mu / (a * a * a));
        double t1 = Asteroid.unpackEpoch(elements.epoch);
        // The change in mean anomaly is n times the time since the record's epoch. A date before
        // that epoch gives a negative change, which passes through normalizeAngle like any other;
        // if t2 equals t1, only normalization applies.
        double deltaMeanAnomaly = n * (t2 - t1);
        this.elements.setSemiMajorAxis(a);
        this.elements.setEccentricity(elements.eccentricity);
        this.elements.setInclination(elements.inclination);
        this.elements.setAscendingNode(elements.ascendingNode);
        // The starting mean anomaly is not copied from the record. getMeanAnomaly below reads it
        // back from the scratch elements after they have been loaded from this record.
        this.elements.setLongitudeOfPerigee(elements.getLongitudeOfPerigee());
        this.elements.setTrueLongitude(elements.getTrueLongitude());
        double M = MathUtil2.normalizeAngle(this.elements.getMeanAnomaly() + deltaMeanAnomaly);
        this.elements.setMeanAnomaly(M);
        // Overwrites stateVectors with this record's position and velocity; every caller reads
        // them immediately after this call.
        stateVectors.setFromElements(mu, this.elements);
    }

    /**
     * Used by cases 14 and 15. Requires a from the 5 AU bound up to 8.0782850178e11, eccentricity
     * below 0.3 and inclination below 40 degrees (compared in radians).
     */
    private static boolean inBand(Asteroid elements) {
        double a = elements.semiMajorAxis;
        double e = elements.eccentricity;
        double i = elements.inclination;
        return (7.479893535e11 <= a && a < 8.0782850178e11
                && e < .3 && i < Math.toRadians(40));
    }
}
