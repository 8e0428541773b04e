/*
 * Static math helpers for other code to call, sharing no state. Most forward to java.lang.Math;
 * asinh, acosh and atanh are built from logarithms, and angle turns atan2 into a bearing measured
 * from the -y axis.
 */
package syvidor;

/**
 * Static elementary functions, in radians.
 */
public final class MathUtil {
  private MathUtil() {}

  public static double sin (final double x) { return Math.sin (x); }

  public static double cos (final double x) { return Math.cos (x); }

  public static double tan (final double x) { return Math.tan (x); }

  public static double asin (final double x) { return Math.asin (x); }

  public static double acos (final double x) { return Math.acos (x); }

  public static double atan (final double x) { return Math.atan (x); }

  public static double atan2 (final double y, final double x) { return Math.atan2 (y, x); }

  public static double sinh (final double x) { return Math.sinh (x); }

  public static double cosh (final double x) { return Math.cosh (x); }

  public static double tanh (final double x) { return Math.tanh (x); }

  /**
   * Uses the closed form ln(x + sqrt(x^2 + 1)); for example, x = 0 gives ln 1 = 0.
   */
  public static double asinh (final double x) { return Math.log (x + Math.sqrt (x * x + 1.0)); }

  /**
   * The non-negative inverse of cosh, for x >= 1.
   */
  public static double acosh (final double x) { return Math.log (x + Math.sqrt (x * x - 1.0)); }

  /**
   * Defined for |x| < 1: x = 1 divides 2 by 0 and returns +Infinity, and x = -1 takes log of 0 and
   * returns -Infinity.
   */
  public static double atanh (final double x) { return 0.5 * Math.log ((1.0 + x) / (1.0 - x)); }

  public static double exp (final double x) { return Math.exp (x); }

  public static double ln (final double x) { return Math.log (x); }

  public static double log10 (final double x) { return Math.log10 (x); }

  public static double cbrt (final double x) { return Math.cbrt (x); }

  public static double pow (final double x, final double y) { return Math.pow (x, y); }

  public static double squareOf (final double x) { return x * x; }

  public static double cubeOf (final double x) { return x * x * x; }

  /**
   * The direction of the point (x, y), measured from the -y axis towards the -x axis, from 0 up to 2 pi.
   */
  public static double angle (final double x, final double y) {
    // Negating both arguments turns atan2's zero direction to -y. For example, (0, -1) gives
    // atan2(0, 1) = 0, and (-1, 0) gives pi/2.
    final double a = Math.atan2 (-x, -y);
    // atan2 returns values in (-pi, pi], so negative results gain 2 pi; (1, 0) gives -pi/2 and
    // becomes 3 pi/2.
    return a < 0 ? a + 2.0 * Math.PI : a;
  }

  /**
   * Converts astronomical units to metres.
   */
  public static double scale (final double astronomicalUnits) { return astronomicalUnits * 1.495978707E11; }
}
