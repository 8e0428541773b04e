package syvidor;

/**
 * Calendar helpers for the catalog parsers.
 */
public final class JulianDateUtil {
  private JulianDateUtil() {}

  /**
   * Returns the Julian Day Number of a date of the Gregorian calendar, i.e. the Julian date at
   * noon of that day. Months count from 1.
   */
  public static double toJulianDay (final int year, final int month, final int day) {
    // a is 1 for January and February, counted as months 13 and 14 of the year before, so the leap
    // day ends the year. Example: 2000-01-01 gives 2451545.
    final int a = (14 - month) / 12;
    final int y = year + 4800 - a;
    final int m = month + 12 * a - 3;
    return day + (153 * m + 2) / 5 + 365 * y + Math.floorDiv (y, 4) - Math.floorDiv (y, 100)
         + Math.floorDiv (y, 400) - 32045;
  }

  /**
   * Returns the number of consecutive decimal digits in s from index begin on.
   */
  public static int countDigitsFrom (final String s, final int begin) {
    // Stops at the end of s; gives 0 when begin is at or past the end or no digit is there.
    int end = begin;
    while (end < s.length() && Character.isDigit (s.charAt (end))) end++;
    return end - begin;
  }
}
