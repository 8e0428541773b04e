package syvidor;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/** 
 * This class verifies the values entered into the fields of the {@linkplain FamilyEditorPanel}.
 */
final class ElementInputVerifier2 extends InputVerifier {

	private FamilyEditorPanel dialog;
	
	/** Object name inserted into the error messages. */
	private String placeholder;
	
	/** @param dialog the base {@linkplain FamilyEditorPanel}. */
	ElementInputVerifier2(FamilyEditorPanel dialog) {
		super();
		this.dialog = dialog;
		placeholder = "<" + LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Object", new Object[0]) + ">";
	}
	
	/**
	 * Checks the value of the given component; shows an error message and returns
	 * <code>false</code> if it is out of range.
	 */
	public final boolean verify(JComponent field) {
		// Use the current name in all error messages:
		placeholder = dialog.nameField.getText();
		
		// Is the component part of the parent element picker?
		if (dialog.bodyPicker.isAncestorOf(field)) {
			
			// remember the parent selected:
			dialog.body = dialog.bodyPicker.getSelectedBody();
			// Focus stays in the picker without any message while no parent is selected.
			if (dialog.body == null) {
				return false;
			}            
			// A parent without positive mass is refused, because it cannot carry an orbiting
			// family.
			if (dialog.body.star.getMass() <= 0) {
				Dialogs.showError(null, LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "ParentMassError", new Object[0]));
				return false;
			}            
			
			// Show the selected parent in the name field.
			dialog.nameField.setText(FamilyEditorPanel.defaultName(dialog.body.star));
			
			return true;
		}

		// Size of family (labeled "FamilySize")
		if (field == dialog.sizeField.textField) {

			// The value is cast to int, so a fractional size such as 0.5 becomes 0 and is
			// rejected.
			int familySize = (int) dialog.sizeField.getValue();
			if (familySize <= 0) {
				Dialogs.showError(null,
						"?GTZeroError",
						LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "FamilySize+50", new Object[0]));
				
				return false;
			}
			// A size of 5000 or more only shows a warning and is still accepted.
			if (familySize >= 5000) {
				Dialogs.showWarning(null, "TooManyObjectsWarning");
			}

			return true;
		}

		// labeled "Name:" or "Type:" - accepted without any check:
		if (field == dialog.nameField) {
			return true;
		}
		if (field == dialog.typeBox) {
			return true;
		}
		// The color buttons need no check either:
		if ((field == dialog.colorButton) || (field == dialog.borderColorButton)) {
			return true;
		}

		// labeled "Luminosity" / "LuminosityTo":
		if (isRowComponent(field, dialog.luminosityField, dialog.luminosityToField)) {
			// The value is taken from whichever of the two rows owns the component, so the 'from'
			// and 'to' fields are checked separately.
			double luminosity = isRowComponent(field, dialog.luminosityField)
				? dialog.luminosityField.getValue()
				: dialog.luminosityToField.getValue();
			
			if (luminosity < 0) {
				return showRangeError("Luminosity", "?GTETZeroError");
			}
			// The random fields depend on luminosity and are refreshed only after a value that is
			// not negative.
			dialog.updateRandomFields();
			return true;
		}

		// labeled "Mass" / "MassTo":
		if (isRowComponent(field, dialog.massField, dialog.massToField)) {

			double mass = isRowComponent(field, dialog.massField)
				? dialog.massField.getValue()
				: dialog.massToField.getValue();
		
			if (mass < 0) {
				return showRangeError("Mass", "?GTETZeroError");
			}
			if (dialog.isCustomPattern()) {
				dialog.updateSecondaryFields();
			}
			return true;
		}

		// labeled "Radius" / "RadiusTo":
		if (isRowComponent(field, dialog.radiusField, dialog.radiusToField)) {

			double radius = isRowComponent(field, dialog.radiusField)
				? dialog.radiusField.getValue()
				: dialog.radiusToField.getValue();
			// Radius and semi-major axis must be strictly positive, while luminosity, mass and
			// eccentricity may be zero.
			if (radius <= 0.0) {
				return showRangeError("Radius", "?GTZeroError");
			}					
			return true;
		}

		// labeled "SemiMajor" / "SemiMajorTo":
		if (isRowComponent(field, dialog.semiMajorField, dialog.semiMajorToField)) {
			double semiMajor = isRowComponent(field, dialog.semiMajorField)
				? dialog.semiMajorField.getValue()
				: dialog.semiMajorToField.getValue();
			
			if (semiMajor <= 0.0) {
				return showRangeError("SemiMajor", "?GTZeroError");
			}
			return true;
		}

		// labeled "Eccentricity" / "EccentricityTo":
		if (isRowComponent(field, dialog.eccentricityField, dialog.eccentricityToField)) {
			double eccentricity = isRowComponent(field, dialog.eccentricityField)
				? dialog.eccentricityField.getValue()
				: dialog.eccentricityToField.getValue();
			
			if (eccentricity < 0.0) {
				return showRangeError("Eccentricity", "?GTETZeroError");
			}
			return true;
		}

		// labeled "Inclination:" / "InclinationTo:" (only the first field is checked):
		if (isRowComponent(field, dialog.inclinationField, dialog.inclinationToField)) {
			// Only the 'from' field is read here, even when the event comes from the 'to' field.
			double inclination = dialog.inclinationField.getValue();
			
			if (!Double.isFinite(inclination)) {
				return showRangeError("Inclination", "?NumberError");
			}
			return true;
		}

		// labeled "AscNode:" / "AscNodeTo:" (only the first field is checked):
		if (isRowComponent(field, dialog.ascNodeField, dialog.ascNodeToField)) {
			double ascNode = dialog.ascNodeField.getValue();
			
			if (!Double.isFinite(ascNode)) {
				return showRangeError("AscNode", "?NumberError");                
			}
			return true;
		}

		// labeled "PeriLong:" / "PeriLongTo:" (only the first field is checked):
		if (isRowComponent(field, dialog.periLongField, dialog.periLongToField)) {
			double periLong = dialog.periLongField.getValue();
			
			if (!Double.isFinite(periLong)) {
				return showRangeError("PeriLong", "?NumberError");                
			}
			return true;
		}

		// labeled "MeanLong:" / "MeanLongTo:" (only the first field is checked):
		if (isRowComponent(field, dialog.meanLongField, dialog.meanLongToField)) {
			double meanLong = dialog.meanLongField.getValue();
			
			if (!Double.isFinite(meanLong)) {
				return showRangeError("MeanLong", "?NumberError");                
			}
			return true;
		}

		// No known component matched:
		throw new RuntimeException("Unexpected input");
		
	} // verify(JComponent)
	
	/** @return <code>true</code> if <code>field</code> is the text-field or the 'extra' component of
	 * any of the non-null rows <code>nf</code>.
	 */
	private static boolean isRowComponent(JComponent field, CoordinateField... nf) {
		for (CoordinateField numberField: nf) {
			// Null rows are skipped, so callers may pass rows that have not been created.
			if (numberField != null && (field == numberField.textField || field == numberField.unitSelector)) {
				return true;
			}
		}
		return false;
	}
	
	/** Show the error dialog, and return <code>false</code>. */
	private boolean showRangeError(String range, String message) {
		// The placeholder fills the object-name slot of the range label.
		Dialogs.showError(
				null,
				message,
				LabelResources.getLabelFromBundle(
						"Resources/Bundles/Element/Element",
						"?" + range + "+50",
						new Object[] { placeholder }));
		return false;
	}
	
}
