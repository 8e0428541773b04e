package syvidor;

/**
 * The observation of a body that shines by the light of another: its brightness is the light of
 * the illuminator that it reflects toward the viewpoint, and it shows a phase.
 */
public class Probe extends Observation {

    /** The body whose light this body reflects. */
    public Body4 illuminator;
    /** Whether the reflected light follows the phase; without it the whole disk is lit. */
    public boolean illuminationEnabled;

    public Probe() {
        this(null);
    }

    public Probe(CelestialBody particle) {
        super(particle);
        illuminator = null;
        illuminationEnabled = false;
    }

    @Override
    public String toString() {
        return super.toString() + ", illuminator=" + (illuminator == null ? null : illuminator.describe())
            + ", illuminationEnabled=" + illuminationEnabled;
    }

    /**
     * The squared distance in m^2 between the illuminator and the observed body.
     */
    public final double getIlluminatorDistanceSquared() {
        // illuminator must be set here and in the angle getters, or a NullPointerException
        // follows.
        return getObservedPosition().distanceSquaredTo(illuminator.getPosition());
    }

    /**
     * The angle at the body between the illuminator and the viewpoint, in radians: 0 when the
     * viewpoint sees the lit side in full, pi when it sees the dark side.
     */
    public final double getPhaseAngle() {
        ReadablePosition body = getObservedPosition();
        ReadablePosition light = illuminator.getPosition();
        // The vectors run from the body to the light and from the body to the viewpoint.
        return angle(light.getX() - body.getX(), light.getY() - body.getY(), light.getZ() - body.getZ(),
            viewpointPosition.getX() - body.getX(), viewpointPosition.getY() - body.getY(),
            viewpointPosition.getZ() - body.getZ());
    }

    /**
     * The lit fraction of the disk seen from the viewpoint, from 0 to 1.
     */
    public final double getPhase() {
        // Example: a phase angle of pi/2 gives 0.5, half the disk lit.
        return 0.5 * (1.0 + Math.cos(getPhaseAngle()));
    }

    /**
     * The angle at the viewpoint between the body and the illuminator, in radians.
     */
    public final double getElongation() {
        ReadablePosition body = getObservedPosition();
        ReadablePosition light = illuminator.getPosition();
        return angle(body.getX() - viewpointPosition.getX(), body.getY() - viewpointPosition.getY(),
            body.getZ() - viewpointPosition.getZ(), light.getX() - viewpointPosition.getX(),
            light.getY() - viewpointPosition.getY(), light.getZ() - viewpointPosition.getZ());
    }

    /**
     * The body's own light plus the illuminator's light that the body reflects toward the
     * viewpoint: a Lambertian sphere whose albedo is the mean of its colour channels, seen at its
     * phase while illumination is enabled and in full otherwise.
     */
    @Override
    public double getObservedFlux() {
        double flux = super.getObservedFlux();
        if (illuminator != null) {
            // The illuminator's luminosity spread over a sphere whose radius is its distance from
            // the body.
            double irradiance = illuminator.getLuminosity() / (4.0 * Math.PI * getIlluminatorDistanceSquared());
            // With illumination disabled the angle is 0, so the whole disk counts as lit.
            double alpha = illuminationEnabled ? getPhaseAngle() : 0.0;
            // Lambert phase law, scaled so that 0 gives 1 and pi gives 0; pi/2 gives 1/pi, about
            // 0.318.
            double phaseLaw = (Math.sin(alpha) + (Math.PI - alpha) * Math.cos(alpha)) / Math.PI;
            int color = particle.getColor();
            // Alpha bits are ignored. Example: 0xFFFFFF gives 765/765 = 1, and 0x808080 gives
            // 384/765, about 0.502.
            double albedo = (((color >>> 16) & 0xff) + ((color >>> 8) & 0xff) + (color & 0xff)) / 765.0;
            flux += albedo * phaseLaw * Astrophysics.reflected(particle.getRadius(), irradiance)
                * getOneMinusBetaSquared();
        }
        return flux;
    }

    private static double angle(double ax, double ay, double az, double bx, double by, double bz) {
        double cx = ay * bz - az * by;
        double cy = az * bx - ax * bz;
        double cz = ax * by - ay * bx;
        // atan2 of |a x b| and a.b stays accurate near 0 and pi and needs no normalising; a zero
        // vector gives atan2(0, 0) = 0.
        return Math.atan2(Math.sqrt(cx * cx + cy * cy + cz * cz), ax * bx + ay * by + az * bz);
    }
}
