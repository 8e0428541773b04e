/*
 * Rejects a declination field value below -π/2 or above π/2 radians and shows an error naming the
 * bound in degrees; values exactly at a limit are accepted.
 */
package syvidor;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

final class DeclinationVerifier extends InputVerifier {
    private AsteroidFilterListener owner;
    private CoordinateField field;

    DeclinationVerifier(AsteroidFilterListener owner, CoordinateField field) {
        this.owner = owner;
        this.field = field;
    }

    @Override
    public final boolean verify(JComponent component) {
        double value = field.getValue();
        if (value < -Math.PI / 2) {
            Dialogs.showError(null, "?GTETValueError", "-90");
            return false;
        }
        if (value > Math.PI / 2) {
            Dialogs.showError(null, "?LTETValueError", "90");
            return false;
        }
        return true;
    }
}
