/*
 * Describes one particle as seen from a viewpoint with a given position and velocity, and derives
 * apparent quantities from that pairing. Every position-based result goes through
 * getObservedPosition, which asks LightTimeSolver for a position corrected for light time and
 * aberration as the two correction flags say, and writes it into one private buffer. Velocities
 * are the particle's own velocity minus the viewpoint velocity, with no correction. Through the
 * colorshift flag, color and flux come either from ForceFunctions or from the particle's raw color
 * and luminosity.
 */
package syvidor;

/**
 * Represents the observation of a particle, given the viewpoint state
 * and whether aberration, light-time correction, and color-shifting are enabled.
 */
public class Observation {

    public Body4 particle;
    public ReadablePosition viewpointPosition;
    public ReadableVector viewpointVelocity;
    public boolean aberrationCorrection;
    public boolean lightTimeCorrection;
    public boolean colorshift;
    private MutableVector3 positionBuffer;

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public Observation() {
        this(null);
    }

    public Observation(Body4 particle) {
        viewpointPosition = new MutableVector3();
        viewpointVelocity = new Vector32();
        aberrationCorrection = false;
        lightTimeCorrection = false;
        colorshift = false;
        positionBuffer = new MutableVector3();
        this.particle = particle;
    }

    /**
     * Compares the particle, both viewpoint vectors and all three flags; positionBuffer is left
     * out because it only holds a derived result.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (object == null) {
            return false;
        } else if (object.getClass() != getClass()) {
            return false;
        }
        Observation other = (Observation) object;
        return
            particle.equals(other.particle)
            && viewpointPosition.equals(other.viewpointPosition)
            && viewpointVelocity.equals(other.viewpointVelocity)
            && aberrationCorrection == other.aberrationCorrection
            && lightTimeCorrection == other.lightTimeCorrection
            && colorshift == other.colorshift;
    }

    /**
     * Combines the same six fields as equals with the usual 31 multiplier, so equal observations
     * hash alike.
     */
    @Override
    public int hashCode() {
        int hash = 17;
        hash = hash * 31 + particle.hashCode();
        hash = hash * 31 + viewpointPosition.hashCode();
        hash = hash * 31 + viewpointVelocity.hashCode();
        hash = hash * 31 + (aberrationCorrection ? 1 : 0);
        hash = hash * 31 + (lightTimeCorrection ? 1 : 0);
        hash = hash * 31 + (colorshift ? 1 : 0);
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("particle=").append(particle.describe());
        buffer.append(", viewpointPosition=").append(viewpointPosition);
        buffer.append(", viewpointVelocity=").append(viewpointVelocity);
        buffer.append(", aberrationCorrection=").append(aberrationCorrection);
        buffer.append(", lightTimeCorrection=").append(lightTimeCorrection);
        buffer.append(", colorshift=").append(colorshift);
        return buffer.toString();
    }

    /**
     * Copies the observed position before subtracting, so the shared buffer is not changed; a null
     * argument gets a new vector.
     */
    public final MutableVector3 getPositionInto(MutableVector3 relative) {
        if (relative == null) {
            relative = new MutableVector3();
        }
        relative.copyFrom(getObservedPosition());
        relative.subtract(viewpointPosition);
        return relative;
    }

    public final double getDistanceSquared() {
        return getObservedPosition().distanceSquaredTo(viewpointPosition);
    }

    /**
     * Subtracts the ratio of radius squared to distance squared from one and clips at zero; radius
     * 1 at distance 2 gives 1 - 1/4 = 0.75, and a viewpoint within the radius gives 0.
     */
    public final double getOneMinusBetaSquared() {
        double radius = particle.getRadius();
        return Math.max(1.0 - radius * radius / getDistanceSquared(), 0.0);
    }

    public final Vector32 getVelocityInto(Vector32 relative) {
        if (relative == null) {
            relative = new Vector32();
        }
        relative.copyFrom(particle.getVelocity());
        relative.subtract(viewpointVelocity);
        return relative;
    }

    public final double getRelativeSpeed() {
        return Math.sqrt(particle.getVelocity().distanceSquaredTo(viewpointVelocity));
    }

