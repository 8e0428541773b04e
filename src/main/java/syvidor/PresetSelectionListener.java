package syvidor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class applies the body type chosen in a combo-box to the {@linkplain FamilyEditorPanel}.
 */
final class PresetSelectionListener implements ActionListener {
	
	private ItemComboBox presetBox;
	private FamilyEditorPanel dialog;

	/**
	 * @param dialog the base {@linkplain FamilyEditorPanel}.
	 * @param presetBox the combo-box from which {@linkplain BodyType}s are selected.
	 */
	PresetSelectionListener(FamilyEditorPanel dialog, ItemComboBox presetBox) {
		super();
		this.dialog = dialog;
		this.presetBox = presetBox;
	}

	/** {@inheritDoc} */
	public final void actionPerformed(ActionEvent event) {
		// A custom pattern makes the radius rows uniform, so their random controls are switched
		// off and the dependent secondary fields are recalculated at once.
		boolean uniform = dialog.isCustomPattern();
		dialog.radiusField.setEnabled(!uniform);
		dialog.radiusToField.setEnabled(!uniform);
		
		// Hide the radius row's controls for random generation for a custom pattern:
		dialog.radiusCopyButton.setVisible(!uniform);
		dialog.radiusBiasSlider.setVisible(!uniform);
		dialog.radiusRandomBox.setVisible(!uniform);
		
		if (uniform) {
			dialog.updateSecondaryFields();
		}
		
		// Optionally set the physical properties (color, luminosity, mass and radius) to
		// the default properties of the body-type selected:
		if (Dialogs.confirm(null, "UpdatePhysicalElements")) {

			// The cast assumes every item of the preset box is a BodyType; any other item type
			// would throw a ClassCastException here.
			BodyType type = (BodyType) presetBox.getSelectedItem();			
			dialog.colorButton.setColor(new Color(type.getColor()));
			FamilyEditorPanel.setValueIfChanged(dialog.luminosityField, type.luminosity);
			FamilyEditorPanel.setValueIfChanged(dialog.massField, type.mass);
			FamilyEditorPanel.setValueIfChanged(dialog.radiusField, type.radius);
			
			// The border color follows the new fill color, so this must run after the color button
			// has been set.
			dialog.borderColorButton.setColor(dialog.colorButton.color);
			
			// Copy the new values into the 'to' fields:
			FamilyEditorPanel.setValueIfChanged(dialog.luminosityToField, dialog.luminosityField.getValue());
			FamilyEditorPanel.setValueIfChanged(dialog.massToField, dialog.massField.getValue());
			FamilyEditorPanel.setValueIfChanged(dialog.radiusToField, dialog.radiusField.getValue());
		}							
		
	} // actionPerformed

}
