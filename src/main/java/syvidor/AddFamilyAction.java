/*
 * Adds a batch of new bodies as children of one parent, using values from a family editor dialog.
 * When one body is requested, perform takes each value from the first field of its pair. Otherwise
 * it blends each pair with interpolate and applyEasing. It then sorts the members with
 * ObjectOrderComparator and inserts each into the parent's children by apoapsis distance. The
 * parent's position and velocity are saved before insertion, written back after addFamilies, and
 * simulation.reset() ends the edit.
 */
package syvidor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AddFamilyAction extends Action {

    @Override
    public final void perform(AppFrame frame) {
        Simulation simulation = frame.document.project.bodySystem;

        // Default parent from the selection.
        Body primary;
        // The frame's single selection wins, and the simulation's selection is only a fallback.
        // Either one only seeds the panel, because the parent actually used is read from
        // panel.body after the dialog closes.
        if((primary = frame.getSingleSelected()) == null) {
            primary = simulation.getSelected();
        }

        // Create dialog prompting for object data.
        FamilyEditorPanel panel = new FamilyEditorPanel(simulation, frame.document.settings, primary);
        OptionDialog dialog = new OptionDialog(frame,
            LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "NewFamily"), panel);
        dialog.setVisible(true);
        // Cancelling returns before anything is built, so the simulation is left unchanged.
        if(!dialog.accepted)
            return;

        // Apply the default pattern to the panel.
        panel.fillPattern(FamilyEditorPanel.defaultPattern);

        // Prepare for using random numbers.
        final Random random = new Random();

        // Create numbered objects.
        final List members = new ArrayList();
        final Body parent = panel.body;
        final int count = (int)panel.sizeField.getValue();
        // Zero-pads each number to the width of the largest one used. With childCount 3 and count
        // 8, the top number is 10, so the format becomes %1$02d and the names run from base03 to
        // base10.
        final String format = "%1$0" + String.valueOf(String.valueOf(parent.childCount + count - 1).length()) + "d";
        for(int i = 0; i < count; i++) {
            // Generate name by appending padded number to base name.
            String name = panel.nameField.getText() + String.format(format, new Object[] { Integer.valueOf(parent.childCount + i) });

            BodyType spectralType = (BodyType)panel.typeBox.getSelectedItem();

            // Apply interpolation to elements unless the object count is one.
            Color surfaceColor;
            double luminosity, mass, radius;
            double semiMajorAxis, eccentricity, inclination, ascendingNode, periapsis, epoch;
            // A single member takes the first field of each pair as it is, which also avoids
            // computing t as 0/0, a NaN.
            if(count == 1) {
                surfaceColor = panel.colorButton.color;
                luminosity = panel.luminosityField.getValue();
                mass = panel.massField.getValue();
                radius = panel.radiusField.getValue();
                semiMajorAxis = panel.semiMajorField.getValue();
                eccentricity = panel.eccentricityField.getValue();
                inclination = panel.inclinationField.getValue();
                ascendingNode = panel.ascNodeField.getValue();
                periapsis = panel.periLongField.getValue();
                epoch = panel.meanLongField.getValue();
            }
            else {
                // Spreads the members evenly from 0 to 1. With count 5, i = 2 gives t = 0.5, the
                // first member gets 0 and the last gets 1.
                double t = (double)i / (double)(count - 1);

                // Generate random sequences when requested.
                surfaceColor = new Color((int)interpolate(panel.colorButton.color.getRed(), panel.borderColorButton.color.getRed(), panel.colorRandomBox.isSelected() ? random.nextDouble() : t, panel.colorBiasSlider.getValue()),
                    (int)interpolate(panel.colorButton.color.getGreen(), panel.borderColorButton.color.getGreen(), panel.colorRandomBox.isSelected() ? random.nextDouble() : t, panel.colorBiasSlider.getValue()),
                    (int)interpolate(panel.colorButton.color.getBlue(), panel.borderColorButton.color.getBlue(), panel.colorRandomBox.isSelected() ? random.nextDouble() : t, panel.colorBiasSlider.getValue()));
                // Each field draws its own random fraction when its box is ticked, so fields vary
                // independently. The three colour channels above also draw separately.
                luminosity = interpolate(panel.luminosityField.getValue(), panel.luminosityToField.getValue(), panel.luminosityRandomBox.isSelected() ? random.nextDouble() : t, panel.luminosityBiasSlider.getValue());
                mass = interpolate(panel.massField.getValue(), panel.massToField.getValue(), panel.massRandomBox.isSelected() ? random.nextDouble() : t, panel.massBiasSlider.getValue());
                radius = interpolate(panel.radiusField.getValue(), panel.radiusToField.getValue(), panel.radiusRandomBox.isSelected() ? random.nextDouble() : t, panel.radiusBiasSlider.getValue());
                semiMajorAxis = interpolate(panel.semiMajorField.getValue(), panel.semiMajorToField.getValue(), panel.semiMajorRandomBox.isSelected() ? random.nextDouble() : t, panel.semiMajorBiasSlider.getValue());
                eccentricity = interpolate(panel.eccentricityField.getValue(), panel.eccentricityToField.getValue(), panel.eccentricityRandomBox.isSelected() ? random.nextDouble() : t, panel.eccentricityBiasSlider.getValue());
                inclination = interpolate(panel.inclinationField.getValue(), panel.inclinationToField.getValue(), panel.inclinationRandomBox.isSelected() ? random.nextDouble() : t, panel.inclinationBiasSlider.getValue());
                ascendingNode = interpolate(panel.ascNodeField.getValue(), panel.ascNodeToField.getValue(), panel.ascNodeRandomBox.isSelected() ? random.nextDouble() : t, panel.ascNodeBiasSlider.getValue());
                periapsis = interpolate(panel.periLongField.getValue(), panel.periLongToField.getValue(), panel.periLongRandomBox.isSelected() ? random.nextDouble() : t, panel.periLongBiasSlider.getValue());
                epoch = interpolate(panel.meanLongField.getValue(), panel.meanLongToField.getValue(), panel.meanLongRandomBox.isSelected() ? random.nextDouble() : t, panel.meanLongBiasSlider.getValue());
            }

            // Adjust radius to match Schwarzchild radius when type is BLACK_HOLE.
            if(BodyType.BLACK_HOLE.isAncestorOf(spectralType)) {
                // Replaces any entered or interpolated radius with a value computed from this
                // member's final mass.
                radius = Astrophysics.gravitationalLengthOf(mass);
            }

            // Normalize angles, folding inclinations above pi into the ascending node.
            if((inclination = MathUtil2.normalizeAngle(inclination)) > Math.PI) {
                // An inclination normalised to 3π/2 becomes π/2, and the node turns by π. The node
                // is normalised only after this, so the added π is wrapped as well.
                inclination = 2.0 * Math.PI - inclination;
                ascendingNode += Math.PI;
            }
            ascendingNode = MathUtil2.normalizeAngle(ascendingNode);
            periapsis = MathUtil2.normalizeAngle(periapsis);
            epoch = MathUtil2.normalizeAngle(epoch);

            // Create family with elements and add family to list.
            Body family = new Body();
            CelestialBody star = family.star;
            star.name = name;
            star.setSpectralType(spectralType);
            // getRGB packs alpha into the top byte, and the mask keeps only the 24 colour bits.
            star.color = surfaceColor.getRGB() & 0xffffff;
            star.luminosity = luminosity;
            star.setMass(mass);
            star.setRadius(radius);

            family.setSemiMajorAxis(semiMajorAxis);
            family.setEccentricity(eccentricity);
            family.setInclination(inclination);
            family.setAscendingNode(ascendingNode);
            family.setArgumentOfPeriapsis(periapsis);
            family.setMeanLongitude(epoch);

            members.add(family);
        }

        // Remember the parent's position and velocity to restore them afterwards.
        MutableVector3 position = new MutableVector3(parent.getPosition());
        Vector32 velocity = new Vector32(parent.getVelocity());
        frame.setDocumentTitle(LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control", "Edit+AddFamily+UndoTip", new Object[] { Integer.toString(count) }));

        // Insert the families into the parent in orbit order.
        Collections.sort(members, new ObjectOrderComparator(this));
        int previousIndex = 0;
        for(int j = 0; j < members.size(); j++) {
            Body member = (Body)members.get(j);

            // Skip bound children that are not farther out than the new member.
            int index = previousIndex;
            Body child;
            // The loop always advances at least once, so a member never lands at index 0 or at or
            // before the previous member's slot. It passes bound children whose apoapsis does not
            // exceed the member's, and stops at an unbound or farther child or at the end.
            // Example: children 1 and 2 have apoapses 1 and 5, and the member has 3, so index 1 is
            // passed and the member goes in at 2.
            do {
                index++;
            } while(index < parent.childCount && (child = parent.getChild2(index)).orbit.isBound()
                && !(child.orbit.apoapsisDistance > member.orbit.apoapsisDistance));

            assert simulation.checkConsistency();
            parent.insertChild(index, member);
            assert simulation.checkConsistency();
            // From the second inserted member on, the parent state of the body at previousIndex is
            // copied into this member before setCount. The first member keeps its own.
            if(previousIndex > 0) {
                Body previous = (Body)parent.getChild(previousIndex);
                member.parent.copyFrom(previous.parent);
            }
            member.parent.setCount(simulation.isPaused() ? 1 : index);
            assert simulation.checkConsistency();
            member.resetFromOrbit();
            assert simulation.checkConsistency();
            previousIndex = index;
        }
        simulation.addFamilies(members);
        assert simulation.checkConsistency();

        // Restore the parent's position and velocity.
        parent.getPosition().copyFrom(position);
        parent.getVelocity().copyFrom(velocity);
        simulation.reset();
    }

    // Interpolates between start and end values using the given fraction and easing curve code.
    private static double interpolate(double startValue, double endValue, double t, int easingCode) {
        // Blends linearly by the eased fraction. Start 10, end 20 and an eased 0.5 give 15.
        return startValue + ((endValue) - startValue) * applyEasing(t, easingCode);
    }

    // Applies an easing curve to the fraction (ease-in for positive codes, ease-out for negative ones).
    private static double applyEasing(double t, int easingCode) {
        // Code 0 returns t unchanged. A positive code c uses exponent 1/(1+c) on t, so code 1
        // gives 1/2. A negative code applies exponent 1/(1-c) to 1 - t and subtracts the result
        // from 1, which mirrors the curve toward the other end.
        double p = easingCode == 0.0 ? t : easingCode > 0.0 ? MathUtil.pow(t, 1.0 / (1.0 + (double)easingCode))
            : 1.0 - MathUtil.pow(1.0 - t, 1.0 / (1.0 - (double)easingCode));
        return p;
    }
}
