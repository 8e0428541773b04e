package syvidor;

/**
 * The closed forms of the Stumpff series, without their powers of the energy parameter:
 * y - sin y and 1 - cos y for bound orbits, sinh y - y and cosh y - 1 for unbound ones.
 */
public final class StumpffMath {
  private StumpffMath() {}

  /**
   * sineSeries(pi) is pi and cosineSeries(pi) is 2. All four series are 0 at y = 0.
   */
  public static double sineSeries (final double y) { return y - Math.sin (y); }

  public static double cosineSeries (final double y) { return 1.0 - Math.cos (y); }

  public static double sinhSeries (final double y) { return Math.sinh (y) - y; }

  public static double coshSeries (final double y) { return Math.cosh (y) - 1.0; }
}
