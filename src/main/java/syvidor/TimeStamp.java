package syvidor;

/**
 * Evolve the simulation until a given time; an infinite time runs forward or backward until stopped.
 */
public final class TimeStamp implements EvolveTarget {
  /**
   * This is final, so a target cannot be moved once it is given.
   */
  public final double endTime;

  public TimeStamp (final double endTime) { this.endTime = endTime; }
}
