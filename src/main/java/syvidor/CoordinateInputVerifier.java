package syvidor;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

final class CoordinateInputVerifier extends InputVerifier {
	private CoordinatePanel owner;

	CoordinateInputVerifier(final CoordinatePanel theOwner) {
		super();
		owner = theOwner;
	}

	/**
	 * Validation runs when focus leaves a field. Returning false keeps focus in that field.
	 */
	public final boolean verify(final JComponent component) {
		// if inactive, everything is always valid
		if (!owner.isEnabled())
			return true;

		// Latitude is in radians and must lie in [-π/2, π/2]. The error messages show the bounds
		// in degrees (-90 and 90).
		if (matchesField(component, owner.latitude)) {
			final double val = owner.latitude.getValue();
			// latitude is invalid if NaN
			if (Double.isNaN(val)) {
				Dialogs.showError(null, "NumberError");
				return false;
			}
			// the latitude cannot exceed 90 degrees north or south
			if (val < -1.5707963267948966) {
				Dialogs.showError(null, "?GTETValueError", -90);
				return false;
			} else if (val > 1.5707963267948966) {
				Dialogs.showError(null, "?LTETValueError", 90);
				return false;
			}
			// value is valid
			return true;
		} else if (matchesField(component, owner.longitude)) {
			final double val = owner.longitude.getValue();
			// longitude is invalid if NaN
			if (Double.isNaN(val)) {
				Dialogs.showError(null, "NumberError");
				return false;
			}
			// wrap longitude into correct interval and display result
			final double correctVal = MathUtil2.wrapAngle(val);
			owner.longitude.setValue(correctVal);
			return true;
		}
		// should never reach this point
		throw new RuntimeException("Unexpected input");
	}

	/**
	 * A field matches through either its text field or its alt field. A null field never matches.
	 */
	private static boolean matchesField(final JComponent component, final CoordinateField field) {
		if ((field == null) || !((component == field.textField) || (component == field.unitSelector)))
			return false;
		return true;
	}
}
