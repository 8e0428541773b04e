/*
 * Types into the latitude and longitude fields of a CoordinatePanel in degrees. Latitude 45 passes
 * its verifier, while 95 and a word fail through ErrorDialogCloser.verify. Longitude 370 passes
 * and reads back in radians.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class CoordinatePanelVerifierTest {

    private final CoordinatePanel panel = new CoordinatePanel(SkyUnits.DEGREE, SkyUnits.DEGREE);

    @Test
    void latitudeMustLieBetweenTheTwoPoles() {
        JTextField field = panel.latitude.textField;
        field.setText("45");
        assertTrue(field.getInputVerifier().verify(field));
        field.setText("95");
        assertFalse(ErrorDialogCloser.verify(field));
    }

    @Test
    void latitudeMustBeANumber() {
        JTextField field = panel.latitude.textField;
        field.setText("north");
        assertFalse(ErrorDialogCloser.verify(field));
    }

    @Test
    void longitudeIsWrappedIntoOneTurn() {
        JTextField field = panel.longitude.textField;
        field.setText("370");
        assertTrue(field.getInputVerifier().verify(field));
        // 370° less one turn is 10°, and getValue returns it in radians.
        assertEquals(Math.toRadians(10), panel.longitude.getValue(), 1e-9);
    }
}
