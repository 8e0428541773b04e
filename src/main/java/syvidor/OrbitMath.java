/*
 * Static helpers for an ellipsoid with semi-axis a along x and y and b along z, each working in
 * coordinates scaled so that the ellipsoid becomes the unit sphere.
 */
package syvidor;

public final class OrbitMath {
    public OrbitMath() {
    }
    /**
     *  Intersect line with axis-aligned bounding ellipsoid.
     */
    public static boolean intersectSphere(Vector32 vect,
                Vector32 dir, double a, double b, double tt[]) {
        double x0 = vect.x / a;
        double y0 = vect.y / a;
        double z0 = vect.z / b;
        double x1 = dir.x / a;
        double y1 = dir.y / a;
        double z1 = dir.z / b;
        double d0 = x1 * x1 + y1 * y1 + z1 * z1;
        double d1 = 2D * (x1 * x0 + y1 * y0 + z1 * z0);
        double d2 = x0 * x0 + y0 * y0 + z0 * z0 - 1.0D;
        double d;
        // A NaN root means the line misses, and tt is left untouched. The second root comes from
        // the product of roots, d2/d0. tt needs two slots and receives the roots in ascending
        // order.
        if (Double.isNaN(d = MathUtil2.quadraticRoot(d0, d1, d2)))
            return false;
        double d3;
        if (d <= (d3 = d2 / (d0 * d))) {
            tt[0] = d;
            tt[1] = d3;
        } else {
            tt[0] = d3;
            tt[1] = d;
        }
        return true;
    }

    /**
     * Gives 1 on the surface and more inside: a = 2, b = 1, v = (2, 0, 0) gives 1.
     */
    public static double reciprocalNorm(Vector32 v, double a, double b) {
        double u, v1, w;
        return 1.0D / Math.sqrt((u = v.x / a) * u + (v1 = v.y / a)
        * v1 + (w = v.z / b) * w);
    }

}
