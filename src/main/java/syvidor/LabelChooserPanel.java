package syvidor;

import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Composite control for selecting a label reference point.
 * Bundles radio buttons, search fields, and a location picker for choosing anchors like stars, families, or objects, which is then stored in a LocationHolder.
 */
public final class LabelChooserPanel extends RadioButtonGroup {

	private Simulation simulation;
	private Formatter starList;


	/**
	 * Holder that receives the chosen reference
	 */
	private LocationHolder label;

	/**
	 * Kind selector for the fixed option
	 */
	private JRadioButton fixedButton;


	//radio buttons
	private JRadioButton floatingButton;
	private JRadioButton backgroundButton;
	private JRadioButton barycenterButton;
	private JRadioButton starButton;
	private JRadioButton familyButton;
	private JRadioButton objectButton;
	private JRadioButton locationButton;
	private JRadioButton homeButton;
	private JRadioButton horizonButton;


	//components
	private StarPanel starField;
	private AutocompleteField familyChooser;
	private AutocompleteField objectChooser;
	private LocationPanel3 locationPanel;
	private JLabel infoLabel;

	/**
	 * Builds the label-kind chooser from the shared LocationHolder and the simulation
	 * which exposes bodies and families.
	 **/
	public LabelChooserPanel(Simulation simulation, Formatter settings, LocationHolder holder) {

		//stores the simulation, the settings, and the target LocationHolder
		this.simulation = simulation;
		this.starList = settings;
		this.label = holder;

		//instantiates the radio buttons and the controls that belong to them
		this.fixedButton = new JRadioButton(LabelResources.getLabel("Resources/Bundles/Label/Label", "Fixed", new Object[0]));

		this.floatingButton = new JRadioButton(LabelResources.getLabel("Resources/Bundles/Label/Label", "Floating", new Object[0]));
		this.backgroundButton = new JRadioButton(LabelResources.getLabel("Resources/Bundles/Label/Label", "Background", new Object[0]));
		this.barycenterButton = new JRadioButton(LabelResources.getLabel("Resources/Bundles/Label/Label", "Barycenter", new Object[0]));
		this.starButton =
			new JRadioButton(LabelResources.getLabel("Resources/Bundles/Label/Label", "Star", new Object[0]) + ":");
		this.familyButton =
			new JRadioButton(LabelResources.getLabel("Resources/Bundles/Label/Label", "Family", new Object[0]) + ":");
		this.objectButton =
			new JRadioButton(LabelResources.getLabel("Resources/Bundles/Label/Label", "Object", new Object[0]) + ":");
		this.locationButton =
			new JRadioButton(LabelResources.getLabel("Resources/Bundles/Label/Label", "Location", new Object[0]) + ":");
		this.homeButton =
			new JRadioButton(LabelResources.getLabel("Resources/Bundles/Label/Label", "Home", new Object[0]) + ":");
		this.horizonButton = new JRadioButton(LabelResources.getLabel("Resources/Bundles/Label/Label", "Horizon", new Object[0]));
		this.starField = new StarPanel();
		this.familyChooser = new AutocompleteField(simulation);
		this.objectChooser = new AutocompleteField(simulation);
		this.locationPanel = new LocationPanel3(Preferences2.getLocationList(), settings);
		this.infoLabel = new JLabel(" " + Preferences2.getHomeLocation().name);

		//determines the initial radio selection from the stored LocationHolder kind; an unknown kind is an AssertionError
		switch (holder.kind) {
			case 0:

				//activates the floating radio button
				this.addAncestorReset(this.floatingButton);
				break;
			case 1:

				//activates the background radio button
				this.addAncestorReset(this.backgroundButton);
				break;
			case 2:

				//activates the barycenter radio button
				this.addAncestorReset(this.barycenterButton);
				break;
			case 3:

				//activates the family radio button
				this.addAncestorReset(this.familyButton);
				break;
			case 4:

				//activates the object radio button
				this.addAncestorReset(this.objectButton);
				break;
			case 5:

				//activates the location radio button
				this.addAncestorReset(this.locationButton);
				break;
			case 6:

				//activates the horizon radio button
				this.addAncestorReset(this.horizonButton);
				break;
			case 7:

				//activates the star radio button
				this.addAncestorReset(this.starButton);
				break;
			case 8:

				//activates the home radio button
				this.addAncestorReset(this.homeButton);
				break;
			case 9:

				//activates the fixed radio button
				this.addAncestorReset(this.fixedButton);
				break;
			default:
				throw new AssertionError();
		}

		//fills the chooser that belongs to the stored kind with the stored reference
		Body family;
		Star star;
		switch (holder.kind) {
			case 3:

				//resolves the family and shows its star
				family = holder.resolveBody(simulation);
				// A missing family leaves the chooser with no object rather than failing.
				CelestialBody familyStar = family == null ? null : family.star;

				this.familyChooser.setObject(familyStar);
				break;
			case 4:

				//resolves the referenced object and shows it
				CelestialBody object = holder.resolveObject(simulation);

				this.objectChooser.setObject(object);
				break;
			case 5:

				//selects the stored location in the location combo box
				LocationPanel3 panel = this.locationPanel;
				Location location = holder.location;

				// Only kind 5 preloads the combo; for home the info label already shows the home
				// location.
				panel.combo.setSelectedItem(location);
				break;
			case 7:

				//shows the name of the stored star, or an empty text when there is none
				star = holder.getStar();
				StarPanel field = this.starField;
				String starName = star == null ? "" : star.name;
				StarPanel target = field;

				//only changes the text when it differs
				if (!field.field.getText().equals(starName)) {
					target.field.setText(starName);
				}
				break;
		}

		//lays out the visible entries
		this.updateVisibility();
	}

