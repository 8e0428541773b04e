package syvidor;

/**
 * Where atmospheric refraction puts the horizon and how it lifts an altitude seen by an observer
 * at a height above the surface.
 */
public final class ForceLaw {

    /** The true altitude in radians of the apparent horizon, which refraction lifts to zero. */
    public static final DoubleSource horizonAltitude = new DoubleValue(-Refraction.baseModel.correction(0.0));

    /** The lift of a true altitude to the apparent one, by {@link Refraction#model}. */
    public static final AltitudeCorrection elevationCorrection = new AltitudeCorrection(Refraction.model);

    /**
     * Holds only constants.
     */
    private ForceLaw() {
    }

    /**
     * The refraction of an altitude and the change of the refraction with the altitude.
     */
    public static final class AltitudeCorrection {

        /** The altitude step in radians of the difference quotient. */
        private static final double STEP = 1.0e-6;

        private final RefractionModel model;

        /**
         * Package-private: instances come from the shared field above.
         */
        AltitudeCorrection(RefractionModel model) {
            this.model = model;
        }

        /**
         * @param altitude the true altitude in radians
         * @param elevation the observer's height above the surface in metres
         * @return the angle in radians to add to the altitude
         */
        public double deviation(double altitude, double elevation) {
            return model.correction(altitude, elevation);
        }

        /**
         * The derivative of the deviation with respect to the altitude, so that an altitude rate
         * times one plus this factor is the rate of the apparent altitude.
         */
        public double rateFactor(double altitude, double elevation) {
            // A central difference over plus and minus 1e-6 rad. A factor of -0.2 makes the
            // apparent altitude change at 80% of the true rate.
            return (model.correction(altitude + STEP, elevation) - model.correction(altitude - STEP, elevation))
                / (2.0 * STEP);
        }

        @Override
        public String toString() {
            return getClass().getName();
        }
    }
}
