package syvidor;

/**
 * Estimates of a star's mass and radius from its luminosity (W) and surface temperature (K).
 */
public final class SolarConversion {
    private static final double SOLAR_LUMINOSITY = 3.828e26;
    private static final double SOLAR_MASS = 1.98891691208364e30;
    private static final double STEFAN_BOLTZMANN = 5.670374419e-8;

    private SolarConversion() {
    }

    /** The main-sequence mass-luminosity relation L ~ M^3.5, in kg. */
    public static double luminosityToMass(double luminosity) {
        // One solar luminosity gives one solar mass; ten give about 1.93 solar masses, as
        // 10^(1/3.5) ≈ 1.93.
        return SOLAR_MASS * Math.pow(luminosity / SOLAR_LUMINOSITY, 1.0 / 3.5);
    }

    /** The radius in metres of a black body of the given temperature and luminosity. */
    public static double computeOrbitalFactor(double temperature, double luminosity) {
        // From L = 4 pi R^2 sigma T^4: 3.828e26 W at 5772 K gives about 6.96e8 m. A zero
        // temperature gives infinity.
        double t2 = temperature * temperature;
        return Math.sqrt(luminosity / (4.0 * Math.PI * STEFAN_BOLTZMANN * t2 * t2));
    }
}
