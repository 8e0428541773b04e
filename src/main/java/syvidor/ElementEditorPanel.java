/*
 * Builds a Swing editor for one body of a Simulation: a physical section (name, type, color,
 * luminosity, mass, radius) above a three-tab pane that shows the body's state as absolute
 * coordinates, as coordinates relative to its parent, or as orbital elements. The constructor
 * creates every input and gives them all one shared OrbitalInputVerifier. It registers a unit
 * listener, lays out the rows, then either blanks and locks every input when no body is given or
 * fills them through refreshFromElement and decides which ones accept edits. refreshFromElement is
 * the one path from the model into the fields: it reads the selection, its star, its parent and
 * its orbit. It also uses viewMode, which TabSelectionListener sets, to decide whether a parent
 * frame selector is shown and applied. ElementUnitRefresher later sets new units on the same
 * numeric fields when the unit settings change.
 */
package syvidor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.time.DateTimeException;
import java.util.HashMap;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * <p>The element property editor.</p>
 */
public class ElementEditorPanel extends JPanel {

	/**
	 * Supplies the current time for the periapsis time and is handed to every autocomplete field
	 * and frame selector; hasSimulation asks it for a first leaf.
	 */
	Simulation simulation;
	/**
	 * <p>Edited object.</p>
	 */
	Body selection;
	/**
	 * Unit settings: newSizedField and ElementUnitRefresher both ask it for the unit of an
	 * ElementKey, and the constructor registers the refresher on it.
	 */
	Formatter unitSystem;
	/**
	 * Starts as ABSOLUTE to match tab 0; TabSelectionListener rewrites it on every tab change, and
	 * refreshFromElement shows a parent frame selector only in RECTANGULAR or ORBITAL view.
	 */
	CoordinateSystem viewMode = CoordinateSystem.ABSOLUTE;
	/**
	 * <p>If the fields are editable.</p>
	 */
	boolean editable = true;
	/**
	 * Reset to false at the end of the constructor, after every field has been filled, so a
	 * freshly built panel starts out unmodified.
	 */
	boolean changed = false;
	/**
	 * One verifier instance serves every text field, combo box, color button and unit selector on
	 * the panel, and it is given the panel itself.
	 */
	private OrbitalInputVerifier verifier = new OrbitalInputVerifier(this);
    private UnitSettingsListener unitListener;

	/**
	 * Raw map from each JLabel made by createLabel or newSizedField to its bundle key; the
	 * constructor walks it once to give every label a tool tip naming the edited object, from the
	 * key plus "+50".
	 */
	private HashMap labelKeys = new HashMap(40);

	NumberField idField;
	JTextField nameField;
	ItemComboBox typeBox;
	ColorButton colorField;

	CoordinateField luminosityField;
	CoordinateField massField;
	CoordinateField radiusField;

	CoordinateField absPosXField;
	CoordinateField absPosYField;
	CoordinateField absPosZField;
	CoordinateField absVelXField;
	CoordinateField absVelYField;
	CoordinateField absVelZField;

	private AutocompleteField parentField;
	/**
	 * Frame chooser for the rectangular tab; refreshFromElement shows it only in RECTANGULAR view
	 * with an Earth parent, and then applies its frame to the selection's state.
	 */
	FrameSelector parentButton;
	CoordinateField orbPosXField;
	CoordinateField orbPosYField;
	CoordinateField orbPosZField;
	CoordinateField orbVelXField;
	CoordinateField orbVelYField;
	CoordinateField orbVelZField;

	private AutocompleteField orbitalParentField;
	/**
	 * Counterpart for the orbital tab; shown only in ORBITAL view with an Earth parent, and then
	 * its frame is set on the selection's orbit before any element is read.
	 */
	FrameSelector orbitalParentButton;
	/**
	 * Each group holds fields that share one row of the orbital tab through groupRow; periodGroup,
	 * for example, holds semi-major axis, periapsis distance, mean motion and period.
	 */
	FieldGroup periodGroup;
	FieldGroup eccentricityGroup;
	FieldGroup inclinationGroup;
	FieldGroup nodeGroup;
	FieldGroup periapsisGroup;
	FieldGroup anomalyGroup;
	CoordinateField semiMajorField;
	CoordinateField periDistField;
	CoordinateField meanMotionField;
	CoordinateField periodField;
	CoordinateField eccentricityField;
	CoordinateField inclinationField;
	CoordinateField ascNodeField;
	CoordinateField descNodeField;
	CoordinateField periLongField;
	CoordinateField periArgField;
	CoordinateField trueLongField;
	CoordinateField eccenLongField;
	CoordinateField meanLongField;
	CoordinateField trueAnomField;
	CoordinateField eccenAnomField;
	CoordinateField meanAnomField;
	CoordinateField periTimeField;

