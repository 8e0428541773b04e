/*
 * Lets the user change the selected celestial body to a body type picked from a combo box. The
 * type is set on the body at once, then a confirmation dialog opens, and only on acceptance are
 * the type's colour, luminosity, mass and radius copied. With a simulation present and a comet or
 * asteroid type, the dialog adds an absolute-magnitude field prefilled from the type's radius, and
 * the entered value is turned back into a radius. The editor refreshes whether or not the dialog
 * was accepted.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JPanel;

/**
 * An ActionListener that applies the chosen body type to the selected body,
 * asks for confirmation (and an absolute magnitude for comets and asteroids),
 * and then updates the body's colour, luminosity, mass and radius.
 */
final class EditObjectListener
        implements ActionListener {

    private ElementEditorPanel owner;

    private ItemComboBox objectChooser;

    EditObjectListener(ElementEditorPanel editorPanel,
            ItemComboBox chooser) {
        owner = editorPanel;
        objectChooser = chooser;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        CelestialBody el = owner.selection.star;
        BodyType newType = (BodyType) objectChooser.getSelectedItem();
        // The spectral type is set before the dialog opens, so it stays changed even if the user
        // cancels.
        el.setSpectralType(newType);
        String title = newType.getDisplayName();
        Box pane = Box.createVerticalBox();
        pane.add(SwingUtils.createRigidArea(10, 10));
        pane.add(new MultiLineLabel(LabelResources.getLabelFromBundle(
                "Resources/Bundles/Message/Message", "UpdatePhysicalElements", new Object[0])));
        pane.add(SwingUtils.createRigidArea(10, 10));
        if (isPhysicalElement()) {
            double magnitude;
            if (BodyType.COMET.isAncestorOf(newType)) {
                magnitude = Astrophysics.magnitudeFromRadius(newType.radius);
            } else {
                assert BodyType.ASTEROID.isAncestorOf(newType) : newType;
                magnitude = Astrophysics.asteroidMagnitude(newType.radius, luminance(newType.getColor()));
            }
            // The field is kept on the owner so the accept branch below can read the magnitude the
            // user typed.
            owner.spareField = owner.newSizedField("?AbsMag",
                    ElementKey.S_MAGNITUDE, 4, 4);
            // Rounds to one decimal: 12.345 becomes round(123.45) = 123, times 0.1, which gives
            // 12.3.
            owner.spareField.setValue(0.1 * Math.round(magnitude * 10));
            JPanel magnitudePanel = new JPanel();
            magnitudePanel.add(owner.spareField.textField);
            magnitudePanel.add(owner.spareField.unitSelector);
            pane.add(magnitudePanel);
            pane.add(SwingUtils.createRigidArea(10, 10));
        }
        OptionDialog dialog = new OptionDialog(null, title, pane,
                "SyviDor-Help/Menus/Edit/EditObject.html");
        dialog.setVisible(true);
        if (dialog.accepted) {
            el.color = newType.getColor();
            el.luminosity = newType.luminosity;

            if (isPhysicalElement()) {
                // Keep the new type's mass-to-radius-cubed ratio while
                // deriving the radius from the entered magnitude
                double volume = newType.mass / (newType.radius
                        * newType.radius * newType.radius);
                double radius;
                if (BodyType.COMET.isAncestorOf(newType)) {
                    radius = Astrophysics.radiusFromMagnitude(
                            owner.spareField.getValue());
                } else {
                    assert BodyType.ASTEROID.isAncestorOf(newType) : newType;
                    radius = Astrophysics.asteroidRadius(
                            owner.spareField.getValue(),
                            luminance(newType.getColor()));
                }
                // Mass scales with the cube of the radius. If the entered magnitude gives twice
                // the type's radius, the mass becomes eight times the type's mass.
                el.setMass(volume * radius * radius * radius);
                el.setRadius(radius);
            } else {
                el.setMass(newType.mass);
                el.setRadius(newType.radius);
            }
        }
        // This runs after a cancel as well, so the panel shows the spectral type already set
        // above.
        owner.refreshFromElement();
    }

    private boolean isPhysicalElement() {
        BodyType newType = (BodyType) objectChooser.getSelectedItem();
        // This is false without a simulation, and the type's own mass and radius are then copied
        // unchanged.
        return owner.hasSimulation() && (BodyType.COMET.isAncestorOf(newType)
                || BodyType.ASTEROID.isAncestorOf(newType));
    }

    // Mean of the red, green and blue components, scaled to 0..1
    private static double luminance(int colorRGB) {
        // The shifts and masks drop any alpha byte. White, 0xFFFFFF, gives 765/765 = 1.0.
        return 1.0 / 765 * (((colorRGB >>> 16) & 0xFF)
                + ((colorRGB >>> 8) & 0xFF)
                + (colorRGB & 0xFF));
    }

}
