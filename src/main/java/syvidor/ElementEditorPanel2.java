package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** 
 * This panel edits a {@link Location}: its object, name, latitude, longitude and elevation.
 **/
public final class ElementEditorPanel2 extends JPanel {
	
	/** The selectable object identifiers. */
	private static final Integer[] sizes = {Integer.valueOf(10),
			Integer.valueOf(199), Integer.valueOf(299),
			Integer.valueOf(399), Integer.valueOf(301),
			Integer.valueOf(499), Integer.valueOf(599),
			Integer.valueOf(699), Integer.valueOf(799),
			Integer.valueOf(899), Integer.valueOf(999)};

	private Location element;
	
	/** Supplies the units of the coordinate rows. */
	Formatter geoProvider;
	
	private JComboBox sizeBox;

	/** Text-field for the location's name. **/
	JTextField nameField;
	CoordinateField latitudeRow;
	CoordinateField longitudeRow;
	CoordinateField elevationRow;

	/** The check-box for adding the location to the location list. */
	public JCheckBox addToList;
	
	/**
	 * One verifier instance checks every field of this panel.
	 */
	private CoordinateInputVerifier2 verifier = new CoordinateInputVerifier2(this);
	
	@SuppressWarnings("deprecation")
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	/** {@inheritDoc} */ 
	public final String toString() {
		return this.getClass().getName();
	}

	/**
	 * @param location the location to edit.
	 * @param geoProvider supplies the units of the coordinate rows.
	 */
	public ElementEditorPanel2(Location location, Formatter geoProvider) {
		super();
		
		element = location;
		this.geoProvider = geoProvider;

		sizeBox = new JComboBox(sizes);
		sizeBox.setRenderer(new LocalizedSizeRenderer(this));
		// Up to 25 rows are shown, so the whole list of sizes fits without scrolling.
		sizeBox.setMaximumRowCount(25);
		JLabel sizeLabel = createLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Object", new Object[0]), sizeBox);
		
		nameField = new JTextField(10);
		nameField.setInputVerifier(verifier);
		nameField.addMouseListener(new TextFieldMouseListener(nameField));
		JLabel nameLabel = createLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Name", new Object[0]), nameField);

		// Rows of label, text-field and extra component for the coordinates:
		latitudeRow = createCoordinateRow("Latitude", new NumericValue(geoProvider.getUnit(ElementKey.G_LATITUDE)), ElementKey.G_LATITUDE);			
		longitudeRow = createCoordinateRow("Longitude", new NumericValue(geoProvider.getUnit(ElementKey.G_LONGITUDE)), ElementKey.G_LONGITUDE);
		elevationRow = createCoordinateRow("Elevation", new NumericValue(geoProvider.getUnit(ElementKey.G_ELEVATION)), ElementKey.G_ELEVATION);
		// The elevation row is shown but cannot be edited.
		elevationRow.setEnabled(false);

		// The fields are filled from the location before the layout is built, which needs the rows
		// created first.
		readLocation(location);
		addToList = new JCheckBox(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "AddToLocationList", new Object[0]));
		addToList.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "AddToLocationList2", new Object[0]));

		// label, field, extra component columns:
		JPanel leftPanel = new JPanel(new GridLayout(0, 1));
		leftPanel.add(sizeLabel);
		leftPanel.add(nameLabel);
		leftPanel.add(latitudeRow.label);
		leftPanel.add(longitudeRow.label);
        leftPanel.add(elevationRow.label);
        
        JPanel centerPanel = new JPanel(new GridLayout(0, 1));
        centerPanel.add(sizeBox);
        centerPanel.add(nameField);
        centerPanel.add(latitudeRow.textField);
        centerPanel.add(longitudeRow.textField);
        centerPanel.add(elevationRow.textField);

        JPanel rightPanel = new JPanel(new GridLayout(0, 1));
        // The empty labels keep the right column aligned with the size and name rows, which have
        // no extra component.
        rightPanel.add(new JLabel());
        rightPanel.add(new JLabel());
        rightPanel.add(latitudeRow.unitSelector);
        rightPanel.add(longitudeRow.unitSelector);
        rightPanel.add(elevationRow.unitSelector);
        
    	// 5 pt horizontal, 15 pt vertical gap in between:
    	setLayout(new BorderLayout(5, 15));
    	
    	// some empty space on top:
    	add(new JLabel(), BorderLayout.NORTH);
    	
        add(leftPanel, BorderLayout.WEST);
        add(centerPanel, BorderLayout.CENTER);
        add(rightPanel, BorderLayout.EAST);

        add(addToList, BorderLayout.SOUTH);
        
        Layouts.INSTANCE.assign(this);
	}

	/**
	 * Writes the values of the input fields into the edited {@linkplain Location}.
	 *
	 * @return the edited location.
	 */
	public final Location readLocation() {
		// The selected item is always one of the Integer entries of sizes, so the cast holds.
		element.refNo = (Integer) sizeBox.getSelectedItem();
		
		element.name = nameField.getText();

		element.setLatitude(latitudeRow.getValue());
		element.setLongitude(longitudeRow.getValue());
		element.setElevation(elevationRow.getValue());

		return element;
	}
	
	/**
	 * Shows the values of the {@linkplain Location} in the input fields.
	 */
	private void readLocation(Location in) {
		// If refNo is not one of the listed sizes, the combo-box keeps its previous selection.
		sizeBox.setSelectedItem(in.refNo);
		nameField.setText(in.name);

		latitudeRow.setValue(in.getLatitude());
		longitudeRow.setValue(in.getLongitude());
		elevationRow.setValue(in.getElevation());

	}

	/**
	 * A shortcut for the creation of a coordinate row made up of a label, a number text-field
	 * and an extra component, both checked by the panel's input verifier.
	 *
	 * @param title the resources-bundle name of the row (i.e., "Latitude").
	 * @param defaultValue the numeric value of the row.
	 * @param key the key of the row.
	 */
	private CoordinateField createCoordinateRow(String title, NumericValue defaultValue, ElementKey key) {
		// Both the text-field and the extra component use the verifier, so either one may be
		// passed to it.
		CoordinateField nf = new CoordinateField(title, defaultValue, key, 3, 10, 0);
		nf.textField.setInputVerifier(verifier);
		nf.unitSelector.setInputVerifier(verifier);
		
		return nf;
	}

	private static JLabel createLabel(String title, JComponent component) {
		// The title is already looked up in the bundle by the caller and is shown as it is.
		JLabel label = new JLabel(title);
		label.setLabelFor(component);
		return label;
	}
	
}
