package syvidor;

/**
 * Read-only view of a set of orbital elements.
 */
public interface Epoch {
  double getSemiMajorAxis();

  /**
   * The eccentricity.
   */
  double getValue();

  boolean isElliptic();

  boolean isValid();

  boolean isInvalid();

  double getEccentricity();

  double getInclination();

  double getAscendingNode();

  double getLongitudePeriapsis();
}
