package syvidor;

/**
 * The physical model of a body: its gravitational parameter, the ellipsoid of its surface and
 * the harmonic coefficients of its gravity field together with their reference radius.
 */
public final class GravityField2 implements Cloneable {

    /**
     * The gravitational parameter divided by G, that is the mass in kg.
     */
    public double mass;

    /**
     * The shape of the surface.
     */
    public Projection shape;

    /**
     * The zonal, cosine and sine coefficients of the gravity field.
     */
    public GravityField normalized;

    /**
     * The reference radius of the coefficients, in m.
     */
    public double radius;

    public GravityField2 (double mass, Projection shape, GravityField normalized, double radius) {
        this.mass = mass;
        this.shape = shape;
        this.normalized = normalized;
        this.radius = radius;
    }

    @Override
    public String toString () {
        return "mass = " + this.mass + ", shape = " + this.shape + ", radius = " + this.radius;
    }

    /**
     * A deep copy, whose shape and coefficients can be edited without changing this model.
     */
    public GravityField2 copy () {
        GravityField2 model;
        try {
            // The shallow clone copies mass and radius. Shape and coefficients would still be
            // shared, so they are replaced next.
            model = (GravityField2) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so the exception cannot occur.
            throw new InternalError();
        }
        // A null shape or a null coefficient set throws NullPointerException here.
        model.shape = this.shape.copy();
        model.normalized = this.normalized.copy();
        return model;
    }
}
