package syvidor;

/**
 * The size of a star's marker on the screen.
 */
public final class MarkerScale {

    private MarkerScale() {
    }

    /**
     * The radius in pixels of the glow drawn for a star of the given scaled brightness, with the
     * same 0.37 factor as MarkerRaster's glows and halos.
     */
    public static double radiusFor(double apparentBrightness) {
        // Change this factor together with MarkerRaster's, or the markers and glows no longer
        // match.
        return DistanceMath.magnitude(apparentBrightness * 0.37);
    }
}
