/*
 * Builds a find panel of six radio choices, each paired in a RadioButtonGroup with its own input
 * field: an autocomplete object field, a star field, a constellation field and three coordinate
 * fields. A fix-when-found box sits below them. The constructor creates every control, then calls
 * updateEnabledState for the document's first frame, then lays the panel out top to bottom.
 * updateEnabledState decides which choices the given frame allows and moves the selection off any
 * choice it has just disabled. In fast mode the whole choice group is shown; otherwise only the
 * object field appears.
 */
package syvidor;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

public final class FindOptionsPanel extends JPanel {
    /**
     * The formats are shared by every panel. Equatorial fields pair a degree format with an hour
     * format, while the horizontal field pairs two degree formats built from the same base
     * property.
     */
    private static final AngleUnit2 hourFormat = createFormat("HourMinuteSecond", AngleKind.HOURS),
                                 degreeFormat = createFormat("DegreeMinuteSecond", AngleKind.DEGREES),
                             azimuthFormat = createFormat("DegreeMinuteSecond", AngleKind.DEGREES),
                                                altitudeFormat = createFormat("DegreeMinuteSecond", AngleKind.DEGREES);
    private Context owner;
    
    JRadioButton objectButton, starButton, constellationButton, equatorialJ2000Button, equatorialNowButton, horizontalButton;
     AutocompleteField objectPanel;
    StarPanel starField;
    ItemComboPanel constellationField;
    CoordinatePanel equatorialField, equatorialNowField, horizontalField;
    /**
     * Ties each radio button to its field, so the group can build the choice panel and move the
     * selection back to a given button.
     */
    private RadioButtonGroup buttonGroup;
    JCheckBox fixWhenFoundBox;

    public FindOptionsPanel(Context document) {
         owner = document;
         Document project = document.project;
        JPanel setsPanel;
       // The object choice starts selected.
       objectButton = new JRadioButton(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Object", new Object[] {}), true);
 starButton = new JRadioButton(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Star", new Object[] {}));
       constellationButton = new JRadioButton(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Constellation", new Object[] {}));
        // Both equatorial labels join a prefix with the right ascension and declination labels,
        // separated by a slash; the two differ only in their prefix.
        equatorialJ2000Button = new JRadioButton("J2000 " + LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "?RightAsc+5", new Object[] {}) + '/' +
       LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "?Declination+5", new Object[] {}));
 equatorialNowButton = new JRadioButton("JNow " + LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "?RightAsc+5", new Object[] {}) + '/' +
    LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "?Declination+5", new Object[] {}));
       horizontalButton = new JRadioButton(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "?Azimuth+10", new Object[] {}) + '/' +
      LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "?Altitude+10", new Object[] {}));
          objectPanel = new AutocompleteField(project.bodySystem);
          starField = new StarPanel("");
     constellationField = new ItemComboPanel("");
         equatorialField = new CoordinatePanel(degreeFormat, hourFormat);
     // Each coordinate field starts reset on both axes.
     equatorialField.resetLatitude(); equatorialField.resetLongitude();
        equatorialNowField = new CoordinatePanel(degreeFormat, hourFormat);
              equatorialNowField.resetLatitude(); equatorialNowField.resetLongitude();
     horizontalField = new CoordinatePanel(altitudeFormat, azimuthFormat);
              horizontalField.resetLatitude(); horizontalField.resetLongitude();
          buttonGroup = new RadioButtonGroup();
  // Each button is paired with the field it selects.
  buttonGroup.addPair(objectButton, objectPanel);
              buttonGroup.addPair(starButton, starField); 
              buttonGroup.addPair(constellationButton, constellationField);
         buttonGroup.addPair(equatorialJ2000Button, equatorialField);
    buttonGroup.addPair(equatorialNowButton, equatorialNowField); buttonGroup.
