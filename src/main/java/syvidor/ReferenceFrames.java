package syvidor;

/**
 * Rotations out of the model frame, which has the J2000 ecliptic for its x-y plane.
 */
public final class ReferenceFrames {

    /** Model frame to J2000 equatorial. */
    public static final AxisRotation equatorial = EclipticFrames.eclipticRotation;

    /**
     * Holds only constants and is never instantiated.
     */
    private ReferenceFrames() {
    }
}
