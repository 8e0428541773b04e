package syvidor;

/**
 * The refraction models for 10 degrees Celsius and 1010 millibars at sea level; the pressure
 * falls off with the observer's height with a scale height of 8.5 km.
 */
public final class Refraction {

    private static final double SCALE_HEIGHT = 8500.0;
    private static final double ARCMIN = Math.PI / (180.0 * 60.0);

    /** Saemundsson's formula: the lift of a true altitude to the apparent one. */
    public static final RefractionModel model = new RefractionModel() {
        public double correction(double altitude, double elevation) {
            double h = Math.toDegrees(altitude);
            // Saemundsson's formula, with h in degrees and the result in arc minutes. Example: h =
            // 0 gives 1.02 / tan(2.016 degrees), about 29 arc minutes.
            double r = 1.02 / Math.tan(Math.toRadians(h + 10.3 / (h + 5.11)));
            // Negative results near the zenith are cut to zero. An elevation of 8500 m scales the
            // lift by 1/e, about 0.37.
            return Math.max(0.0, r) * ARCMIN * Math.exp(-elevation / SCALE_HEIGHT);
        }

        public double correction(double altitude) {
            return correction(altitude, 0.0);
        }
    };

    /** Bennett's formula: the lift contained in an apparent altitude. */
    public static final RefractionModel baseModel = new RefractionModel() {
        public double correction(double altitude, double elevation) {
            double h = Math.toDegrees(altitude);
            // Bennett's formula, with h in degrees and the result in arc minutes. Example: h = 0
            // gives 1 / tan(1.661 degrees), about 34.5 arc minutes.
            double r = 1.0 / Math.tan(Math.toRadians(h + 7.31 / (h + 4.4)));
            return Math.max(0.0, r) * ARCMIN * Math.exp(-elevation / SCALE_HEIGHT);
        }

        public double correction(double altitude) {
            return correction(altitude, 0.0);
        }
    };

    /** True to apparent altitude at sea level. */
    public static final RefractionModel standard = model;

    private Refraction() {
    }
}
