/*
 * Checks that the UTC second counts of two consecutive dates differ by exactly one day, that TAI
 * counts one extra second across them, and that converting TAI back to UTC returns both instants.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class JulianDateLeapSecondTest {
  @Test
  void dayAcrossLeapSecondLastsOneSecondLongerAndRoundTrips() {
    final double before = LeapSeconds.julianToSeconds(JulianDateUtil.toJulianDay(2016, 12, 31));
    final double after = LeapSeconds.julianToSeconds(JulianDateUtil.toJulianDay(2017, 1, 1));

    assertEquals(86400.0, after - before, 0.0);
    // The leap second inserted at the end of 2016 makes the TAI interval 86401 seconds.
    assertEquals(86401.0, LeapSeconds.toTai(after) - LeapSeconds.toTai(before), 1e-6);
    assertEquals(before, LeapSeconds.toUtc(LeapSeconds.toTai(before)), 1e-6);
    assertEquals(after, LeapSeconds.toUtc(LeapSeconds.toTai(after)), 1e-6);
  }
}