	/**
	 * @return the fully-qualified class name for debugging and diagnostics.
	 */
	@Override
	public final String toString() {
		return this.getClass().getName();
	}

	/**
	 * Toggles the availability of one radio entry.
	 **/
	public final void setOptionVisible(int number, boolean visible) {
		switch (number) {
			case 0:

				//shows or hides the floating entry
				this.floatingButton.setVisible(visible);
				break;
			case 1:

				//shows or hides the background entry
				this.backgroundButton.setVisible(visible);
				break;
			case 2:

				//shows or hides the barycenter entry
				this.barycenterButton.setVisible(visible);
				break;
			case 3:

				//shows or hides the family entry
				this.familyButton.setVisible(visible);
				break;
			case 4:

				//shows or hides the object entry
				this.objectButton.setVisible(visible);
				break;
			case 5:

				//shows or hides the location entry
				this.locationButton.setVisible(visible);
				break;
			case 6:

				//shows or hides the horizon entry
				this.horizonButton.setVisible(visible);
				break;
			case 7:

				//shows or hides the star entry
				this.starButton.setVisible(visible);
				break;
			case 8:

				//shows or hides the home entry
				this.homeButton.setVisible(visible);
				break;
			case 9:

				//shows or hides the fixed entry
				this.fixedButton.setVisible(visible);
				break;
			default:
				// Numbers outside 0 to 9 are rejected; the error carries the visibility flag, not
				// the number.
				throw new AssertionError(visible);
		}

		//rebuilds the layout
		this.updateVisibility();
	}

	/**
	 * Enables or disables the horizon option.
	 **/
	public final void setHorizonEnabled(boolean enabled) {

		this.horizonButton.setEnabled(enabled);
	}

