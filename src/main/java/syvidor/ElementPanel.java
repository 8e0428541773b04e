package syvidor;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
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


    /**
     * The settings and units given here are kept and written into directly, never copied.
     */
    public ElementPanel(int selectionMode, SimulationSettings settings, Formatter units)
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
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
        // The values are set before any listener is added, so filling the form writes nothing
        // back. A collisionType outside 0 to 2 makes setSelectedIndex throw.
        collisionCombo.setSelectedIndex(settings.collisionType);

        JCheckBox[] boxes = { oblatenessBox, generalRelativityBox, radiationPressureBox, simpleGroupsBox,
            soundEffectsBox, optimizedBouncesBox };
        for (JCheckBox box : boxes)
            box.addActionListener(this);
        collisionCombo.addActionListener(this);

        // The check boxes of the forces above, then one table of label, value and unit, then the
        // check boxes of the collisions.
        JPanel forces = new JPanel(new GridLayout(0, 1, 0, 0));
        forces.add(oblatenessBox);
        forces.add(generalRelativityBox);
        forces.add(radiationPressureBox);
        // In mode 0 the box is hidden but keeps the value loaded above, so actionPerformed writes
        // back the unchanged setting.
        if (selectionMode == 1)
            forces.add(simpleGroupsBox);

        List<JComponent[]> rows = new ArrayList<>();
        rows.add(row(timeStepField));
        if (selectionMode == 1)
        {
            rows.add(row(maxTimIntField));
            rows.add(row(massThresholdField));
            rows.add(row(minPerOrbitField));
        }
        // The empty label fills the unit column, so every row has three cells.
        rows.add(new JComponent[] { new JLabel(label("Collisions")), collisionCombo, new JLabel() });
        rows.add(row(restitutionField));
        rows.add(row(frictionField));
        ColumnPanel table = new ColumnPanel(rows.toArray(new JComponent[0][]), 5);

        JPanel bounces = new JPanel(new GridLayout(0, 1, 0, 0));
        if (selectionMode == 1)
            bounces.add(optimizedBouncesBox);
        bounces.add(soundEffectsBox);

        for (JComponent part : new JComponent[] { forces, table, bounces })
        {
            part.setAlignmentX(Component.LEFT_ALIGNMENT);
            // A gap goes before every part except the first.
            if (part != forces)
            {
                JComponent gap = (JComponent) SwingUtils.createRigidArea(10, 10);
                gap.setAlignmentX(Component.LEFT_ALIGNMENT);
                add(gap);
            }
            add(part);
        }
    }


    private static JComponent[] row(CoordinateField field)
    {
        // The unit selector is not always a combo box; only combo boxes get a listener in
        // createField.
        return new JComponent[] { field.label, field.textField, field.unitSelector };
    }


    private CoordinateField createField(String bundleKey, double value, ElementKey key)
    {
        CoordinateField field = new CoordinateField(bundleKey, new NumericValue(value, units.getUnit(key)), key, 3, 10, 0);
        // Every edit of the text re-reads all six fields, not only the edited one.
        field.textField.getDocument().addDocumentListener(this);
        if (field.unitSelector instanceof JComboBox)
            ((JComboBox) field.unitSelector).addActionListener(this);
        return field;
    }


    /**
     * The unit chosen for a field. The combo box is read and its unit given to the field, since
     * this panel hears of a new choice before the field's own listener has taken it.
     */
    private static Unit unitOf(CoordinateField field)
    {
        if (field.unitSelector instanceof JComboBox)
            field.quantity.unit = (Unit) ((JComboBox) field.unitSelector).getSelectedItem();
        return field.quantity.unit;
    }


    private static String label(String key)
    {
        return LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", key);
    }


    /** Writes the check boxes, the collision choice, the units and the numbers into the copies. */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        settings.setOblateness(oblatenessBox.isSelected());
        settings.setGeneralRelativity(generalRelativityBox.isSelected());
        settings.setRadiationPressure(radiationPressureBox.isSelected());
        // Hidden boxes are written too; their state is the one loaded from settings.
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
        // The numbers shown are read again in the units now chosen.
        readFields();
    }


    /** Writes every number that reads as one into the copy; text that does not is left out. */
    private void readFields()
    {
        double value;
        // A NaN from getValue leaves that setting at the last value written.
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

    /**
     * Plain text fields do not fire attribute changes; re-reading here does no harm either way.
     */
    @Override
    public final void changedUpdate(DocumentEvent e)
    {
        readFields();
    }
}
