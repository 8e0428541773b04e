package syvidor;

/**
 * A direction on the sky in equatorial coordinates, in radians.
 */
public interface SkyPoint extends SphericalReadable {
    /**
     * Radians, so values in degrees or hours are converted before they reach this type.
     */
    double getRightAscension();

    double getDeclination();
}
