package syvidor;

/**
 * The three Euler angles that orient an orbit: longitude of the ascending node, inclination and
 * argument of periapsis, in radians.
 */
public final class Interval {
  public final double node, inclination, argument;

  /**
   * Stored as given; no angle is wrapped or checked for range.
   */
  public Interval (final double node, final double inclination, final double argument) {
    this.node = node;
    this.inclination = inclination;
    this.argument = argument;
  }
}
