package syvidor;

/**
 * The frame of the constellation boundaries, the mean equator and equinox of B1875.0, and its
 * rotation into the J2000 equatorial frame (IAU 1976 precession).
 */
public final class ConstellationTable {

    /** B1875.0 as a Julian date. */
    private static final double B1875 = 2405889.258550475;

    /** Boundary frame to J2000 equatorial. */
    public static final AxisRotation rotation = createRotation();

    private ConstellationTable() {
    }

    /**
     * The precession matrix from J2000 to B1875 is Rz(-z) Ry(theta) Rz(-zeta); its transpose
     * takes B1875 back to J2000.
     */
    private static AxisRotation createRotation() {
        // Julian centuries from J2000; B1875.0 lies before it, so t is about -1.25.
        double t = (B1875 - 2451545.0) / 36525.0;
        // The polynomials below give arcseconds; this factor turns them into radians.
        double arcsec = Math.PI / (180.0 * 3600.0);
        double zeta = ((0.017998 * t + 0.30188) * t + 2306.2181) * t * arcsec;
        double z = ((0.018203 * t + 1.09468) * t + 2306.2181) * t * arcsec;
        double theta = ((-0.041833 * t - 0.42665) * t + 2004.3109) * t * arcsec;
        double cz = Math.cos(zeta), sz = Math.sin(zeta);
        double cZ = Math.cos(z), sZ = Math.sin(z);
        double ct = Math.cos(theta), st = Math.sin(theta);
        double p11 = cz * ct * cZ - sz * sZ, p12 = -sz * ct * cZ - cz * sZ, p13 = -st * cZ;
        double p21 = cz * ct * sZ + sz * cZ, p22 = -sz * ct * sZ + cz * cZ, p23 = -st * sZ;
        double p31 = cz * st, p32 = -sz * st, p33 = ct;
        // The elements are listed column by column of P, giving the transpose described above.
        return new ClipRegion(p11, p21, p31,
                              p12, p22, p32,
                              p13, p23, p33);
    }
}