	/**
	 * Writes the chosen option into the LocationHolder and reports success.
	 **/
	public final boolean commit() {

		//chooses the label kind based on which option is currently active
		int kind;
		int id;
		// Fixed is tested first, so it wins if more than one button somehow reads as selected.
		if (this.fixedButton.isSelected()) {

			kind = 9;
		} else {
			if (this.floatingButton.isSelected()) {

				kind = 0;
			} else if (this.backgroundButton.isSelected()) {

				kind = 1;
			} else if (this.barycenterButton.isSelected()) {

				kind = 2;
			} else if (this.starButton.isSelected()) {

				kind = 7;
			} else if (this.familyButton.isSelected()) {

				kind = 3;
			} else if (this.objectButton.isSelected()) {

				kind = 4;
			} else if (this.locationButton.isSelected()) {

				kind = 5;
			} else if (this.homeButton.isSelected()) {

				kind = 8;
			} else if (this.horizonButton.isSelected()) {

				kind = 6;
			} else {

				//one option must always be selected
				throw new AssertionError();
			}
		}

		//sets a default identifier; the chosen entry may replace it, and an invalid selection returns false
		id = -1;

		//uses the home location when home is selected, otherwise the location picker's selection
		Location location = this.homeButton.isSelected() ? Preferences2.getHomeLocation() : this.locationPanel.selected;

		//captures the entered star identifier when the star option is selected
		if (this.starButton.isSelected()) {

			//obtains the requested star from the star field; returns false when no star could be located
			Star star;
			if ((star = this.starField.search()) == null) {

				return false;
			}

			// The star kind stores the star's rank as refNo, so it must match the key findByHip
			// uses when read back.
			id = star.getRank();
		} else {
			if (this.familyButton.isSelected() || this.objectButton.isSelected()) {

				//picks the chooser that belongs to the selected option and fetches the chosen object
				CelestialBody object;
				AutocompleteField chooser = this.familyButton.isSelected() ? this.familyChooser : this.objectChooser;

				//bails out when no object has been selected so nothing inconsistent gets written
				if ((object = chooser.getObject()) == null) {

					return false;
				}

				// Family and object kinds store the object's number, which lookupObject uses as a
				// family ID.
				id = object.number;
			} else {
				if (this.locationButton.isSelected() || this.homeButton.isSelected()) {

					//the location's body must exist in the simulation
					if (this.simulation.getFamilyById(location.refNo) == null) {

						return false;
					}
				}
			}
		}

		//stores kind, index, and location in the LocationHolder
		this.label.kind = kind;
		this.label.refNo = id;
		this.label.setLocation(location);
		return true;
	}

	//rebuilds the layout from the visible options
	private void updateVisibility() {
		// The group is rebuilt from scratch, so entry order follows this method, not the
		// constructor.
		this.clear();

		//only visible entries are added
		if (this.fixedButton.isVisible()) {

			this.add(this.fixedButton);
		}


		//only visible entries are added
		if (this.floatingButton.isVisible()) {

			this.add(this.floatingButton);
		}

		//only visible entries are added
		if (this.backgroundButton.isVisible()) {

			this.add(this.backgroundButton);
		}

		//only visible entries are added
		if (this.barycenterButton.isVisible()) {

			this.add(this.barycenterButton);
		}

		//only visible entries are added
		if (this.starButton.isVisible()) {

			//attaches the star text field to the star option
			this.addPair(this.starButton, this.starField);
		}

		//only visible entries are added
		if (this.familyButton.isVisible()) {

			//includes the family autocomplete control beside its radio button
			this.addPair(this.familyButton, this.familyChooser);
		}

		//only visible entries are added
		if (this.objectButton.isVisible()) {

			//includes the object autocomplete control beside its radio button
			this.addPair(this.objectButton, this.objectChooser);
		}

		//only visible entries are added
		if (this.locationButton.isVisible()) {

			//attaches the location picker to its radio button
			this.addPair(this.locationButton, this.locationPanel);
		}

		//only visible entries are added
		if (this.homeButton.isVisible()) {

			//pairs the home entry with a label that displays the home location's name
			this.addPair(this.homeButton, this.infoLabel);
		}

		//only visible entries are added
		if (this.horizonButton.isVisible()) {

			this.add(this.horizonButton);
		}
	}
}
