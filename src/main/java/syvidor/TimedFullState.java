package syvidor;

/**
 * Like TimedState, but the state also carries a velocity.
 */
public interface TimedFullState extends Comparable {
  /**
   * Returns the current time.
   *
   * @return The current time as a real number
   */
    double getTime();

  /**
   * Returns the current position.  Note that
   * the returned vector is not a copy, so modifying the returned vector is
   * effectively modifying the position.
   *
   * @return The current position
   */
    ReadablePosition getPosition();

  /**
   * Returns the current velocity.  Note that
   * the returned vector is not a copy, so modifying the returned vector is
   * effectively modifying the velocity.
   *
   * @return The current velocity
   */
    ReadableVector getVelocity();
}
