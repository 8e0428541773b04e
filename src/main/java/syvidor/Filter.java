package syvidor;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class Filter extends Action {

    // Context for methods.
    private AppFrame actionContext;

    @Override
    public final void perform(AppFrame frame) {
        // Kept for addObject, which may run later from the evolve listener instead of from here.
        actionContext = frame;

        // If no parent is selected, continue as if "None" were checked.
        Simulation simulation = frame.document.project.bodySystem;
        // With no selected parent the dialog is skipped and a free object is added directly.
        if(simulation.getSelected() == null) {
            addObject(null);
            simulation.reset();
            return;
        }

        // Create pair of radio buttons to select between no parent or picked parent.
        boolean none = frame.getSingleSelected() == null;
        JRadioButton noneButton = new JRadioButton(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "None"), none);
        JRadioButton objectButton = new JRadioButton(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Object") + ':', !none);
        AutocompleteField objectPicker = new AutocompleteField(simulation);
        objectPicker.setText(none ? "" : frame.getSingleSelected().star.name);

        // Group the choices so that only one can be selected.
        RadioButtonGroup choices = new RadioButtonGroup();
        choices.add(noneButton);
        choices.addPair(objectButton, objectPicker);

        String title = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "NewObject");
        Box box = Box.createVerticalBox();
        box.add(SwingUtils.createRigidArea(10, 10));
        box.add(new MultiLineLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "ChooseParent").concat(":")));
        box.add(SwingUtils.createRigidArea(10, 10));
        box.add(choices.createPanel(0, 0));

        CoordinateField epochField = null;
        if(frame.document.project.isFastMode()) {
            // Let the user choose the epoch of the new object.
            ElementKey epochKey = ElementKey.G_DATE;
            NumericValue epochValue = new NumericValue(simulation.time, frame.document.settings.getUnit(epochKey));
            epochField = new CoordinateField("?Epoch", epochValue, epochKey, 3, 16, 0);
            epochField.setValue(simulation.time);
            epochField.setHighlighted(true);

            JPanel epochPanel = new JPanel();
            epochPanel.add(epochField.textField);
            epochPanel.add(epochField.unitSelector);

            box.add(SwingUtils.createRigidArea(20, 20));
            box.add(new MultiLineLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "ChooseEpoch").concat(":")));
            box.add(SwingUtils.createRigidArea(5, 5));
            box.add(epochPanel);
        }

        // Ask user to select parent for new object or None.
        OptionDialog dialog = new OptionDialog(null, title, box, "SyviDor-Help/Menus/Edit/AddObject.html");
        dialog.setVisible(true);
        if(!dialog.accepted) {
            return;
        }
        Platform.sleepShort();

        // Get the chosen parent, or null for None.
        Body primary = objectButton.isSelected() ? objectPicker.getSelectedBody() : null;
        // An object choice whose picker text matches no body aborts without adding anything.
        if(!noneButton.isSelected() && primary == null) {
            return;
        }

        // If the epoch differs from the simulation time, evolve to it and add the object from the listener.
        if(epochField != null && epochField.getValue() != simulation.time) {
            double endTime = epochField.getValue();
            // On this path the object is not added here; the listener adds it once evolution
            // reaches endTime.
            simulation.addListener(new UndoCheckListener(this, simulation, endTime, primary, frame));
            String dateString = frame.getDateFormat().format(endTime);
            String title2 = LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control", "Evolve+EvolveTo+UndoTip", new Object[] { dateString });
            TimeStamp stamp = new TimeStamp(endTime);
            EvolveMenu.runTask(frame, title2, stamp);
        }
        else {
            addObject(primary);
            simulation.reset();
        }
    }

    // Creates a new object as a child of the given object, or a free object if the parent is null.
    final boolean addObject(Body primary) {
        Simulation simulation = actionContext.document.project.bodySystem;

        // Remember the parent's position and velocity.
        MutableVector3 position = null;
        Vector32 velocity = null;
        // There is no parent to restore for a free object, so nothing is saved.
        if(primary != null) {
            position = new MutableVector3(primary.getPosition());
            velocity = new Vector32(primary.getVelocity());
        }

        // Create object, either as a child of the parent or as an independent object.
        Body family;
        if(primary == null) {
            family = createDefaultObject(simulation);
        }
        else {
            family = createChildObject(simulation, primary);
        }

        // Show editor panel in dialog to prompt for object data.
        ElementEditorPanel editor = new ElementEditorPanel(simulation, family, actionContext.document.settings);
        String title = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Editor") + " '" + family.star.name + '\'';
        OptionDialog dialog = new OptionDialog(null, title, editor);
        dialog.setVisible(true);
        if(!dialog.accepted) {
            if(primary != null) {
                // createChildObject has already inserted the child, so it must be taken out again
                // on cancel.
                primary.removeChild(family);
            }
            return false;
        }

        actionContext.setDocumentTitle(LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control", "Edit+AddObject+UndoTip", new Object[] { family.star.name }));
        simulation.addFamily(family);
        if(primary != null) {
            // Restore the parent's position and velocity.
            primary.getPosition().copyFrom(position);
            primary.getVelocity().copyFrom(velocity);
        }

        simulation.reset();

        return true;
    }

    // Creates an object without a parent.
    private static Body createDefaultObject(Simulation simulation) {
        // Collect the bodies of the simulation.
        ItemList list = simulation.collectBodies();

        // Find most-massive body, if there is one.
        CelestialBody primary;
        // An empty simulation has no primary, and the unit values below are used instead.
        if(list.count == 0) {
            primary = null;
        }
        else {
            primary = (CelestialBody)list.getChild(0);
            for(int i = 1; i < list.count; i++) {
                CelestialBody other = (CelestialBody)list.getChild(i);
                if(primary.getMass() < other.getMass()) {
                    primary = other;
                }
            }
        }

        // Scale luminosity, mass and radius from the most massive body, or use 1.0 if there is none.
        double luminosity, mass, radius;
        if(primary == null) {
            luminosity = 1.0;
            mass = 1.0;
            radius = 1.0;
        }
        else {
            // The values are scaled from the heaviest body: a mass of 2.0e30 gives about 2.0e24,
            // luminosity is scaled by 1e-4 and radius by 1%.
            luminosity = primary.luminosity * 0.0001;
            mass = 1.0000000000000002e-06 * primary.getMass();
            radius = primary.radius * 0.01;
        }

        // Offset along the accumulated moment (or the z-axis if it is zero), scaled to twice the extent.
        Vector32 offset = new Vector32();
        offset = list.accumulateMoment(offset);
        if(offset.isZero()) {
            offset.set(0.0, 0.0, 1.0);
        }
        offset.normalize();
        offset.scale(2.0 * list.getExtent());

        // Create object at the centre of mass plus the offset, moving with the list's velocity.
        Body family = new Body();
        CelestialBody star = family.star;

        // The number is one more than the current body count, e.g. "Object 4" with three bodies.
        star.name = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Object") + ' ' + (simulation.families.size() + 1);
        star.setSpectralType(BodyType.OBJECT);
        star.color = 0xffffff;
        star.luminosity = luminosity;
        star.setMass(mass);
        star.setRadius(radius);

        star.getPosition().copyFrom(list.getPosition());
        star.getPosition().add(offset);
        star.getVelocity().copyFrom(list.getVelocity());

        return family;
    }

    // Creates object as a child of the given parent object and inserts it into the parent.
    private static Body createChildObject(Simulation simulation, Body parent) {
        CelestialBody primary = parent.star;

        // Choose the child's type from the parent's type.
        BodyType spectralType = BodyType.fromCode(primary.spectralType);
        BodyType childType;
        // The first matching test wins, so the black hole test must stay ahead of the star test.
        if(spectralType == BodyType.OBJECT) {
            childType = BodyType.OBJECT;
        }
        else if(BodyType.BLACK_HOLE.isAncestorOf(spectralType)) {
            childType = BodyType.STAR;
        }
        else if(BodyType.STAR.isAncestorOf(spectralType)) {
            childType = BodyType.PLANET;
        }
        else if(BodyType.PLANET.isAncestorOf(spectralType)) {
            childType = BodyType.MOON;
        }
        else if(BodyType.MOON.isAncestorOf(spectralType)) {
            childType = BodyType.ASTEROID;
        }
        else {
            childType = BodyType.SPACECRAFT;
        }

        // Place the child at twice the radius of the parent or of its outermost leading bound child.
        double extent = primary.radius;
        int childIndex = 0;
        // The index starts at 1 and stops at the first unbound child, or at childCount if all are
        // bound. That stopping point is the insertion index.
        while(++childIndex < parent.childCount) {
            Body child = parent.getChild2(childIndex);
            if(child.orbit.isBound()) {
                extent = child.orbit.apoapsisDistance;
            }
            else break;
        }
        // With no bound children this is twice the parent radius, e.g. radius 5 gives 10.
        extent = 2.0 * extent;

        // Take the angles from the bound child with the largest semi-major axis.
        Body sibling;
        // More than one child means there is a child beyond slot 0 to copy angles from.
        if(parent.childCount > 1) {
            sibling = parent.getChild2(1);
            for(int i = 2; i < parent.childCount; i++) {
                Body chosen = parent.getChild2(i);
                if(chosen.orbit.semiMajorAxis > sibling.orbit.semiMajorAxis && chosen.orbit.isBound()) {
                    sibling = chosen;
                }
            }
        }
        else if(parent.parent.star != null) {
            // Otherwise use the parent's own orbit.
            sibling = parent;
        }
        else {
            sibling = null;
        }

        double inclination = 0.0, ascendingNode = 0.0, periapsis = 0.0, epoch = 0.0;
        if(sibling != null) {
            inclination = sibling.orbit.inclination;
            ascendingNode = sibling.orbit.ascendingNode;
            periapsis = sibling.orbit.periapsisLongitude;
            epoch = sibling.orbit.trueLongitude;
        }

        // Around the sun the distance is always 1.0e13 with zero angles, whatever the siblings
        // are.
        if(primary.isSun()) {
            // Fixed distance and zero angles around the sun.
            extent = 10.0 * 1000000000000.0;
            inclination = 0.0;
            ascendingNode = 0.0;
            periapsis = 0.0;
            epoch = 0.0;
        }

        // Create the child object.
        Body family = new Body();
        CelestialBody star = family.star;
        // For example, a parent "Sun" with childCount 3 gives the name "Sun/3".
        star.name = primary.name + '/' + parent.childCount;
        star.setSpectralType(childType);
        star.color = childType.getColor();
        star.luminosity = childType.luminosity;
        star.setMass(childType.mass);
        star.setRadius(childType.radius);

        family.setSemiMajorAxis(extent);
        family.setEccentricity(0.0);
        family.setInclination(inclination);
        family.setAscendingNode(ascendingNode);
        family.setArgumentOfPeriapsis(periapsis);
        family.setTrueLongitude(epoch);

        // Insert the child into the parent at the index found above.
        assert simulation.checkConsistency();
        parent.insertChild(childIndex, family);
        assert simulation.checkConsistency();
        // Same order rule as for families: 1 while paused, otherwise the insertion index.
        family.parent.setCount(simulation.isPaused() ? 1 : childIndex);
        assert simulation.checkConsistency();
        family.resetFromOrbit();
        assert simulation.checkConsistency();

        return family;
    }
}
