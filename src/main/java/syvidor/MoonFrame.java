package syvidor;

/**
 * The Moon's principal-axis frame, in which its gravity field is given.
 */
public final class MoonFrame {

    /**
     * Mean-Earth/polar-axis frame to principal-axis frame (DE421): the inverse of the rotation
     * Rx(-0.30") Ry(-78.56") Rz(-67.92") from principal axes to mean Earth.
     */
    public static final AxisRotation rotation = createRotation();

    private MoonFrame() {
    }

    private static AxisRotation createRotation() {
        double arcsec = Math.PI / (180.0 * 3600.0);
        // Inverting the product reverses its order and negates each angle, hence Rz(67.92")
        // Ry(78.56") Rx(0.30") here.
        double[] m = multiply(multiply(axis(2, 67.92 * arcsec), axis(1, 78.56 * arcsec)), axis(0, 0.30 * arcsec));
        return new ClipRegion(m[0], m[1], m[2], m[3], m[4], m[5], m[6], m[7], m[8]);
    }

    /** The frame rotation by angle about axis 0, 1 or 2, row by row. */
    private static double[] axis(int axis, double angle) {
        double c = Math.cos(angle), s = Math.sin(angle);
        switch (axis) {
            case 0:
                // Frame rotations turn the axes, so each matrix is the transpose of a vector
                // rotation by the same angle.
                return new double[] { 1, 0, 0, 0, c, s, 0, -s, c };
            case 1:
                return new double[] { c, 0, -s, 0, 1, 0, s, 0, c };
            default:
                return new double[] { c, s, 0, -s, c, 0, 0, 0, 1 };
        }
    }

    private static double[] multiply(double[] a, double[] b) {
        double[] p = new double[9];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Row i of a times column j of b, with both stored row by row like the result.
                p[3 * i + j] = a[3 * i] * b[j] + a[3 * i + 1] * b[3 + j] + a[3 * i + 2] * b[6 + j];
            }
        }
        return p;
    }
}
