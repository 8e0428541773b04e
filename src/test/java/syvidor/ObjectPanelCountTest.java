/*
 * Checks the verifier of the object count field, which accepts 2 and refuses 1.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class ObjectPanelCountTest {

    @Test
    void aGroupNeedsMoreThanOneObject() {
        ObjectPanel panel = new ObjectPanel();
        JTextField field = panel.componentsField.textField;
        field.setText("2");
        assertTrue(field.getInputVerifier().verify(field));
        field.setText("1");
        // The refused value is checked through ErrorDialogCloser rather than by calling the
        // verifier directly.
        assertFalse(ErrorDialogCloser.verify(field));
    }
}
