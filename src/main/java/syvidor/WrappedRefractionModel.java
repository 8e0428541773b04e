package syvidor;

/**
 * Undoes another refraction model: the correction of the base model, taken from the other side.
 */
public final class WrappedRefractionModel implements RefractionModel {
    private final RefractionModel base;

    public WrappedRefractionModel(RefractionModel base) {
        this.base = base;
    }

    public final double correction(double altitude, double elevation) {
        // Wrapping a wrapper gives back the base model's correction.
        return -base.correction(altitude, elevation);
    }

    public final double correction(double altitude) {
        // An elevation of 0 is passed when none is given.
        return correction(altitude, 0.0);
    }

    public final String toString() {
        return getClass().getName();
    }
}
