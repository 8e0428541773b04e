package syvidor;

/**
 * Rules that tie the physical quantities of a body together: the gravitational radius, the
 * sizes of small bodies from their absolute magnitudes, magnitudes from light flux and the light
 * a body reflects. SI units throughout (m, kg, W, W/m^2).
 */
public final class Astrophysics {

    /** The gravitational constant. */
    private static final double G = 6.6725985e-11;

    /** The speed of light. */
    private static final double C = 299792458.0;

    /** Geometric albedo taken for the nucleus of a comet. */
    private static final double COMET_ALBEDO = 0.04;

    /** Diameter in metres of an asteroid of absolute magnitude 0 and albedo 1. */
    private static final double DIAMETER_H0 = 1.329e6;

    /**
     * Holds only static rules and is never instantiated.
     */
    private Astrophysics() {
    }

    /**
     * Radius of the event horizon of the given mass, 2GM/c^2.
     */
    public static double gravitationalLengthOf(double mass) {
        // For the sun's preset mass of 1.989e30 kg this gives about 2953 m.
        return 2.0 * G * mass / (C * C);
    }

    /**
     * The mass whose gravitational radius is the given radius.
     */
    public static double gravitationalMassOf(double radius) {
        return radius * C * C / (2.0 * G);
    }

    /**
     * Radius of an asteroid from its absolute magnitude H and geometric albedo:
     * D = 1329 km / sqrt(albedo) * 10^(-H/5).
     */
    public static double asteroidRadius(double magnitude, double albedo) {
        // At H = 0 and albedo 1 the radius is 664.5 km. Each 5 magnitudes fainter divides it by
        // 10, and albedo 0.04 multiplies it by 5.
        return 0.5 * DIAMETER_H0 / Math.sqrt(albedo) * Math.pow(10.0, -0.2 * magnitude);
    }

    /**
     * Absolute magnitude of an asteroid of the given radius and albedo; the inverse of
     * asteroidRadius.
     */
    public static double asteroidMagnitude(double radius, double albedo) {
        // A radius of 664.5 km at albedo 1 gives magnitude 0. Albedo and radius must be positive
        // for the square root and logarithm to be finite.
        return 5.0 * MathUtil.log10(0.5 * DIAMETER_H0 / (Math.sqrt(albedo) * radius));
    }

    /**
     * Nucleus radius of a comet from its absolute magnitude; without a magnitude (NaN), the
     * radius of the comet preset.
     */
    public static double radiusFromMagnitude(double magnitude) {
        // NaN never equals itself, so it has to be tested with isNaN.
        if (Double.isNaN(magnitude))
            return BodyType.COMET.radius;
        // For H = 15 at albedo 0.04: 0.5 * 1.329e6 / 0.2 * 10^-3 = 3322.5 m.
        return asteroidRadius(magnitude, COMET_ALBEDO);
    }

    /**
     * Absolute magnitude of a comet of the given nucleus radius; the inverse of
     * radiusFromMagnitude.
     */
    public static double magnitudeFromRadius(double radius) {
        return asteroidMagnitude(radius, COMET_ALBEDO);
    }

    /**
     * Apparent magnitude of a light flux in W/m^2, on the scale of Observation.getMagnitude, where
     * the sun seen from 10 pc has magnitude 4.83.
     */
    public static double absoluteMagnitude(double flux) {
        // The two constants fix the zero point and must match those in luminosityFromMagnitude.
        // Doubling the flux lowers the magnitude by about 0.75.
        return 4.83 - 2.5 * MathUtil.log10(4.0 * Math.PI * flux * 2.612330198537095e-27
            / 1.0502650402891525e-35);
    }

    /**
     * The light flux in W/m^2 of the given apparent magnitude; the inverse of absoluteMagnitude.
     */
    public static double luminosityFromMagnitude(double magnitude) {
        // Each 5 magnitudes brighter multiplies the flux by 100.
        return 1.0502650402891525e-35 / (4.0 * Math.PI * 2.612330198537095e-27)
            * Math.pow(10.0, 0.4 * (4.83 - magnitude));
    }

    /**
     * Luminosity (W) that a Lambertian sphere of the given radius and geometric albedo 1 sends
     * back at full phase when lit with the given irradiance (W/m^2), as an isotropic source:
     * 4 pi R^2 E.
     */
    public static double reflected(double radius, double irradiance) {
        return 4.0 * Math.PI * radius * radius * irradiance;
    }

    /**
     * Luminosity (W) that a comet nucleus of the given radius sends back when lit with the given
     * irradiance (W/m^2).
     */
    public static double fluxFromMagnitude(double radius, double irradiance) {
        // A comet returns 4% of what the albedo-1 sphere would.
        return COMET_ALBEDO * reflected(radius, irradiance);
    }
}
