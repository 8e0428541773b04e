/*
 * Accepts a right ascension field only when its value is a number, then writes back the value
 * normalized by MathUtil2.normalizeAngle, so out-of-range angles are wrapped rather than rejected.
 */
package syvidor;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

final class RightAscensionVerifier extends InputVerifier {
    private AsteroidFilterListener owner;
    private CoordinateField field;

    RightAscensionVerifier(AsteroidFilterListener owner, CoordinateField field) {
        this.owner = owner;
        this.field = field;
    }

    @Override
    public final boolean verify(JComponent component) {
        double value = field.getValue();
        if (Double.isNaN(value)) {
            Dialogs.showError(null, "NumberError");
            return false;
        }
        value = MathUtil2.normalizeAngle(value);
        field.setValue(value);
        return true;
    }
}