addPair(horizontalButton, horizontalField);
       fixWhenFoundBox = new JCheckBox(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "FixWhenFound", new Object[] {}));

         (setsPanel = new JPanel()).setLayout(new BoxLayout(setsPanel, BoxLayout.X_AXIS));
    setsPanel.add(fixWhenFoundBox);     setsPanel.add(Box.createHorizontalGlue());
       // This call must come after every button and field is created, because updateEnabledState
       // touches all of them and may reset the selection before the panel is shown.
       updateEnabledState(document.firstFrame());
   setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // The prompt key depends on fast mode, and so does what follows it: the full choice panel
        // or only the object field.
        add(new MultiLineLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", 
         project.isFastMode() ? "FindObject2" : "FindObject", new Object[] {}) + ':'));
      add(SwingUtils.createRigidArea(10, 10));
    // Outside fast mode only the object field is added, so the other choices are still built and
    // updated but are not displayed.
    add(project.isFastMode() ? buttonGroup.createPanel(0, 0): objectPanel);

         add(SwingUtils.createRigidArea(10, 10));
         add(new JSeparator());
      add(setsPanel);

    }       
 
@Override
          protected final void finalize() throws Throwable {super.finalize();}

            @Override
            public final String toString() {return getClass().getName();}
     
    /**
     * The frame must be non-null. A frame of type 1 must hold a ViewPanel as its content, or the
     * cast fails.
     */
    public final void updateEnabledState(AppFrame frame) {
         if (frame.frameType == 1) {
           ViewPanel view;
        LocationHolder labels = (view = (ViewPanel) frame.content).viewState.selectionSpec;
           Document doc = view.model;
        // The current-epoch choice stays off unless fast mode holds and the selected object
        // resolves, has an orbit, and its family's parent has a star. Outside fast mode it is
        // always disabled.
        boolean equatorialNowEnabled = false;
            if (doc.isFastMode()) {
              final CelestialBody selected;
                final  Simulation system = doc.bodySystem;
 // JNow coordinates need an orbit for the selected object and its family
 if ((selected = labels.resolveObject(system)) != null && selected.orbit != null &&
       system.getFamilyById(selected.number).parent.star != null) {
        equatorialNowEnabled = true;
                }
            }
        // Horizontal coordinates depend only on whether the selection is positional.
        boolean horizontalEnabled = labels.isPositional();
  objectButton.setEnabled(true);
              objectPanel.setEnabled(true);
 starButton.setEnabled(true);
                   starField.setEnabled(true);
             constellationButton.setEnabled(true);
              constellationField.setEnabled(true);    
  equatorialJ2000Button.setEnabled(true);
                equatorialField.setEnabled(true);
         equatorialNowButton.setEnabled(equatorialNowEnabled);
                equatorialNowField.setEnabled(equatorialNowEnabled);
                horizontalButton.setEnabled(horizontalEnabled);
              horizontalField.setEnabled(horizontalEnabled);
 // If the selected choice was just disabled, the group moves the selection back to the J2000
 // choice; both checks use this same fallback.
 if (equatorialNowButton.isSelected() && !equatorialNowEnabled)
    {
                    buttonGroup.addAncestorReset(equatorialJ2000Button);
                }
                if (horizontalButton.isSelected() && !horizontalEnabled) {
                     buttonGroup.addAncestorReset(equatorialJ2000Button);
                }
            fixWhenFoundBox.setEnabled(true);
 }
         else {
            objectButton.setEnabled(true);
             objectPanel.setEnabled(true);
              starButton.setEnabled(false);
          starField.setEnabled(false);
            constellationButton.setEnabled(false);
         constellationField.setEnabled(false);
            equatorialJ2000Button.setEnabled(false);
          equatorialField.setEnabled(false);
         equatorialNowButton.setEnabled(false);
         equatorialNowField.setEnabled(false);
                horizontalButton.setEnabled(false);
              horizontalField.setEnabled(false);
             buttonGroup.addAncestorReset(objectButton);
              fixWhenFoundBox.setEnabled(false);
  }
    }
    
    /**
     * All four formats share the astronomical naming style and the same two numeric settings; they
     * differ only in base property and angle kind.
     */
    private static AngleUnit2 createFormat(String baseProperty, AngleKind type) {
         return new AngleUnit2(baseProperty, NamingStyle.ASTRONOMICAL, type, 3, 2);
    }
    }
