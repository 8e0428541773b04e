/*
 * Checks the declination and right ascension verifiers of a CoordinateField in degrees: an
 * in-range value passes, an out-of-range or non-numeric one fails. Failing cases go through
 * ErrorDialogCloser.verify, which closes the error dialog the verifier opens and skips the test
 * when there is no display.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FilterAngleVerifierTest {

    @Test
    void declinationMustLieBetweenTheTwoPoles() {
        CoordinateField field = new CoordinateField("?Declination", new NumericValue(SkyUnits.DEGREE));
        field.textField.setInputVerifier(new DeclinationVerifier(null, field));
        // -60 lies within -90 to 90 degrees, while -100 goes past the south pole.
        field.textField.setText("-60");
        assertTrue(field.textField.getInputVerifier().verify(field.textField));
        field.textField.setText("-100");
        assertFalse(ErrorDialogCloser.verify(field.textField));
    }

    @Test
    void rightAscensionIsWrappedAndMustBeANumber() {
        CoordinateField field = new CoordinateField("?RightAsc", new NumericValue(SkyUnits.DEGREE));
        field.textField.setInputVerifier(new RightAscensionVerifier(null, field));
        // 370 degrees wraps to 370 − 360 = 10 degrees, which the field gives back in radians.
        field.textField.setText("370");
        assertTrue(field.textField.getInputVerifier().verify(field.textField));
        assertEquals(Math.toRadians(10), field.getValue(), 1e-9);
        field.textField.setText("east");
        assertFalse(ErrorDialogCloser.verify(field.textField));
    }
}
