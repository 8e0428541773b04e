package syvidor;

/**
 * Read-only view of a rigid frame: a translation that is applied first, then a rotation.
 */
public interface PositionVelocityPair {
  /**
   * The translation comes before the rotation; swapping them gives a different frame unless the
   * translation is zero.
   */
  Consumer getPosition();

  AxisRotation getRotation();
}
