package syvidor;

/**
 * Fixed tables: the pole directions of the bodies that rotate by a SeriesRotation, and the spin
 * rates used by the three-body propagator.
 *
 * The poles are the IAU rotation elements (right ascension and declination of the north pole in
 * the equatorial frame of J2000), with T in Julian centuries and d in days from J2000. They are
 * turned into series in radians of the seconds from J2000.
 */
public final class Constants {
  /**
   * Holds only static tables and lookups, so it is never instantiated.
   */
  private Constants() {}

  /**
   * The mean spin rates of the Earth and of the Moon, in radians per second.
   */
  public static final double[] scaleFactors = { 7.292115e-5, 2.6616995e-6 };

  /**
   * Seconds per day and per Julian century: 36525 × 86400 = 3 155 760 000 s.
   */
  private static final double DAY = 86400.0, CENTURY = 36525.0 * DAY;

  /**
   * Time-dependent poles are held at their value a thousand years from J2000.
   */
  private static final double WINDOW = 20.0 * CENTURY;

  /**
   * One row per body: number, name, then the pole right ascension and declination in degrees, each
   * as a constant and a rate per century.
   */
  private static final Object[][] POLES = {
    { 10,  "Sun",     new double[] { 286.13,     0.0,      63.87,     0.0      } },
    { 199, "Mercury", new double[] { 281.0103,  -0.0328,   61.4155,  -0.0049   } },
    { 299, "Venus",   new double[] { 272.76,     0.0,      67.16,     0.0      } },
    { 301, "Moon",    new double[] { 269.9949,   0.0031,   66.5392,   0.0130   } },
    { 499, "Mars",    new double[] { 317.68143, -0.1061,   52.88650, -0.0609   } },
    { 599, "Jupiter", new double[] { 268.056595,-0.006499, 64.495303, 0.002413 } },
    { 699, "Saturn",  new double[] { 40.589,    -0.036,    83.537,   -0.004    } },
    { 799, "Uranus",  new double[] { 257.311,    0.0,     -15.175,    0.0      } },
    { 899, "Neptune", new double[] { 299.36,     0.0,      43.46,     0.0      } },
    { 999, "Pluto",   new double[] { 132.993,    0.0,      -6.163,    0.0      } },
  };

  /**
   * The periodic terms of the poles: body number, then per term the amplitude of the right
   * ascension (a sine), the amplitude of the declination (a cosine), both in degrees, and the angle
   * of the term in degrees as a constant and a rate per day.
   */
  private static final double[][] TERMS = {
    { 301, -3.8787,  1.5419, 125.045,  -0.0529921,
           -0.1204,  0.0239, 250.089,  -0.1059842,
            0.0700, -0.0278, 260.008,  13.0120009,
           -0.0172,  0.0068, 176.625,  13.3407154,
            0.0072, -0.0029, 311.589,  26.4057084,
            0.0,     0.0009, 134.963,  13.0649930,
           -0.0052,  0.0008,  15.134,  -0.1589763,
            0.0043, -0.0009,  25.053,  12.9590088 },
    { 599,  0.000117, 0.000050,  99.360714, 4850.4046 / 36525.0,
            0.000938, 0.000404, 175.895369, 1191.9605 / 36525.0,
            0.001432, 0.000617, 300.323162,  262.5475 / 36525.0,
            0.000030,-0.000013, 114.012305, 6070.2476 / 36525.0,
            0.002150, 0.000926,  49.511251,   64.3000 / 36525.0 },
    { 899,  0.70,    -0.51,    357.85,     52.316 / 36525.0 },
  };

  /**
   * Linear search by body number; an unknown number throws, with the number as the message.
   */
  private static int indexOf (final int model) {
    for (int i = 0; i < POLES.length; i++) {
      if (((Integer) POLES[i][0]).intValue() == model) return i;
    }
    throw new IllegalArgumentException (Integer.toString (model));
  }

  /**
   * The length of time, centred on J2000, over which the pole of the body moves.
   */
  public static double getDuration (final int model) {
    final double[] pole = (double[]) POLES[indexOf (model)][2];
    // A pole with no secular rate and no periodic terms never moves, so its duration is infinite.
    // For example, the Sun, Venus and Uranus are infinite, while Neptune gets WINDOW because of
    // its periodic term.
    return (pole[1] == 0.0 && pole[3] == 0.0 && terms (model) == null) ? Double.POSITIVE_INFINITY : WINDOW;
  }

  public static String getName (final int model) {
    // For example, 499 gives "Mars: IAU".
    return POLES[indexOf (model)][1] + ": IAU";
  }

  /**
   * The right ascension of the pole.
   */
  public static Series getSpinSeries (final int model) { return series (model, 0, true); }

  /**
   * The declination of the pole.
   */
  public static Series getTiltSeries (final int model) { return series (model, 2, false); }

  /**
   * Returns the whole row, with the body number at index 0, or null when the body has no periodic
   * terms.
   */
  private static double[] terms (final int model) {
    for (int i = 0; i < TERMS.length; i++) {
      if ((int) TERMS[i][0] == model) return TERMS[i];
    }
    return null;
  }

  private static Series series (final int model, final int column, final boolean sines) {
    final double[] pole = (double[]) POLES[indexOf (model)][2];
    // Column is 0 for right ascension and 2 for declination. The next column holds the rate per
    // century, which is turned into radians per second. For example, Mars: -0.1061° per century is
    // about -5.87e-13 rad/s.
    final double[] coefficients = { Math.toRadians (pole[column]), Math.toRadians (pole[column + 1]) / CENTURY };
    final double[] row = terms (model);
    // A row holds the number, then four values per term. The Moon's 33 values give 8 terms,
    // Jupiter's 21 give 5, and Neptune's 5 give 1.
    final int n = (row == null) ? 0 : (row.length - 1) / 4;
    final double[] amplitudes = new double[n], phases = new double[n], frequencies = new double[n];
    for (int i = 0; i < n; i++) {
      // Right ascension takes the sine amplitude in the first slot and declination the cosine
      // amplitude in the second.
      amplitudes[i] = Math.toRadians (row[1 + 4 * i + (sines ? 0 : 1)]);
      phases[i] = Math.toRadians (row[3 + 4 * i]);
      // Rates are per day; the Jupiter and Neptune rates are per-century values divided by 36525
      // to match.
      frequencies[i] = Math.toRadians (row[4 + 4 * i]) / DAY;
    }
    return new Series (coefficients, amplitudes, phases, frequencies, sines);
  }
}
