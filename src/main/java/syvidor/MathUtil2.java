package syvidor;

/**
 * Static helpers: clamping, comparison, angle wrapping and a few small formulas.
 */
public final class MathUtil2 {
  private MathUtil2() {}

  /**
   * Returns x limited to the range from lo to hi.
   */
  public static double clamp (final double lo, final double x, final double hi) {
    // A NaN x is returned unchanged, since both comparisons are false.
    return x < lo ? lo : x > hi ? hi : x;
  }

  public static int clamp (final int lo, final int x, final int hi) {
    return x < lo ? lo : x > hi ? hi : x;
  }

  public static int max (final int... values) {
    // values must hold at least one element; an empty array throws ArrayIndexOutOfBoundsException.
    int result = values[0];
    for (int i = 1; i < values.length; i++) result = Math.max (result, values[i]);
    return result;
  }

  public static double max (final double... values) {
    double result = values[0];
    // Math.max returns NaN when either argument is NaN, so one NaN makes the result NaN.
    for (int i = 1; i < values.length; i++) result = Math.max (result, values[i]);
    return result;
  }

  public static double min (final double... values) {
    double result = values[0];
    for (int i = 1; i < values.length; i++) result = Math.min (result, values[i]);
    return result;
  }

  /**
   * True when a and b differ by at most eps relative to the larger of them.
   */
  public static boolean nearlyEqual (final double a, final double b, final double eps) {
    // The bound scales with the larger size. Example: 100 and 100.5 with eps 0.01 differ by 0.5,
    // which is within 1.005. Any nonzero value compared with 0 differs by more than the bound when
    // eps < 1.
    return Math.abs (a - b) <= eps * Math.max (Math.abs (a), Math.abs (b));
  }

  /**
   * The bit test also holds for negative numbers: -3 & 1 is 1, so -3 is odd.
   */
  public static boolean isEven (final int n) { return (n & 1) == 0; }

  /**
   * Detail lines are written two to a line: every second one follows the previous one after a
   * separator, the others start a new line.
   */
  public static boolean useInlineSeparator (final int n) { return !isEven (n); }

  public static double pow10 (final int n) { return Math.pow (10.0, n); }

  /**
   * The length of the diagonal of a box with the given sides.
   */
  public static double diagonal (final double lx, final double ly, final double lz) {
    return Math.sqrt (lx * lx + ly * ly + lz * lz);
  }

  /**
   * The largest magnitude that appears when a cube of the given size is placed around the center
   * (a, b, c); its ulp bounds the rounding error of the cube's coordinates.
   */
  public static double errorBound (final double a, final double b, final double c, final double size) {
    // Example: center (1, -5, 2) and size 3 give 5 + 3 = 8.
    return Math.max (Math.abs (a), Math.max (Math.abs (b), Math.abs (c))) + size;
  }

  public static double totalOf (final double r, final double g, final double b) { return r + g + b; }

  /**
   * The share of one colour channel per unit of the channel sum.
   */
  public static double weightFor (final double channelSum) { return 1.0 / channelSum; }

  /**
   * 1/n!, the coefficient of x^n in the series of exp(x).
   */
  public static double seriesCoefficient (final int n) {
    double result = 1.0;
    // Example: n = 4 gives 1/2/3/4 = 1/24. n = 0 and n = 1 both give 1.
    for (int k = 2; k <= n; k++) result /= k;
    return result;
  }

  /**
   * One root of a t^2 + b t + c = 0, computed without cancellation; the other root is
   * c / (a * root). NaN when there is no real root.
   */
  public static double quadraticRoot (final double a, final double b, final double c) {
    final double d = b * b - 4.0 * a * c;
    if (d < 0) return Double.NaN;
    // q takes the sign of b, so b and the square root add rather than cancel. Example: a = 1, b =
    // -3, c = 2 gives d = 1 and q = 2, so the root is 2; the other is 2 / (1 * 2) = 1.
    final double q = -0.5 * (b + Math.copySign (Math.sqrt (d), b));
    return q / a;
  }

  /**
   * An angle given in degrees, arc minutes and arc seconds, in radians.
   */
  public static double dms (final int degrees, final int minutes, final double seconds) {
    // The parts are added as they are, so a negative angle needs negative minutes and seconds too:
    // (-10, -30, 0) is -10.5 degrees.
    return Math.toRadians (degrees + minutes / 60.0 + seconds / 3600.0);
  }

  /**
   * Wraps an angle into the range from 0 up to 2 pi.
   */
  public static double normalizeAngle (final double angle) {
    // % keeps the sign of the dividend, hence the shift. Example: -pi/2 becomes 3 pi/2.
    final double a = angle % (2.0 * Math.PI);
    return a < 0 ? a + 2.0 * Math.PI : a;
  }

  /**
   * Wraps an angle into the range above -pi up to pi.
   */
  public static double wrapAngle (final double angle) {
    final double a = normalizeAngle (angle);
    // Example: 3 pi/2 becomes -pi/2, while pi stays pi.
    return a > Math.PI ? a - 2.0 * Math.PI : a;
  }

  /**
   * Wraps an inclination into the range from 0 to pi.
   */
  public static double wrapInclination (final double angle) {
    final double a = normalizeAngle (angle);
    // Angles past pi are reflected. Example: 3 pi/2 becomes pi/2.
    return a > Math.PI ? 2.0 * Math.PI - a : a;
  }

  /**
   * Lengths are kept in metres inside the program.
   */
  public static double toInternalLength (final double metres) { return metres; }

  /**
   * Times are kept in seconds inside the program.
   */
  public static double toInternalTime (final double seconds) { return seconds; }
}
