/*
 * Sets the y component field of an axis panel to "0.5", which its input verifier accepts, then to
 * a word, which fails when checked through ErrorDialogCloser.verify.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class AxisPanelVerifierTest {

    @Test
    void anAxisComponentMustBeANumber() {
        AxisPanel panel = new AxisPanel();
        JTextField field = panel.yComponent.textField;
        field.setText("0.5");
        assertTrue(field.getInputVerifier().verify(field));
        field.setText("north");
        assertFalse(ErrorDialogCloser.verify(field));
    }
}
