package syvidor;

/**
 * Atmospheric refraction: the angle to add to an altitude.
 */
public interface RefractionModel {
    /**
     * @param altitude the altitude angle in radians
     * @param elevation the observer's height above the surface in metres
     * @return the correction in radians
     */
    double correction(double altitude, double elevation);

    /** The correction at the surface. */
    double correction(double altitude);
}
