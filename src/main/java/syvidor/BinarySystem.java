package syvidor;

/**
 * Evolve the simulation to the next (or previous) event of a given kind between two bodies, seen
 * from a third: pericenter, node, opposition, transit, collision and so on.
 */
public final class BinarySystem implements EvolveTarget {
  /** Whether the next event is searched for; otherwise the previous one. */
  public final boolean next;
  /** The kind of event, such as "Pericenter" or "Collision". */
  public final String key;
  public final Body observer;
  public final Body primary;
  public final Body secondary;
  /** The bounds that the event's distance or angle must lie within. */
  public final double lowerBound;
  public final double upperBound;
  /**
   * The characteristic time of the event: the shortest orbital period of the bodies involved, or
   * without one the period of a circular orbit at the present distance of the two bodies.
   */
  public final double timeScale;

  public BinarySystem (final boolean next, final String key, final Body observer, final Body primary,
      final Body secondary, final double lowerBound, final double upperBound) {
    this.next = next;
    this.key = key;
    this.observer = observer;
    this.primary = primary;
    this.secondary = secondary;
    this.lowerBound = lowerBound;
    this.upperBound = upperBound;
    // Must run after primary, secondary and observer are assigned, because it reads all three.
    this.timeScale = computeTimeScale();
  }

  /**
   * Whether the search runs backward in time.
   */
  public final boolean isTerminal() { return !this.next; }

  /**
   * A null body gives null rather than throwing.
   */
  public static CelestialBody bodyOf (final Body b) { return b == null ? null : b.star; }

  public static CelestialBody parentBodyOf (final Body b) {
    return b == null || b.getParent() == null ? null : b.getParent().star;
  }

  @Override
  public final String toString() {
    return this.key + (this.next ? " next" : " previous") + ": observer=" + bodyOf(this.observer)
        + ", primary=" + bodyOf(this.primary) + ", secondary=" + bodyOf(this.secondary)
        + ", bounds=[" + this.lowerBound + ", " + this.upperBound + "]";
  }

  /**
   * Returns positive infinity when no body has a usable period and no second body is found.
   */
  private double computeTimeScale() {
    double t = Double.POSITIVE_INFINITY;
    final Body[] bodies = { this.primary, this.secondary, this.observer };
    for (int i = 0; i < bodies.length; ++i) {
      // Null bodies and root bodies add no period.
      if (bodies[i] != null && !bodies[i].isRoot()) {
        final double period = bodies[i].getPeriod();
        // Zero, negative and NaN periods are ignored, because NaN > 0 is false.
        if (period > 0.0 && period < t) t = period;
      }
    }
    if (t == Double.POSITIVE_INFINITY) {
      // Primary must be non-null here. With no secondary and no parent, the time scale stays
      // infinite.
      final Body other = this.secondary != null ? this.secondary : this.primary.getParent();
      if (other != null) {
        final double r = this.primary.star.getPosition().distanceTo(other.star.getPosition());
        // This is the same gravitational constant as in Astrophysics.
        final double mu = 6.6725985e-11 * (this.primary.star.getMass() + other.star.getMass());
        // Kepler's third law. For r = 1.496e11 m around one solar mass this gives about 3.156e7 s,
        // one year.
        t = 2.0 * Math.PI * Math.sqrt(r * r * r / mu);
      }
    }
    return t;
  }
}
