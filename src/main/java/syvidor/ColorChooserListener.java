package syvidor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.InputVerifier;

/**
 * The OK listener of the dialog; Cancel has no listener, so it never changes the color.
 */
final class ColorChooserListener implements ActionListener {
// Sets the ColorButton's color when the user chooses a color in the ColorChooser.

    private ColorButton owner;

    ColorChooserListener(ColorButton button) {
        super();
        this.owner = button;
    }

    public final void actionPerformed(ActionEvent e) {
        // Keep track of the old color.
        Color oldColor = this.owner.color;
        // Take the color that the user has chosen.
        this.owner.setColor(this.owner.colorModel.getColor());
        // Let the input verifier reject the new color.
        InputVerifier verifier = this.owner.getInputVerifier();
        // The color is set before verifying because the verifier reads it from the button.
        if (verifier != null) {
            if (!verifier.verify(this.owner)) {
                // Revert to the old color.
                this.owner.setColor(oldColor);
            }
        }
    }
}
