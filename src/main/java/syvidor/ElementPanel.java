package syvidor;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Form of the evolution settings. Every change is written at once into the settings and units it
 * was given, which are copies that the caller keeps or drops. In selection mode 0 the integrator
 * limits (maximum time interval, mass threshold, steps per orbit, simple groups and optimized
 * bounces) are hidden; mode 1 shows them as well.
 */
public final class ElementPanel extends JPanel implements ActionListener, DocumentListener
{
    private SimulationSettings settings;
    private Formatter units;

    private JCheckBox oblatenessBox = new JCheckBox(label("Oblateness"));
    private JCheckBox generalRelativityBox = new JCheckBox(label("GeneralRelativity"));
    private JCheckBox radiationPressureBox = new JCheckBox(label("RadiationPressure"));
    private JCheckBox simpleGroupsBox = new JCheckBox(label("SimpleGroups"));
    private JCheckBox soundEffectsBox = new JCheckBox(label("SoundEffects"));
    private JCheckBox optimizedBouncesBox = new JCheckBox(label("OptimizedBounces"));
    /** Index 0 none, 1 merge, 2 bounce, as stored in collisionType. */
    private JComboBox collisionCombo = new JComboBox(new String[] {
        label("Collisions+None"), label("Collisions+Merge"), label("Collisions+Bounce") });

    private CoordinateField timeStepField;
    private CoordinateField maxTimIntField;
    private CoordinateField massThresholdField;
    private CoordinateField minPerOrbitField;
    private CoordinateField restitutionField;
    private CoordinateField frictionField;


    public ElementPanel(int selectionMode, SimulationSettings settings, Formatter units)
    {
        super(new GridLayout(0, 1, 5, 5));
        this.settings = settings;
        this.units = units;

        timeStepField = createField("TimeStep", settings.timeStep, ElementKey.E_TIME_STEP);
        maxTimIntField = createField("MaxTimInt", settings.maxTimInt, ElementKey.E_MAX_TIM_INT);
        massThresholdField = createField("MassThreshold", settings.massThreshold, ElementKey.E_MASS_THRESHOLD);
        minPerOrbitField = createField("MinPerOrbit", settings.minPerOrbit, ElementKey.E_MIN_PER_ORBIT);
        restitutionField = createField("Restitution", settings.coefficientOfRestitution, ElementKey.E_RESTITUTION);
        frictionField = createField("Friction", settings.coefficientOfFriction, ElementKey.E_FRICTION);

        oblatenessBox.setSelected(settings.oblateness);
        generalRelativityBox.setSelected(settings.generalRelativity);
        radiationPressureBox.setSelected(settings.radiationPressure);
        simpleGroupsBox.setSelected(settings.simpleGroups);
        soundEffectsBox.setSelected(settings.soundEffects);
        optimizedBouncesBox.setSelected(settings.optimizedBounces);
        collisionCombo.setSelectedIndex(settings.collisionType);

        JCheckBox[] boxes = { oblatenessBox, generalRelativityBox, radiationPressureBox, simpleGroupsBox,
            soundEffectsBox, optimizedBouncesBox };
        for (JCheckBox box : boxes)
            box.addActionListener(this);
        collisionCombo.addActionListener(this);

        add(oblatenessBox);
        add(generalRelativityBox);
        add(radiationPressureBox);
        add(timeStepField.createPanel());
        JPanel expert = new JPanel(new GridLayout(0, 1, 5, 5));
        expert.add(maxTimIntField.createPanel());
        expert.add(massThresholdField.createPanel());
        expert.add(minPerOrbitField.createPanel());
        expert.add(simpleGroupsBox);
        expert.add(optimizedBouncesBox);
        if (selectionMode == 1)
            add(expert);
        JPanel collisions = new JPanel(new GridLayout(1, 2, 5, 5));
        collisions.add(new JLabel(label("Collisions") + ":"));
        collisions.add(collisionCombo);
        add(collisions);
        add(restitutionField.createPanel());
        add(frictionField.createPanel());
        add(soundEffectsBox);
    }


    private CoordinateField createField(String bundleKey, double value, ElementKey key)
    {
        CoordinateField field = new CoordinateField(bundleKey, new NumericValue(value, units.getUnit(key)), key, 3, 10, 0);
        field.textField.getDocument().addDocumentListener(this);
        if (field.unitSelector instanceof JComboBox)
            ((JComboBox) field.unitSelector).addActionListener(this);
        return field;
    }


    /**
     * The unit chosen for a field. The combo box is read, since this panel hears of a new choice
     * before the field's own listener has taken it.
     */
    private static Unit unitOf(CoordinateField field)
    {
        if (field.unitSelector instanceof JComboBox)
            return (Unit) ((JComboBox) field.unitSelector).getSelectedItem();
        return field.quantity.unit;
    }


    private static String label(String key)
    {
        return LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", key);
    }


    /** Writes the check boxes, the collision choice and the units into the copies. */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        settings.setOblateness(oblatenessBox.isSelected());
        settings.setGeneralRelativity(generalRelativityBox.isSelected());
        settings.setRadiationPressure(radiationPressureBox.isSelected());
        settings.setSimpleGroups(simpleGroupsBox.isSelected());
        settings.setSoundEffects(soundEffectsBox.isSelected());
        settings.setOptimizedBounces(optimizedBouncesBox.isSelected());
        settings.setCollisionType(collisionCombo.getSelectedIndex());

        units.setUnit(ElementKey.E_TIME_STEP, unitOf(timeStepField));
        units.setUnit(ElementKey.E_MAX_TIM_INT, unitOf(maxTimIntField));
        units.setUnit(ElementKey.E_MASS_THRESHOLD, unitOf(massThresholdField));
        units.setUnit(ElementKey.E_MIN_PER_ORBIT, unitOf(minPerOrbitField));
        units.setUnit(ElementKey.E_RESTITUTION, unitOf(restitutionField));
        units.setUnit(ElementKey.E_FRICTION, unitOf(frictionField));
    }


    /** Writes every number that reads as one into the copy; text that does not is left out. */
    private void readFields()
    {
        double value;
        if (!Double.isNaN(value = timeStepField.getValue())) settings.setTimeStep(value);
        if (!Double.isNaN(value = maxTimIntField.getValue())) settings.setMaxTimInt(value);
        if (!Double.isNaN(value = massThresholdField.getValue())) settings.setMassThreshold(value);
        if (!Double.isNaN(value = minPerOrbitField.getValue())) settings.setMinPerOrbit(value);
        if (!Double.isNaN(value = restitutionField.getValue())) settings.setCoefficientOfRestitution(value);
        if (!Double.isNaN(value = frictionField.getValue())) settings.setCoefficientOfFriction(value);
    }

    @Override
    public final void insertUpdate(DocumentEvent e)
    {
        readFields();
    }

    @Override
    public final void removeUpdate(DocumentEvent e)
    {
        readFields();
    }

    @Override
    public final void changedUpdate(DocumentEvent e)
    {
        readFields();
    }
}