	private ColumnPanel physicalPanel;
	private ColumnPanel absolutePanel;
	private ColumnPanel rectangularPanel;
	private ColumnPanel orbitalPanel;
	CoordinateField spareField;
	JTabbedPane tabs;

	/**
	 * body may be null, which leaves every input blank and locked; a non-null body must have a
	 * non-null parent, because its parent's star is read. The steps run in a fixed order: inputs,
	 * groups, panels, tabs, selection, tool tips, values and editability, then layout.
	 */
	public ElementEditorPanel(Simulation simulation, Body body, Formatter unitSettings) {
		this.simulation = simulation;
		this.unitSystem = unitSettings;
		this.unitListener = new ElementUnitRefresher(this);
		// The refresher stays registered on unitSettings for the panel's life and reads the
		// numeric fields that are assigned below.
		unitSettings.addListener(this.unitListener);
		NumberField idInput;
		(idInput = new NumberField(null)).textField.setInputVerifier(this.verifier);
		this.idField = idInput;
		JTextField nameInput;
		(nameInput = new JTextField(14)).setInputVerifier(this.verifier);
		nameInput.addMouseListener(new TextFieldMouseListener(nameInput));
		this.nameField = nameInput;
		ElementEditorPanel panel = this;
		ItemComboBox typeInput;
		(typeInput = new ItemComboBox(BodyType.VALUES)).setInputVerifier(panel.verifier);
		typeInput.addActionListener(new EditObjectListener(panel, typeInput));
		this.typeBox = typeInput;
		ColorButton colorInput;
		(colorInput = new ColorButton()).setInputVerifier(this.verifier);
		this.colorField = colorInput;
		// Each newField call records the field's label in labelKeys and takes its starting unit
		// from unitSystem for the given ElementKey; ElementUnitRefresher must use the same key for
		// the same field.
		this.luminosityField = this.newField("?Luminosity", ElementKey.S_LUMINOSITY);
		this.massField = this.newField("?Mass", ElementKey.S_MASS);
		this.radiusField = this.newField("?Radius", ElementKey.S_RADIUS);
		this.absPosXField = this.newField("?AbsPosX", ElementKey.S_DISTANCE);
		this.absPosYField = this.newField("?AbsPosY", ElementKey.S_DISTANCE);
		this.absPosZField = this.newField("?AbsPosZ", ElementKey.S_DISTANCE);
		this.absVelXField = this.newField("?AbsVelX", ElementKey.S_VELOCITY);
		this.absVelYField = this.newField("?AbsVelY", ElementKey.S_VELOCITY);
		this.absVelZField = this.newField("?AbsVelZ", ElementKey.S_VELOCITY);
		this.parentField = this.createParentField();
		this.parentButton = this.createParentButton();
		this.orbPosXField = this.newField("?OrbPosX", ElementKey.S_DISTANCE);
		this.orbPosYField = this.newField("?OrbPosY", ElementKey.S_DISTANCE);
		this.orbPosZField = this.newField("?OrbPosZ", ElementKey.S_DISTANCE);
		this.orbVelXField = this.newField("?OrbVelX", ElementKey.S_VELOCITY);
		this.orbVelYField = this.newField("?OrbVelY", ElementKey.S_VELOCITY);
		this.orbVelZField = this.newField("?OrbVelZ", ElementKey.S_VELOCITY);
		this.semiMajorField = this.newField("?SemiMajor", ElementKey.S_DISTANCE);
		this.periDistField = this.newField("?PeriDist", ElementKey.S_DISTANCE);
		this.meanMotionField = this.newField("?MeanMotion", ElementKey.S_ANG_VELOCITY);
		this.periodField = this.newField("?Period", ElementKey.S_PERIOD);
		this.eccentricityField = this.newField("?Eccentricity", ElementKey.S_ECCENTRICITY);
		this.inclinationField = this.newField("?Inclination", ElementKey.S_ANGLE);
		this.ascNodeField = this.newField("?AscNode", ElementKey.S_ANGLE);
		this.descNodeField = this.newField("?DescNode", ElementKey.S_ANGLE);
		this.periLongField = this.newField("?PeriLong", ElementKey.S_ANGLE);
		this.periArgField = this.newField("?PeriArg", ElementKey.S_ANGLE);
		this.trueLongField = this.newField("?TrueLong", ElementKey.S_ANGLE);
		this.eccenLongField = this.newField("?EccenLong", ElementKey.S_ANGLE);
		this.meanLongField = this.newField("?MeanLong", ElementKey.S_ANGLE);
		this.trueAnomField = this.newField("?TrueAnom", ElementKey.S_ANGLE);
		this.eccenAnomField = this.newField("?EccenAnom", ElementKey.S_ANGLE);
		this.meanAnomField = this.newField("?MeanAnom", ElementKey.S_ANGLE);
		// Periapsis time uses the date unit when the simulation has a first leaf and the plain
		// time unit otherwise; ElementUnitRefresher makes the same choice.
		this.periTimeField = this.newField("?PeriTime", this.hasSimulation() ? ElementKey.G_DATE : ElementKey.G_TIME);
		// A second parent field and frame selector exist for the orbital tab because a Swing
		// component can sit in only one container at a time.
		this.orbitalParentField = this.createParentField();
		this.orbitalParentButton = this.createParentButton();
		this.periodGroup = new FieldGroup(new CoordinateField[]{this.semiMajorField, this.periDistField, this.meanMotionField, this.periodField});
		this.eccentricityGroup = new FieldGroup(new CoordinateField[]{this.eccentricityField});
		this.inclinationGroup = new FieldGroup(new CoordinateField[]{this.inclinationField});
		this.nodeGroup = new FieldGroup(new CoordinateField[]{this.ascNodeField, this.descNodeField});
		this.periapsisGroup = new FieldGroup(new CoordinateField[]{this.periLongField, this.periArgField});
		this.anomalyGroup = new FieldGroup(new CoordinateField[]{this.trueLongField, this.meanLongField, this.trueAnomField, this.meanAnomField, this.periTimeField});
		// Every row has three cells (label, input, extra), matching the columns of each
		// ColumnPanel; labelledRow fills the third cell with an empty JLabel.
		JComponent[][] physicalRows = new JComponent[][]{this.labelledRow("?Name", this.nameField), this.labelledRow("?Type", this.typeBox), this.labelledRow("?Color", this.colorField), fieldRow(this.luminosityField), fieldRow(this.massField), fieldRow(this.radiusField)};
		this.physicalPanel = new ColumnPanel(physicalRows, 5);
		this.physicalPanel.setBorder(BorderFactory.createTitledBorder(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "Physical+Name", new Object[0])));
		this.physicalPanel.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "Physical+Description", new Object[0]));
		// The empty first row takes the place of the parent row in the other two tabs, so all
		// three tabs have seven rows of three cells and line up.
		JComponent[][] absoluteRows = new JComponent[][]{{new JLabel(), new JLabel(), new JLabel()}, fieldRow(this.absPosXField), fieldRow(this.absPosYField), fieldRow(this.absPosZField), fieldRow(this.absVelXField), fieldRow(this.absVelYField), fieldRow(this.absVelZField)};
		this.absolutePanel = new ColumnPanel(absoluteRows, 5);
		this.absolutePanel.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "Absolute+Description", new Object[0]));
		// createLabel also registers this label in labelKeys, so it receives the object-specific
		// tool tip further down.
		JLabel parentLabel = this.createLabel("?Parent", this.parentField);
		JComponent[][] rectangularRows = new JComponent[][]{{parentLabel, this.parentField.textEditor, this.parentButton}, fieldRow(this.orbPosXField), fieldRow(this.orbPosYField), fieldRow(this.orbPosZField), fieldRow(this.orbVelXField), fieldRow(this.orbVelYField), fieldRow(this.orbVelZField)};
		this.rectangularPanel = new ColumnPanel(rectangularRows, 5);
		this.rectangularPanel.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "Rectangular+Description", new Object[0]));
		JLabel orbitalParentLabel;
		(orbitalParentLabel = this.createLabel("?Parent", this.orbitalParentField)).setText("\t " + orbitalParentLabel.getText());
		JComponent[][] orbitalRows = new JComponent[][]{{orbitalParentLabel, this.orbitalParentField.textEditor, this.orbitalParentButton}, groupRow(this.periodGroup), groupRow(this.eccentricityGroup), groupRow(this.inclinationGroup), groupRow(this.nodeGroup), groupRow(this.periapsisGroup), groupRow(this.anomalyGroup)};
		this.orbitalPanel = new ColumnPanel(orbitalRows, 5);
		this.orbitalPanel.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "Orbital+Description", new Object[0]));
		this.tabs = new JTabbedPane();
		this.tabs.setBorder(BorderFactory.createTitledBorder(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "State+Name", new Object[0])));
		this.tabs.addTab(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "Absolute", new Object[0]), null, this.absolutePanel, LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "Absolute+Description", new Object[0]));
		this.tabs.addTab(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "Rectangular", new Object[0]), null, this.rectangularPanel, LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "Rectangular+Description", new Object[0]));
		this.tabs.addTab(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "Orbital", new Object[0]), null, this.orbitalPanel, LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "Orbital+Description", new Object[0]));
		// Attached before the initial tab is chosen below, so setSelectedIndex(2) already sets
		// viewMode and runs refreshFromElement.
		this.tabs.addChangeListener(new TabSelectionListener(this));
		Box box;
		(box = Box.createVerticalBox()).add(this.physicalPanel);
		box.add(SwingUtils.createRigidArea(20, 20));
		box.add(this.tabs);
		Body initialBody = body;
		ElementEditorPanel editor = this;
		// Assigned before the tabs are configured, because a tab change calls refreshFromElement,
		// which reads selection.
		this.selection = body;
		ElementEditorPanel tabsOwner = editor;
		// A null or root body has no parent frame, so only the absolute tab stays enabled; the
		// relative and orbital tabs need a parent.
		boolean hasParent = editor.selection != null && !tabsOwner.selection.isRoot();
		tabsOwner.tabs.setEnabledAt(0, true);
		tabsOwner.tabs.setEnabledAt(1, hasParent);
		tabsOwner.tabs.setEnabledAt(2, hasParent);
		// The first tab added is already selected, so choosing 0 fires no event and viewMode stays
		// ABSOLUTE; choosing 2 fires TabSelectionListener, which sets ORBITAL and fills the fields
		// at this point.
		tabsOwner.tabs.setSelectedIndex(hasParent ? 2 : 0);
		ElementEditorPanel labelOwner = editor;
		// With no body the tool tips name the same "<Object>" placeholder that createLabel used;
		// otherwise they name the body's star.
		String objectName = editor.selection == null ? "<" + LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Object", new Object[0]) + ">" : labelOwner.selection.star.name;

		// labelKeys is raw, so keys are cast to JLabel and values to String; every entry was put
		// in by createLabel or newSizedField with exactly those types.
		for (JLabel label : (Set<JLabel>) labelOwner.labelKeys.keySet()) {
			label.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", (String)labelOwner.labelKeys.get(label) + "+50", new Object[]{objectName}));
		}

		// No body: every input shows empty or NaN and is locked, the id reads 0, the type shows
		// OBJECT, and the color button takes the text field background and opens no dialog.
		if (initialBody == null) {
			NumberField idEditor;
			(idEditor = editor.idField).setValue(0L);
			idEditor.setEditable(false);
			JTextField nameEditor;
			(nameEditor = editor.nameField).setText("");
			nameEditor.setEditable(false);
			ItemComboBox typeEditor;
			editor.setTypeSelection(typeEditor = editor.typeBox, BodyType.OBJECT);
			typeEditor.setEnabled(false);
			ColorButton colorEditor;
			(colorEditor = editor.colorField).setColor(UIManager.getColor("TextField.background"));
			colorEditor.setToolTipText((String)null);
			colorEditor.dialogEnabled = false;
			clearField(editor.luminosityField);
			clearField(editor.massField);
			clearField(editor.radiusField);
			clearField(editor.absPosXField);
			clearField(editor.absPosYField);
			clearField(editor.absPosZField);
			clearField(editor.absVelXField);
			clearField(editor.absVelYField);
			clearField(editor.absVelZField);
			clearParentField(editor.parentField);
			clearField(editor.orbPosXField);
			clearField(editor.orbPosYField);
			clearField(editor.orbPosZField);
			clearField(editor.orbVelXField);
			clearField(editor.orbVelYField);
			clearField(editor.orbVelZField);
			clearParentField(editor.orbitalParentField);
			clearField(editor.semiMajorField);
			clearField(editor.periDistField);
			clearField(editor.meanMotionField);
			clearField(editor.periodField);
			clearField(editor.eccentricityField);
			clearField(editor.inclinationField);
			clearField(editor.ascNodeField);
			clearField(editor.descNodeField);
			clearField(editor.periLongField);
			clearField(editor.periArgField);
			clearField(editor.trueLongField);
			clearField(editor.eccenLongField);
			clearField(editor.meanLongField);
			clearField(editor.trueAnomField);
			clearField(editor.eccenAnomField);
			clearField(editor.meanAnomField);
			clearField(editor.periTimeField);
		} else {
			// Fills every field from the body before editability is set; this runs even when
			// selecting tab 2 has already triggered one refresh.
			editor.refreshFromElement();
			ElementEditorPanel editablePanel;
			if ((editablePanel = editor).selection != null) {
				CelestialBody star = editablePanel.selection.star;
				boolean allowEdit;
				// Physical and absolute inputs follow the editable flag as it stands here; its
				// initializer sets it to true.
				boolean editableCopy = allowEdit = editablePanel.editable;
				editablePanel.idField.setEditable(allowEdit);
				editablePanel.nameField.setEditable(allowEdit);
				editablePanel.typeBox.setEnabled(allowEdit);
				editablePanel.colorField.dialogEnabled = allowEdit;
				editablePanel.luminosityField.setEditable(allowEdit);
				editablePanel.massField.setEditable(allowEdit);
				editablePanel.radiusField.setEditable(allowEdit);
				editablePanel.absPosXField.setEditable(allowEdit);
				editablePanel.absPosYField.setEditable(allowEdit);
				editablePanel.absPosZField.setEditable(allowEdit);
				editablePanel.absVelXField.setEditable(allowEdit);
				editablePanel.absVelYField.setEditable(allowEdit);
				editablePanel.absVelZField.setEditable(allowEdit);
				// Relative and orbital inputs accept edits only when the parent has a star and the
				// panel is editable; without a parent star, refreshFromElement has already put NaN
				// in them.
				boolean orbitEditable = editablePanel.selection.parent.star == null ? false : editableCopy;
				// Parent names are shown for display only and never accept typing.
				editablePanel.parentField.textEditor.setEditable(false);
				editablePanel.orbPosXField.setEditable(orbitEditable);
				editablePanel.orbPosYField.setEditable(orbitEditable);
				editablePanel.orbPosZField.setEditable(orbitEditable);
				editablePanel.orbVelXField.setEditable(orbitEditable);
				editablePanel.orbVelYField.setEditable(orbitEditable);
				editablePanel.orbVelZField.setEditable(orbitEditable);
				editablePanel.orbitalParentField.textEditor.setEditable(false);
				editablePanel.semiMajorField.setEditable(orbitEditable);
				editablePanel.periDistField.setEditable(orbitEditable);
				editablePanel.meanMotionField.setEditable(orbitEditable);
				// The period is editable only for a bound orbit.
				editablePanel.periodField.setEditable(orbitEditable && editablePanel.selection.orbit.isBound());
				editablePanel.eccentricityField.setEditable(orbitEditable);
				editablePanel.inclinationField.setEditable(orbitEditable);
				editablePanel.ascNodeField.setEditable(orbitEditable);
				editablePanel.descNodeField.setEditable(orbitEditable);
				editablePanel.periLongField.setEditable(orbitEditable);
				editablePanel.periArgField.setEditable(orbitEditable);
				editablePanel.trueLongField.setEditable(orbitEditable);
				editablePanel.eccenLongField.setEditable(orbitEditable);
				editablePanel.meanLongField.setEditable(orbitEditable);
				editablePanel.trueAnomField.setEditable(orbitEditable);
				editablePanel.eccenAnomField.setEditable(orbitEditable);
				editablePanel.meanAnomField.setEditable(orbitEditable);
				editablePanel.periTimeField.setEditable(orbitEditable);
			}

			// Sets the color button mode from the luminosity that was just loaded, so it must come
			// after refreshFromElement.
			editor.updateStarColor();
			ElementEditorPanel focusOwner;
			// Mouse helpers are installed only for a real body; in the null-body branch the locked
			// fields get none.
			TextFieldMouseListener.install((focusOwner = editor).idField.textField);
			TextFieldMouseListener.install(focusOwner.nameField);
			TextFieldMouseListener.install(focusOwner.luminosityField.textField);
			TextFieldMouseListener.install(focusOwner.massField.textField);
			TextFieldMouseListener.install(focusOwner.radiusField.textField);
			TextFieldMouseListener.install(focusOwner.absPosXField.textField);
			TextFieldMouseListener.install(focusOwner.absPosYField.textField);
			TextFieldMouseListener.install(focusOwner.absPosZField.textField);
			TextFieldMouseListener.install(focusOwner.absVelXField.textField);
			TextFieldMouseListener.install(focusOwner.absVelYField.textField);
			TextFieldMouseListener.install(focusOwner.absVelZField.textField);
			TextFieldMouseListener.install(focusOwner.orbPosXField.textField);
			TextFieldMouseListener.install(focusOwner.orbPosYField.textField);
			TextFieldMouseListener.install(focusOwner.orbPosZField.textField);
			TextFieldMouseListener.install(focusOwner.orbVelXField.textField);
			TextFieldMouseListener.install(focusOwner.orbVelYField.textField);
			TextFieldMouseListener.install(focusOwner.orbVelZField.textField);
			TextFieldMouseListener.install(focusOwner.semiMajorField.textField);
			TextFieldMouseListener.install(focusOwner.periDistField.textField);
			TextFieldMouseListener.install(focusOwner.meanMotionField.textField);
			TextFieldMouseListener.install(focusOwner.periodField.textField);
			TextFieldMouseListener.install(focusOwner.eccentricityField.textField);
			TextFieldMouseListener.install(focusOwner.inclinationField.textField);
			TextFieldMouseListener.install(focusOwner.ascNodeField.textField);
			TextFieldMouseListener.install(focusOwner.descNodeField.textField);
			TextFieldMouseListener.install(focusOwner.periLongField.textField);
			TextFieldMouseListener.install(focusOwner.periArgField.textField);
			TextFieldMouseListener.install(focusOwner.trueLongField.textField);
			TextFieldMouseListener.install(focusOwner.eccenLongField.textField);
			TextFieldMouseListener.install(focusOwner.meanLongField.textField);
			TextFieldMouseListener.install(focusOwner.trueAnomField.textField);
			TextFieldMouseListener.install(focusOwner.eccenAnomField.textField);
			TextFieldMouseListener.install(focusOwner.meanAnomField.textField);
			TextFieldMouseListener.install(focusOwner.periTimeField.textField);
		}

		editor.changed = false;
		// Axis 1 is BoxLayout.Y_AXIS, which stacks the help button row, a spacer, and the box
		// holding the physical section and the tabs.
		this.setLayout(new BoxLayout(this, 1));
		this.add(HelpUtils.withHelpButton(new JLabel(), "SyviDor-Help/Menus/Edit/EditObject.html", 20));
		this.add(SwingUtils.createRigidArea(10, 10));
		this.add(box);
		SwingUtils.useSmallSizeVariant(this);
		this.nameField.addAncestorListener(new FocusOnAddListener());
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public String toString() {
		return this.getClass().getName();
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
	}

	/**
	 * Copies the selection's current state into every field and does nothing when there is no
	 * selection. A body whose parent has no star gets NaN in every relative and orbital field and
	 * hidden frame selectors. Otherwise, the frame chosen on a visible selector is applied first,
	 * and then positions, velocities and orbital elements are read.
	 */
	final void refreshFromElement() {
		if (this.selection == null) {
			return;
		}

		CelestialBody star;
		this.idField.setValue((star = this.selection.star).number);
		setTextIfChanged(this.nameField, star.name);
		// Goes through setTypeSelection so that filling the box does not reach EditObjectListener.
		this.setTypeSelection(this.typeBox, BodyType.fromCode(star.spectralType));
		// java.awt.Color(int) takes the low 24 bits as RGB and makes the color opaque, so any
		// higher bits of getColor are dropped.
		this.colorField.setColor(new Color(star.getColor()));
		setValueIfChanged(this.luminosityField, star.luminosity);
		setValueIfChanged(this.massField, star.getMass());
		setValueIfChanged(this.radiusField, star.radius);
		setValueIfChanged(this.absPosXField, star.getPosition().x);
		setValueIfChanged(this.absPosYField, star.getPosition().y);
		setValueIfChanged(this.absPosZField, star.getPosition().z);
		setValueIfChanged(this.absVelXField, star.getVelocity().x);
		setValueIfChanged(this.absVelYField, star.getVelocity().y);
		setValueIfChanged(this.absVelZField, star.getVelocity().z);
		// Without a parent star there is no frame to measure relative or orbital values against;
		// NaN is set directly here instead of through setValueIfChanged.
		if (this.selection.parent.star == null) {
			this.parentField.setText("");
		    this.parentButton.setVisible(false);
		    this.orbPosXField.setValue(Double.NaN);
		    this.orbPosYField.setValue(Double.NaN);
		    this.orbPosZField.setValue(Double.NaN);
		    this.orbVelXField.setValue(Double.NaN);
		    this.orbVelYField.setValue(Double.NaN);
		    this.orbVelZField.setValue(Double.NaN);
		    this.orbitalParentField.setText("");
		    this.orbitalParentButton.setVisible(false);
		    this.semiMajorField.setValue(Double.NaN);
		    this.periDistField.setValue(Double.NaN);
		    this.meanMotionField.setValue(Double.NaN);
		    this.periodField.setValue(Double.NaN);
		    this.eccentricityField.setValue(Double.NaN);
		    this.inclinationField.setValue(Double.NaN);
		    this.ascNodeField.setValue(Double.NaN);
		    this.descNodeField.setValue(Double.NaN);
		    this.periLongField.setValue(Double.NaN);
		    this.periArgField.setValue(Double.NaN);
		    this.trueLongField.setValue(Double.NaN);
		    this.eccenLongField.setValue(Double.NaN);
		    this.meanLongField.setValue(Double.NaN);
		    this.trueAnomField.setValue(Double.NaN);
		    this.eccenAnomField.setValue(Double.NaN);
		    this.meanAnomField.setValue(Double.NaN);
		    this.periTimeField.setValue(Double.NaN);
		} else {
		    this.parentField.setText(this.selection.parent.star.star.name);
		    // isVisible is read back just below, so the frame is applied only in RECTANGULAR view
		    // with an Earth parent.
		    this.parentButton.setVisible(this.viewMode == CoordinateSystem.RECTANGULAR && this.selection.parent.star.star.isEarth());
		    if (this.parentButton.isVisible()) {
		        // Runs before the state's position and velocity are read below, so whatever the
		        // frame does to the state shows in those six fields.
		        this.selection.state.accept(this.parentButton.getFrame());
		    }

		    setValueIfChanged(this.orbPosXField, this.selection.state.position.x);
		    setValueIfChanged(this.orbPosYField, this.selection.state.position.y);
		    setValueIfChanged(this.orbPosZField, this.selection.state.position.z);
		    setValueIfChanged(this.orbVelXField, this.selection.state.velocity.x);
		    setValueIfChanged(this.orbVelYField, this.selection.state.velocity.y);
		    setValueIfChanged(this.orbVelZField, this.selection.state.velocity.z);
		    this.orbitalParentField.setText(this.selection.parent.star.star.name);
		    this.orbitalParentButton.setVisible(this.viewMode == CoordinateSystem.ORBITAL && this.selection.parent.star.star.isEarth());
		    if (this.orbitalParentButton.isVisible()) {
		        // Likewise set before any orbital element below is read.
		        this.selection.orbit.setFrame(this.orbitalParentButton.getFrame());
		    }
			double semiMajorAxis;
			setValueIfChanged(this.semiMajorField, semiMajorAxis = this.selection.orbit.semiMajorAxis);
			// Functions.perihelion is used here to get the periapsis distance from the semi-major
			// axis and the eccentricity.
			double periapsisDistance = Functions.perihelion(semiMajorAxis, this.selection.orbit.eccentricity);
			setValueIfChanged(this.periDistField, periapsisDistance);
			setValueIfChanged(this.meanMotionField, this.selection.getMeanMotion());
			setValueIfChanged(this.periodField, this.selection.getPeriod());
			setValueIfChanged(this.eccentricityField, this.selection.orbit.eccentricity);
			setValueIfChanged(this.inclinationField, this.selection.orbit.inclination);
			setValueIfChanged(this.ascNodeField, this.selection.orbit.ascendingNode);
			double descendingNode = wrapAnglePlusPi(this.selection.orbit.ascendingNode);
			setValueIfChanged(this.descNodeField, descendingNode);
			setValueIfChanged(this.periLongField, this.selection.orbit.periapsisLongitude);
			double periapsisArgument = this.selection.orbit.getArgumentOfPeriapsis();
			setValueIfChanged(this.periArgField, periapsisArgument);
			setValueIfChanged(this.trueLongField, this.selection.orbit.trueLongitude);
			setValueIfChanged(this.eccenLongField, this.selection.getEccentricLongitude());
			setValueIfChanged(this.meanLongField, this.selection.orbit.getMeanLongitude());
			setValueIfChanged(this.trueAnomField, this.selection.orbit.getTrueAnomaly());
			setValueIfChanged(this.eccenAnomField, this.selection.orbit.getEccentricAnomaly());
			setValueIfChanged(this.meanAnomField, this.selection.orbit.getMeanAnomaly());

			try {
			    // Subtracts elapsed time since periapsis from the simulation time: at time 100,
			    // with mean anomaly 2 and mean motion 0.5, the field gets 100 − 2/0.5 = 96.
			    double periapsisTime = this.subtractRatio(this.selection.orbit.getMeanAnomaly(), this.selection.getMeanMotion());
			    setValueIfChanged(this.periTimeField, periapsisTime);
			} catch (DateTimeException e) {
			    // a periapsis time that cannot be shown as a date leaves the field unchanged
			}
		}

	}

	/**
	 * Mode 0 is used for a positive luminosity and mode 1 otherwise; if getValue returns NaN, the
	 * comparison fails and mode 1 is used.
	 */
	final void updateStarColor() {
		if (this.luminosityField.getValue() > 0.0D) {
			this.colorField.setMode(0);
		} else {
			this.colorField.setMode(1);
		}

	}

	/**
	 * Row for a non-numeric input: a label from createLabel, the input itself, and an empty JLabel
	 * in the unit column.
	 */
	private JComponent[] labelledRow(String key, JComponent component) {
		JComponent[] row;
		(row = new JComponent[3])[0] = this.createLabel(key, component);
		row[1] = component;
		row[2] = new JLabel();
		return row;
	}

	/**
	 * Row for a numeric field: label, text field and unit selector, all three taken from the
	 * CoordinateField.
	 */
	private static JComponent[] fieldRow(CoordinateField field) {
		JComponent[] row;
		(row = new JComponent[3])[0] = field.label;
		row[1] = field.textField;
		row[2] = field.unitSelector;
		return row;
	}

	/**
	 * Row for a FieldGroup: its selector panel in the label column, then its value panel and extra
	 * panel.
	 */
	private static JComponent[] groupRow(FieldGroup group) {
		JComponent[] row;
		(row = new JComponent[3])[0] = group.selectorPanel;
		row[1] = group.valuePanel;
		row[2] = group.extraPanel;
		return row;
	}

	/**
	 * Standard size for every numeric field on this panel: 9 columns and 14 fraction digits.
	 */
	private CoordinateField newField(String key, ElementKey elementKey) {
		return this.newSizedField(key, elementKey, 9, 14);
	}

	/**
	 * Builds a nullable numeric field whose value starts in the unit that unitSystem gives for
	 * elementKey, and ties its text field and unit selector to the shared verifier.
	 */
	final CoordinateField newSizedField(String key, ElementKey elementKey, int columns, int numFractionDigits) {
		final NumericValue quantity = new NumericValue(this.unitSystem.getUnit(elementKey));
		// A key whose units list has zero or one entry is passed on as null, so the field is built
		// without it; keys with two or more units are passed through unchanged.
		if (elementKey.units.units.length <= 1) {
			elementKey = null;
		}
		final CoordinateField field;
		(field = new CoordinateField(key, quantity, elementKey, columns, numFractionDigits, 0)).setNullable(true);
		field.textField.setInputVerifier(this.verifier);
		field.unitSelector.setInputVerifier(this.verifier);
		// Registers the label so the constructor can later replace its tool tip with one naming
		// the object.
		this.labelKeys.put(field.label, key);
		return field;
	}

	/**
	 * Label text comes from key + "+10" and the tool tip from key + "+50", filled with "<Object>"
	 * until the constructor rewrites it; setLabelFor ties the label to its component for mnemonics
	 * and accessibility.
	 */
	private JLabel createLabel(String key, JComponent component) {
		JLabel label;
		(label = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", key + "+10", new Object[0]))).setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", key + "+50", new Object[]{"<" + LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Object", new Object[0]) + ">"}));
		label.setLabelFor(component);
		this.labelKeys.put(label, key);
		return label;
	}

	private AutocompleteField createParentField() {
		AutocompleteField autocompleteField;
		(autocompleteField = new AutocompleteField(this.simulation)).setPrototypeText(TextUtil2.repeatChar(16, 'X'));
		return autocompleteField;
	}

	private FrameSelector createParentButton() {
		FrameSelector frameSelector;
		(frameSelector = new FrameSelector(this.simulation)).addFrameListener(new ItemStateListener(this));
		return frameSelector;
	}

	/**
	 * Blanks a field with NaN and locks it; used for every numeric field when no body is given.
	 */
	private static void clearField(CoordinateField field) {
		field.setValue(Double.NaN);
		field.setEditable(false);
	}

	private static void clearParentField(AutocompleteField autocompleteField) {
		autocompleteField.setText("");
		autocompleteField.setEnabled(false);
	}

	private static void setTextIfChanged(JTextField field, String text) {
		// Equal text is left alone, so the document is not rewritten and its listeners see no
		// events.
		if (!field.getText().equals(text)) {
			field.setText(text);
		}

	}

	/**
	 * Takes the action listeners off, sets the selection, then adds them back, so the programmatic
	 * change reaches none of them. Removal runs from the end and re-adding from the start, which
	 * keeps their order. Listeners are read from typeBox, and every caller passes typeBox, so the
	 * same set is put back.
	 */
	private void setTypeSelection(ItemComboBox comboBox, BodyType type) {
		ActionListener[] listeners;
		int index = (listeners = this.typeBox.getActionListeners()).length;

		while(--index >= 0) {
			comboBox.removeActionListener(listeners[index]);
		}

		comboBox.setSelectedItem(type);

		for(index = 0; index < listeners.length; ++index) {
			comboBox.addActionListener(listeners[index]);
		}

	}

	private static void setValueIfChanged(CoordinateField field, double value) {
		// NaN never equals itself, so a NaN on either side always leads to setValue.
		if (field.getValue() != value) {
			field.setValue(value);
		}

	}

	/**
	 * Returns value² divided by Functions.perihelion(value, other).
	 */
	static double squareOverMagnitude(double value, double other) {
		return value * value / Functions.perihelion(value, other);
	}

	/**
	 * Adds π, then normalizes with MathUtil2; refreshFromElement uses it to turn the ascending
	 * node into the descending node, for example π/2 becomes 3π/2 before normalization.
	 */
	private static double wrapAnglePlusPi(double argument) {
		return MathUtil2.normalizeAngle(argument + Math.PI);
	}

	static double wrapAngle(double angle) {
		return MathUtil2.normalizeAngle(angle + Math.PI);
	}

	private double subtractRatio(double dividend, double divisor) {
		// Called with mean anomaly and mean motion, so dividend/divisor is the time since
		// periapsis; a zero divisor yields an infinite or NaN result under double arithmetic.
		return this.simulation.time - dividend / divisor;
	}

	/**
	 * True when the simulation has a first leaf; this decides whether the periapsis time uses the
	 * date or the time unit, both here and in ElementUnitRefresher.
	 */
	final boolean hasSimulation() {
		return this.simulation.findFirstLeaf() != null;
	}
}