    /**
     * Dots the relative velocity with the line of sight to the observed position and divides by
     * that line's length, giving the speed along it; a positive value means the particle is moving
     * away.
     */
    public final double getRadialVelocity() {
        ReadablePosition relpos = getObservedPosition();
        double ux = relpos.getX() - viewpointPosition.getX();
        double uy = relpos.getY() - viewpointPosition.getY();
        double uz = relpos.getZ() - viewpointPosition.getZ();
        double lsq = ux * ux + uy * uy + uz * uz;
        ReadableVector relvel = particle.getVelocity();
        double vx = relvel.getX() - viewpointVelocity.getX();
        double vy = relvel.getY() - viewpointVelocity.getY();
        double vz = relvel.getZ() - viewpointVelocity.getZ();
        return (ux * vx + uy * vy + uz * vz) / Math.sqrt(lsq);
    }

    /**
     * The length of the cross product divided by the distance is the relative speed across the
     * line of sight; a velocity straight along that line gives 0.
     */
    public final double getTransverseSpeed() {
        ReadablePosition pos = getObservedPosition();
        double ux = pos.getX() - viewpointPosition.getX();
        double uy = pos.getY() - viewpointPosition.getY();
        double uz = pos.getZ() - viewpointPosition.getZ();
        double lsq = ux * ux + uy * uy + uz * uz;
        ReadableVector vel = particle.getVelocity();
        double vx = vel.getX() - viewpointVelocity.getX();
        double vy = vel.getY() - viewpointVelocity.getY();
        double vz = vel.getZ() - viewpointVelocity.getZ();
        double wx = uy * vz - uz * vy;
        double wy = uz * vx - ux * vz;
        double wz = ux * vy - uy * vx;
        return Math.sqrt((wx * wx + wy * wy + wz * wz) / lsq);
    }

    /**
     * The result is positionBuffer itself, so each call overwrites the vector returned by the
     * previous one; callers that keep it must copy it, as getPositionInto does.
     */
    public MutableVector3 getObservedPosition() {
        return LightTimeSolver.INSTANCE.retardPositionOf(viewpointPosition,
            viewpointVelocity, (Component2) particle, aberrationCorrection,
            lightTimeCorrection, positionBuffer);
    }

    public int getObservedColor() {
        if (colorshift) {
            return ForceFunctions.INSTANCE.observedColor(viewpointPosition, viewpointVelocity, particle);
        }
        return particle.getColor();
    }

    /**
     * Flux is scaled by getOneMinusBetaSquared, so it falls to zero once the viewpoint is within
     * the particle's radius.
     */
    public double getObservedFlux() {
        double flux = colorshift ?
            ForceFunctions.INSTANCE.observedFlux(viewpointPosition, viewpointVelocity, particle) :
            particle.getLuminosity();
        flux *= getOneMinusBetaSquared();
        return flux;
    }

    public final double getIntensity() {
        // This is flux / (4 pi d^2).
        return getObservedFlux() / (4.0 * Math.PI * getDistanceSquared());
    }

    public final double getMagnitude() {
        return 4.83 - 2.5 * MathUtil.log10(getObservedFlux() * 2.612330198537095e-27
            / (getDistanceSquared() * 1.0502650402891525e-35));
    }

    /**
     * Full angle subtended by the sphere; radius 1 at distance 2 gives 2 * asin(0.5), about 1.047
     * radians.
     */
    public final double getAngularDiameter() {
        return 2.0 * MathUtil.asin(particle.getRadius() / Math.sqrt(getDistanceSquared()));
    }

    /**
     * Stores the caller's vector itself, so later changes to it also move the viewpoint of this
     * observation.
     */
    public final void setViewpointPosition(MutableVector3 viewpointPosition) {
        this.viewpointPosition = viewpointPosition;
    }

    public final void setViewpointVelocity(Vector32 viewpointVelocity) {
        this.viewpointVelocity = viewpointVelocity;
    }

    public final void setAberrationCorrection(boolean aberrationCorrection) {
        this.aberrationCorrection = aberrationCorrection;
    }

    public final void setLightTimeCorrection(boolean lightTimeCorrection) {
        this.lightTimeCorrection = lightTimeCorrection;
    }

    public final void setColorshift(boolean colorshift) {
        this.colorshift = colorshift;
    }
};
