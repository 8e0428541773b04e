package syvidor;

/**
 * Base of the static orbit function classes: the coefficients 1/n! of the sine, cosine, sinh and
 * cosh series, and the apsis distances of a conic.
 */
public abstract class Functions {
  /**
   * SERIES_Xn is 1/n!, each built from the previous one. For example, SERIES_X4 = 1/2/3/4 = 1/24,
   * and SERIES_X25 is about 6.4e-26.
   */
  protected static final double SERIES_X2 = 1.0 / 2.0,
                                SERIES_X3 = SERIES_X2 / 3.0,
                                SERIES_X4 = SERIES_X3 / 4.0,
                                SERIES_X5 = SERIES_X4 / 5.0,
                                SERIES_X6 = SERIES_X5 / 6.0,
                                SERIES_X7 = SERIES_X6 / 7.0,
                                SERIES_X8 = SERIES_X7 / 8.0,
                                SERIES_X9 = SERIES_X8 / 9.0,
                                SERIES_X10 = SERIES_X9 / 10.0,
                                SERIES_X11 = SERIES_X10 / 11.0,
                                SERIES_X12 = SERIES_X11 / 12.0,
                                SERIES_X13 = SERIES_X12 / 13.0,
                                SERIES_X14 = SERIES_X13 / 14.0,
                                SERIES_X15 = SERIES_X14 / 15.0,
                                SERIES_X16 = SERIES_X15 / 16.0,
                                SERIES_X17 = SERIES_X16 / 17.0,
                                SERIES_X18 = SERIES_X17 / 18.0,
                                SERIES_X19 = SERIES_X18 / 19.0,
                                SERIES_X20 = SERIES_X19 / 20.0,
                                SERIES_X21 = SERIES_X20 / 21.0,
                                SERIES_X22 = SERIES_X21 / 22.0,
                                SERIES_X23 = SERIES_X22 / 23.0,
                                SERIES_X24 = SERIES_X23 / 24.0,
                                SERIES_X25 = SERIES_X24 / 25.0;

  /**
   * The periapsis distance a |1 - e|; the semi-major axis is positive for open orbits too.
   */
  public static double perihelion (final double semiMajorAxis, final double eccentricity) {
    // The abs gives a positive distance for open orbits. For a = 1 and e = 1.5 the result is 0.5;
    // for e < 1 it is a (1 - e).
    return semiMajorAxis * Math.abs(1.0 - eccentricity);
  }

  /**
   * The apoapsis distance a (1 + e).
   */
  public static double aphelion (final double semiMajorAxis, final double eccentricity) {
    // The formula is applied for every e. For e >= 1 the orbit has no apoapsis and the value has
    // no such meaning.
    return semiMajorAxis * (1.0 + eccentricity);
  }
}
