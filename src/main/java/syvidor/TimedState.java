package syvidor;

/**
 * Ordered by time through Comparable.
 */
public interface TimedState extends Comparable {
/**
 * Returns the time of this state.
 *
 * @return The current time as a real number
 */
  double getTime();

/**
 * Returns the position of this state.  Note that
 * the returned vector is not a copy, so modifying the returned vector is
 * effectively modifying the position.
 *
 * @return The current position
 */
  ReadablePosition getPosition();
}
