/*
 * Checks each edit in the orbital element editor panel as focus leaves the field, and writes
 * accepted values into the selected body or its star. verify skips read-only or disabled
 * components, then dispatches on which field fired. It rejects bad input with a dialog and returns
 * false, which keeps focus in place. If the text still matches the current value formatted, it
 * returns true without writing. Accepted edits may re-sort the body among its siblings through
 * updateOrbitOrder. Element fields go through applyAndCommit, which re-derives the whole orbit
 * from every selected field group. Each accepted change ends in commitChange, which flags the
 * panel as changed and refreshes it.
 */
package syvidor;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

final class OrbitalInputVerifier extends InputVerifier {
    /**
     * Label shown in error dialogs; verify overwrites it with the name field's text before any
     * check, so messages name the edited object.
     */
    private String fieldName = "<" + LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Object", new Object[0]) + ">";
    private static boolean assertionsDisabled;
    private ElementEditorPanel panel;
    
    static {
    	assertionsDisabled = !ElementEditorPanel.class.desiredAssertionStatus();
    }
    
    OrbitalInputVerifier(ElementEditorPanel panel) {
        super();
        this.panel = panel;
    }
    
    @Override
    public final boolean verify(JComponent component) {
        // A non-editable panel, a disabled component or a read-only text component never blocks
        // focus and is never written.
        if (!panel.editable) {
            return true;
        } else if (!component.isEnabled()) {
            return true;
        } else if ((component instanceof JTextComponent) && !((JTextComponent)component).isEditable()) {
            return true;
        }
        fieldName = panel.nameField.getText();
        CelestialBody star;
        ReadablePosition starPos = (star = panel.selection.star).getPosition();
        ReadableVector starVel = star.getVelocity();
        MutableVector3 bodyPos = panel.selection.getPosition();
        Vector32 bodyVel = panel.selection.getVelocity();
        // These are live objects of the selection, not copies taken for comparison, so the setters
        // below change the body in place.
        Vector32 orbPos = panel.selection.state.position;
        Vector32 orbVel = panel.selection.state.velocity;
        
        long value;
        double value2;
        String text;
        if (component == panel.idField.textField) {
            // The field holds a long, but star.number is an int, so anything outside the int range
            // is refused before the narrowing cast.
            if ((value = panel.idField.getValue()) < -2147483648L) {
                Dialogs.showMessage(null, "?GTETValueError", Integer.MIN_VALUE);
                return false;
            } else if (value > 2147483647L) {
                Dialogs.showMessage(null, "?LTETValueError", Integer.MAX_VALUE);
                return false;
            } else if (value == star.number) {
                return true;
            }
            star.number = (int)value;
            return commitChange();
        } else if (matchesField(component, panel.spareField)) {
            // Only finiteness is checked for this field before commitChange runs.
            if (!Double.isFinite(panel.spareField.getValue())) {
                return showError("AbsMag", "?NumberError");
            }
            return commitChange();
        } else if (component == panel.nameField) {
            if ((text = panel.nameField.getText()).equals(star.name)) {
                return true;
            }
            star.name = text;
            return commitChange();
        } else if (component == panel.typeBox) {
            BodyType selectedItem = (BodyType)panel.typeBox.getSelectedItem();
            // Comparison is done on BodyType, so picking the type the star already has writes
            // nothing.
            if (BodyType.fromCode(star.spectralType).equals(selectedItem)) {
                return true;
            }
            star.setSpectralType(selectedItem);
            return commitChange();
        } else if (component == panel.colorField) {
            int rgb = panel.colorField.color.getRGB();
            if (star.color == rgb) {
                return true;
            }
            star.color = rgb;
            return commitChange();
        } else if (matchesField(component, panel.luminosityField)) {
            // Zero luminosity is accepted; only negative values are rejected.
            if ((value2 = panel.luminosityField.getValue()) < 0.0) {
                return showError("Luminosity", "?GTETZeroError");
            } else if (fieldValueEquals(panel.luminosityField, star.luminosity)) {
                return true;
            }
            star.luminosity = value2;
            panel.updateStarColor();
            return commitChange();
        } else if (matchesField(component, panel.massField)) {
            if ((value2 = panel.massField.getValue()) < 0.0) {
                return showError("Mass", "?GTETZeroError");
            } else if (fieldValueEquals(panel.massField, star.getMass())) {
                return true;
            }
            star.setMass(value2);
            updateOrbitOrder();
            return commitChange();
        } else if (matchesField(component, panel.radiusField)) {
            // Unlike mass and luminosity, a radius of exactly zero is rejected.
            if ((value2 = panel.radiusField.getValue()) <= 0.0) {
                return showError("Radius", "?GTZeroError");
            } else if (fieldValueEquals(panel.radiusField, star.radius)) {
                return true;
            }
            star.setRadius(value2);
            return commitChange();
        } else if (matchesField(component, panel.absPosXField)) {
            if (!Double.isFinite(value2 = panel.absPosXField.getValue())) {
                return showError("AbsPosX", "?NumberError");
            } else if (fieldValueEquals(panel.absPosXField, starPos.getX())) {
                return true;
            }
            // The body keeps its offset from the star's current position: with star X 10 and body
            // X 12, entering 15 sets body X to 15 + (12 - 10) = 17.
            bodyPos.setX(value2 + (bodyPos.x - starPos.getX()));
            updateOrbitOrder();
            return commitChange();
        } else if (matchesField(component, panel.absPosYField)) {
            if (!Double.isFinite(value2 = panel.absPosYField.getValue())) {
                return showError("AbsPosY", "?NumberError");
            } else if (fieldValueEquals(panel.absPosYField, starPos.getY())) {
                return true;
            }
            bodyPos.setY(value2 + (bodyPos.y - starPos.getY()));
            updateOrbitOrder();
            return commitChange();
        } else if (matchesField(component, panel.absPosZField)) {
            if (!Double.isFinite(value2 = panel.absPosZField.getValue())) {
                return showError("AbsPosZ", "?NumberError");
            } else if (fieldValueEquals(panel.absPosZField, starPos.getZ())) {
                return true;
            }
            bodyPos.setZ(value2 + (bodyPos.z - starPos.getZ()));
            updateOrbitOrder();
            return commitChange();
        } else if (matchesField(component, panel.absVelXField)) {
            if (!Double.isFinite(value2 = panel.absVelXField.getValue())) {
                return showError("AbsVelX", "?NumberError");
            } else if (fieldValueEquals(panel.absVelXField, starVel.getX())) {
                return true;
            }
            // Same offset rule as the positions, applied to velocity: star vX 3, body vX 5,
            // entered 4 gives 4 + (5 - 3) = 6.
            bodyVel.setX(value2 + (bodyVel.x - starVel.getX()));
            updateOrbitOrder();
            return commitChange();
        } else if (matchesField(component, panel.absVelYField)) {
            if (!Double.isFinite(value2 = panel.absVelYField.getValue())) {
                return showError("AbsVelY", "?NumberError");
            } else if (fieldValueEquals(panel.absVelYField, starVel.getY())) {
                return true;
            }
            bodyVel.setY(value2 + (bodyVel.y - starVel.getY()));
            updateOrbitOrder();
            return commitChange();
        } else if (matchesField(component, panel.absVelZField)) {
            if (!Double.isFinite(value2 = panel.absVelZField.getValue())) {
                return showError("AbsVelZ", "?NumberError");
            } else if (fieldValueEquals(panel.absVelZField, starVel.getZ())) {
                return true;
            }
            bodyVel.setZ(value2 + (bodyVel.z - starVel.getZ()));
            updateOrbitOrder();
            return commitChange();
        } else if (matchesField(component, panel.orbPosXField)) {
            if (!Double.isFinite(value2 = panel.orbPosXField.getValue())) {
                return showError("OrbPosX", "?NumberError");
            } else if (fieldValueEquals(panel.orbPosXField, orbPos.x)) {
                return true;
            }
            // Orbital-frame components are written directly, without the star offset used for the
            // absolute fields.
            orbPos.setX(value2);
            updateOrbitOrder();
            return commitChange();
        } else if (matchesField(component, panel.orbPosYField)) {
            if (!Double.isFinite(value2 = panel.orbPosYField.getValue())) {
                return showError("OrbPosY", "?NumberError");
            } else if (fieldValueEquals(panel.orbPosYField, orbPos.y)) {
                return true;
            }
            orbPos.setY(value2);
            updateOrbitOrder();
            return commitChange();
        } else if (matchesField(component, panel.orbPosZField)) {
            if (!Double.isFinite(value2 = panel.orbPosZField.getValue())) {
                return showError("OrbPosZ", "?NumberError");
            } else if (fieldValueEquals(panel.orbPosZField, orbPos.z)) {
                return true;
            }
            orbPos.setZ(value2);
            updateOrbitOrder();
            return commitChange();
        } else if (matchesField(component, panel.orbVelXField)) {
            if (!Double.isFinite(value2 = panel.orbVelXField.getValue())) {
                return showError("OrbVelX", "?NumberError");
            } else if (fieldValueEquals(panel.orbVelXField, orbVel.x)) {
                return true;
            }
            orbVel.setX(value2);
            updateOrbitOrder();
            return commitChange();
        } else if (matchesField(component, panel.orbVelYField)) {
            if (!Double.isFinite(value2 = panel.orbVelYField.getValue())) {
                return showError("OrbVelY", "?NumberError");
            } else if (fieldValueEquals(panel.orbVelYField, orbVel.y)) {
                return true;
            }
            orbVel.setY(value2);
            updateOrbitOrder();
            return commitChange();
        } else if (matchesField(component, panel.orbVelZField)) {
            if (!Double.isFinite(value2 = panel.orbVelZField.getValue())) {
                return showError("OrbVelZ", "?NumberError");
            } else if (fieldValueEquals(panel.orbVelZField, orbVel.z)) {
                return true;
            }
            orbVel.setZ(value2);
            updateOrbitOrder();
            return commitChange();
        } else if (matchesField(component, panel.semiMajorField)) {
            // Semi-major axis, perihelion distance and mean motion must all be strictly positive;
            // the value itself is read again in applyFieldValues.
            if (panel.semiMajorField.getValue() <= 0.0) {
                return showError("SemiMajor", "?GTZeroError");
            }
            return applyAndCommit();
        } else if (matchesField(component, panel.periDistField)) {
            if (panel.periDistField.getValue() <= 0.0) {
                return showError("PeriDist", "?GTZeroError");
            }
            return applyAndCommit();
        } else if (matchesField(component, panel.meanMotionField)) {
            if (panel.meanMotionField.getValue() <= 0.0) {
                return showError("MeanMotion", "?GTZeroError");
            }
            return applyAndCommit();
        } else if (matchesField(component, panel.periodField)) {
            // An open orbit has no finite period, so this field is accepted untouched instead of
            // being validated.
            if (panel.selection.orbit.isHyperbolic()) {
                return true;
            } else if (panel.periodField.getValue() <= 0.0) {
                return showError("Period", "?GTZeroError");
            }
            return applyAndCommit();
        } else if (matchesField(component, panel.eccentricityField)) {
            double value3 = panel.eccentricityField.getValue();
            // The sign of the current eccentricity picks the rule: a non-negative one needs an
            // entry of at least 0, a negative one needs an entry of at most -1; applyFieldValues
            // copies that sign onto the entered magnitude.
            if (panel.selection.orbit.eccentricity >= 0.0 && value3 < 0.0) {
                return showError("Eccentricity", "?GTETZeroError");
            } else if (panel.selection.orbit.eccentricity < 0.0 && value3 > -1.0) {
                Dialogs.showMessage(null, "??LTETValueError", LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "?Eccentricity+50", new Object[] { panel.selection.star.name }), -1);
                return false;
            }
            return applyAndCommit();
        } else if (matchesField(component, panel.inclinationField)) {
            if (!Double.isFinite(panel.inclinationField.getValue())) {
                return showError("Inclination", "?NumberError");
            }
            return applyAndCommit();
        } else if (matchesField(component, panel.ascNodeField)) {
            if (!Double.isFinite(panel.ascNodeField.getValue())) {
                return showError("AscNode", "?NumberError");
            }
            return applyAndCommit();
        } else if (matchesField(component, panel.descNodeField)) {
            if (!Double.isFinite(panel.descNodeField.getValue())) {
                return showError("DescNode", "?NumberError");
            }
            return applyAndCommit();
        } else if (matchesField(component, panel.periLongField)) {
            if (!Double.isFinite(panel.periLongField.getValue())) {
                return showError("PeriLong", "?NumberError");
            }
            return applyAndCommit();
        } else if (matchesField(component, panel.periArgField)) {
            if (!Double.isFinite(panel.periArgField.getValue())) {
                return showError("PeriArg", "?NumberError");
            }
            return applyAndCommit();
        } else if (matchesField(component, panel.trueLongField)) {
            // The true longitude is turned into a true anomaly by subtracting the periapsis
            // longitude before the range test.
            if (isWithinRange(panel.trueLongField.getValue() - panel.selection.orbit.periapsisLongitude, panel.selection.orbit.eccentricity)) {
                return applyAndCommit();
            } else {
                double ecc;
                // For a closed orbit isWithinRange fails only on a non-finite number, so a plain
                // number error is the right message.
                if (Math.abs(ecc = panel.selection.orbit.eccentricity) < 1.0) {
                    return showError("TrueLong", "?NumberError");
                }
                Unit unit = panel.unitSystem.getUnit(ElementKey.S_ANGLE);
                double limit = anomalyLimit(ecc);
                double lo = panel.selection.orbit.periapsisLongitude - limit;
                double hi = panel.selection.orbit.periapsisLongitude + limit;
                // After normalizing, the lower bound can come out above the upper one when the
                // allowed arc crosses zero, and the second message key covers that wrapped case.
                double loAngle = MathUtil2.normalizeAngle(lo);
                double hiAngle = MathUtil2.normalizeAngle(hi);
                Dialogs.showMessage(null, loAngle < hiAngle ? "???AsymptoteError1" : "???AsymptoteError2",
                                           LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "?TrueLong+50", new Object[] { panel.selection.star.name }),
                                           unit.format(loAngle, 5) + " " + unit.getSymbol(),
                                           unit.format(hiAngle, 5) + " " + unit.getSymbol()
                );
            }
            return false;
        } else if (matchesField(component, panel.eccenLongField)) {
            if (!Double.isFinite(panel.eccenLongField.getValue())) {
                return showError("EccenLong", "?NumberError");
            }
            return applyAndCommit();
        } else if (matchesField(component, panel.meanLongField)) {
            if (!Double.isFinite(panel.meanLongField.getValue())) {
                return showError("MeanLong", "?NumberError");
            }
            return applyAndCommit();
        } else if (matchesField(component, panel.trueAnomField)) {
            if (isWithinRange(panel.trueAnomField.getValue(), panel.selection.orbit.eccentricity)) {
                return applyAndCommit();
            } else {
                double ecc;
                if (Math.abs(ecc = panel.selection.orbit.eccentricity) < 1.0) {
                    return showError("TrueAnom", "?NumberError");
                }
                Unit unit = panel.unitSystem.getUnit(ElementKey.S_ANGLE);
                double limit = anomalyLimit(ecc);
                // Here the limits are relative to periapsis, so they are symmetric around zero and
                // never wrap.
                Dialogs.showMessage(null, "???AsymptoteError1",
                                           LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "?TrueAnom+50", new Object[] { panel.selection.star.name }),
                                           unit.format(-limit, 5) + " " + unit.getSymbol(),
                                           unit.format(limit,  5) + " " + unit.getSymbol()
                );
            }
            return false;
        } else if (matchesField(component, panel.eccenAnomField)) {
            if (!Double.isFinite(panel.eccenAnomField.getValue())) {
                return showError("EccenAnom", "?NumberError");
            }
            return applyAndCommit();
        } else if (matchesField(component, panel.meanAnomField)) {
            if (!Double.isFinite(panel.meanAnomField.getValue())) {
                return showError("MeanAnom", "?NumberError");
            }
            return applyAndCommit();
        } else if (matchesField(component, panel.periTimeField)) {
            if (!Double.isFinite(panel.periTimeField.getValue())) {
                // The message depends on whether the panel has a simulation attached.
                return showError("PeriTime", (panel.hasSimulation() ? "DateError" : "TimeError"));
            }
            return applyAndCommit();
        }
        // Every component this verifier is installed on must match one of the branches above; any
        // other one ends here.
        throw new RuntimeException("Unexpected input");
    }
    
    /**
     * Either the text field or its unit selector counts as the field, and a null field never
     * matches, which allows fields that a panel does not have.
     */
    private static boolean matchesField(JComponent component, CoordinateField field) {
        if (field != null && (component == field.textField || component == field.unitSelector)) {
            return true;
        }
        return false;
    }

    /**
     * Equality is judged on the display text: if the stored value formats to exactly what the
     * field shows, the user made no change, and writing the parsed, rounded text back would only
     * lose precision.
     */
    private static boolean fieldValueEquals(CoordinateField field, double value) {
        Unit unit = field.quantity.unit;
        String text = field.textField.getText();
        return unit.format(value).equals(text);
    }

    /**
     * Writes the value of every field group's selected member into the selection, in a fixed
     * order: size, eccentricity, node, inclination, periapsis, then anomaly. Steps that read other
     * elements, such as perihelion distance reading eccentricity or true longitude reading
     * periapsis longitude, see the values as they stand at that point in the pass.
     */
    private void applyFieldValues() {
        double value;
        if (!OrbitalInputVerifier.assertionsDisabled && panel.viewMode != CoordinateSystem.ORBITAL) {
            throw new AssertionError();
        } else if (panel.periodGroup.selected == panel.semiMajorField) {
            value = panel.semiMajorField.getValue();
            panel.selection.setSemiMajorAxis(value);
        } else if (panel.periodGroup.selected == panel.periDistField) {
            // Converted with the orbit's current eccentricity, which the eccentricity step further
            // down may still change in this pass.
            value = ElementEditorPanel.squareOverMagnitude(panel.periDistField.getValue(), panel.selection.orbit.eccentricity);
            panel.selection.setSemiMajorAxis(value);
        } else if (panel.periodGroup.selected == panel.meanMotionField) {
            Body body;
            value = panel.meanMotionField.getValue();
            body = panel.selection;
            // Semi-major axis from mean motion: a = cbrt(|mu| / n^2).
            body.setSemiMajorAxis(MathUtil.cbrt(Math.abs(body.getGravitationalParameter()) * (1.0 / (value * value))));
        } else if (panel.periodGroup.selected == panel.periodField) {
            Body body;
            value = panel.periodField.getValue();
            body = panel.selection;
            // checked only when assertions are enabled for Body
            if (Body.class.desiredAssertionStatus()
                    && !(Math.abs(body.orbit.eccentricity) < 1.0 && 0.0 <= value && value < Double.POSITIVE_INFINITY)
                    && !(Math.abs(body.orbit.eccentricity) >= 1.0 && value == Double.POSITIVE_INFINITY)) {
                throw new AssertionError(value);
            }
            if (Math.abs(body.orbit.eccentricity) < 1.0) {
                // 0.0253... is 1 / (4 * pi^2)
                body.setSemiMajorAxis(MathUtil.cbrt(body.getGravitationalParameter() * value * value * 0.025330295910584444));
            } else {
                body.setSemiMajorAxis(Double.POSITIVE_INFINITY);
            }
        }
        if (panel.eccentricityGroup.selected == panel.eccentricityField) {
            // The magnitude comes from the field and the sign from the orbit, so the user cannot
            // flip the sign here.
            value = Math.copySign(panel.eccentricityField.getValue(), panel.selection.orbit.eccentricity);
            // keep the eccentricity away from exactly 1
            if (0.9999999999D < value && value < 1.0D) {
                // For example, 0.99999999995 becomes 0.9999999999 and 1.0 becomes 1.0000000001;
                // only the positive side is clamped.
                value = 0.9999999999D;
            } else if (1.0D <= value && value < 1.0000000001D) {
                value = 1.0000000001D;
            }
            panel.selection.setEccentricity(value);
        }
        if (panel.nodeGroup.selected == panel.ascNodeField) {
            value = MathUtil2.normalizeAngle(panel.ascNodeField.getValue());
            panel.selection.setAscendingNode(value);
        } else if (panel.nodeGroup.selected == panel.descNodeField) {
            value = MathUtil2.normalizeAngle(ElementEditorPanel.wrapAngle(panel.descNodeField.getValue()));
            panel.selection.setAscendingNode(value);
        }
        if (panel.inclinationGroup.selected == panel.inclinationField) {
            // An inclination past pi is folded back and the node is turned half a turn to
            // compensate; for example, 200 degrees becomes 160 degrees with the ascending node
            // moved by 180 degrees.
            if ((value = MathUtil2.normalizeAngle(panel.inclinationField.getValue())) > 3.141592653589793D) {
                value = 6.283185307179586D - value;
                double node = panel.selection.orbit.ascendingNode + 3.141592653589793D;
                panel.selection.setAscendingNode(MathUtil2.normalizeAngle(node));
            }
            panel.selection.setInclination(value);
        }
        if (panel.periapsisGroup.selected == panel.periLongField) {
            value = MathUtil2.normalizeAngle(panel.periLongField.getValue());
            panel.selection.setArgumentOfPeriapsis(value);
        } else if (panel.periapsisGroup.selected == panel.periArgField) {
            value = MathUtil2.normalizeAngle(panel.periArgField.getValue());
            panel.selection.orbit.setArgumentOfPeriapsis(value);
        }
        if (panel.anomalyGroup.selected == panel.trueLongField) {
            // Out-of-range anomalies on open orbits are not applied; the true anomaly is reset to
            // zero instead.
            if (isWithinRange((value = MathUtil2.normalizeAngle(panel.trueLongField.getValue())) - panel.selection.orbit.periapsisLongitude, panel.selection.orbit.eccentricity)) {
                panel.selection.setTrueLongitude(value);
            } else {
                panel.selection.setTrueAnomaly(0.0D);
            }
        } else if (panel.anomalyGroup.selected == panel.eccenLongField) {
            value = panel.eccenLongField.getValue();
            if (panel.selection.orbit.isElliptic()) {
                value = MathUtil2.normalizeAngle(value);
            }
            EllipticElements elements = panel.selection.orbit;
            // checked only when assertions are enabled for EllipticElements
            if (EllipticElements.class.desiredAssertionStatus() && !(Math.abs(elements.eccentricity) >= 1.0)
                    && (!(0.0D <= value) || !(value <= 6.283185307179586D))) {
                throw new AssertionError(value);
            }
            if (EllipticElements.class.desiredAssertionStatus() && !(Math.abs(elements.eccentricity) < 1.0)
                    && (!(Double.NEGATIVE_INFINITY < value) || !(value < Double.POSITIVE_INFINITY))) {
                throw new AssertionError(value);
            }
            // The eccentric longitude minus the periapsis longitude gives the anomaly passed to
            // the orbit.
            elements.setAnomaly(MathUtil2.wrapAngle(value - elements.periapsisLongitude));
        } else if (panel.anomalyGroup.selected == panel.meanLongField) {
            value = panel.meanLongField.getValue();
            if (panel.selection.orbit.isElliptic()) {
                value = MathUtil2.normalizeAngle(value);
            }
            panel.selection.setMeanLongitude(value);
        } else if (panel.anomalyGroup.selected == panel.trueAnomField) {
            if (isWithinRange((value = MathUtil2.wrapAngle(panel.trueAnomField.getValue())), panel.selection.orbit.eccentricity)) {
                panel.selection.setTrueAnomaly(value);
            } else {
                panel.selection.setTrueAnomaly(0.0D);
            }
        } else if (panel.anomalyGroup.selected == panel.eccenAnomField) {
            value = panel.eccenAnomField.getValue();
            if (panel.selection.orbit.isElliptic()) {
                value = MathUtil2.wrapAngle(value);
            }
            panel.selection.orbit.setAnomaly(value);
        } else if (panel.anomalyGroup.selected == panel.meanAnomField) {
            value = panel.meanAnomField.getValue();
            if (panel.selection.orbit.isElliptic()) {
                value = MathUtil2.wrapAngle(value);
            }
            panel.selection.setMeanAnomaly(value);
        } else if (panel.anomalyGroup.selected == panel.periTimeField) {
            value = panel.periTimeField.getValue();
            double meanMotion = panel.selection.getMeanMotion();
            // Mean anomaly from the time since periapsis: with mean motion 0.01 rad per day,
            // simulation time 100 and periapsis time 40, M = 0.01 * 60 = 0.6.
            value = meanMotion * (panel.simulation.time - value);
            if (panel.selection.orbit.isElliptic()) {
                value = MathUtil2.wrapAngle(value);
            }
            panel.selection.setMeanAnomaly(value);
        }
    }
    
    /**
     * Keeps the selection in its place among the parent's children after an edit. It first moves
     * the selection forward past each following sibling it should come after, then backward while
     * the preceding sibling should not come before it. The backward loop stops at index 1, so it
     * never moves the selection into slot 0. The mode is reapplied after each swap so that the
     * next comparison uses the refreshed orbit.
     */
    private void updateOrbitOrder() {
        Body parentBody;
        if ((parentBody = panel.selection.parent.star) != null) {
            applyMode(panel.viewMode);
            // While the simulation runs, the parents' counts are shifted to follow the swap; while
            // it is paused, both counts are reset to 1 instead.
            int direction = !panel.simulation.isPaused() ? 1 : 0;
            int index = parentBody.indexOfChild(panel.selection);
            Body neighbor;
            while (index + 1 < parentBody.childCount && needsReorder(neighbor = parentBody.getChild2(index + 1))) {
                neighbor.parent.setCount(direction != 0 ? (neighbor.parent.count - 1) : 1);
                parentBody.removeChildAt(index);
                parentBody.insertChild(++index, panel.selection);
                panel.selection.parent.setCount(direction != 0 ? index : 1);
                applyMode(panel.viewMode);
            }
            while (index - 1 > 0 && !needsReorder(neighbor = parentBody.getChild2(index - 1))) {
                parentBody.removeChildAt(index);
                parentBody.insertChild(--index, panel.selection);
                neighbor.parent.setCount(direction != 0 ? (neighbor.parent.count + 1) : 1);
                panel.selection.parent.setCount(direction != 0 ? index : 1);
                applyMode(panel.viewMode);
            }
        }
        // The period field is only meaningful for an elliptic orbit with a parent star.
        boolean enabled = panel.selection.parent.star != null && panel.selection.orbit.isElliptic();
        panel.periodField.setEnabled(enabled);
    }
    
    /**
     * True when the selection sorts after other. Elliptic orbits come first, ordered by semi-major
     * axis, and open orbits come after them, ordered by distance from the parent system. An
     * elliptic selection never passes an open sibling, and an open one always passes an elliptic
     * sibling.
     */
    private boolean needsReorder(Body other) {
        boolean selectionElliptic = panel.selection.orbit.isElliptic();
        boolean otherElliptic = other.orbit.isElliptic();
        if (selectionElliptic) {
            if (otherElliptic) {
                return panel.selection.orbit.semiMajorAxis > other.orbit.semiMajorAxis;
            } else {
                return false;
            }
        }
        if (otherElliptic) {
            return true;
        }
        ParticleSystem parentSystem = panel.selection.parent;
        return panel.selection.distanceTo(parentSystem) > other.distanceTo(parentSystem);
    }
    
    private void applyMode(CoordinateSystem mode) {
        // Dispatches on the enum ordinal, so reordering CoordinateSystem constants would change
        // which branch runs.
        switch (mode.ordinal()) {
            case 0:
                panel.selection.refreshState();
                return;
            case 1:
                if (panel.parentButton.isVisible()) {
                    // When the parent frame button is shown, the state vectors are first
                    // transformed with its alternate frame, then the orbit is rebuilt from them.
                    panel.selection.state.accept(panel.parentButton.getAltFrame());
                }
                panel.selection.syncState();
                panel.selection.updateOrbitFromState();
                return;
            case 2:
                if (panel.orbitalParentButton.isVisible()) {
                	panel.selection.orbit.setFrame(panel.orbitalParentButton.getAltFrame());
                }
                panel.selection.resetFromOrbit();
                return;
            default:
                throw new AssertionError(mode);
        }
    }

    /**
     * Closed orbits allow a full half-turn either side; open orbits get a limit computed from the
     * eccentricity, with a different helper for each sign.
     */
    private static double anomalyLimit(double d) {
        if (Math.abs(d) < 1.0) {
            return Math.PI;
        } else if (d >= 0.0) {
            return HyperbolicKepler.arcCoshReciprocal(d);
        }
        return Exponentials.acosNegReciprocal(d);
    }
    
    /**
     * The value is converted before checking; closed orbits accept every finite value.
     */
    private static boolean isWithinRange(double value, double ecc) {
        // The wrapped angle is used only for open orbits; closed ones test the raw value's
        // finiteness.
        double angle = MathUtil2.wrapAngle(value);
        if (Math.abs(ecc) < 1.0) {
            return Double.isFinite(value);
        } else if (ecc >= 0.0) {
        	return HyperbolicKepler.isWithinLimit(angle, ecc);
        }
        return Exponentials.isInRange(angle, ecc);
    }
    
    private boolean showError(String label, String message) {
        Dialogs.showMessage(null, message, LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "?" + label + "+50", new Object[] { fieldName }));
        return false;
    }
    
    private boolean applyAndCommit() {
        // a fixed number of apply and reorder passes
        int remaining = 3;
        while (--remaining >= 0) {
            applyFieldValues();
            updateOrbitOrder();
        }
        return commitChange();
    }
    
    /**
     * Always returns true, so an accepted edit lets focus leave the field.
     */
    private boolean commitChange() {
        panel.changed = true;
        panel.refreshFromElement();
        return true;
    }
}
