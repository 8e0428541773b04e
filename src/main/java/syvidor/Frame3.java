package syvidor;

/**
 * The model frame, which has the J2000 ecliptic for its x-y plane.
 */
public final class Frame3 {

    /** J2000 equatorial to the model frame. */
    public static final AxisRotation STANDARD = EclipticFrames.eclipticRotationInverse;

    /**
     * Private so that the class only holds the constant and is never instantiated.
     */
    private Frame3() {
    }
}
