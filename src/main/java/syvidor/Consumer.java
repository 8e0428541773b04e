package syvidor;

/**
 * A read-only translation: the offset that rigid translations add to positions.
 */
public interface Consumer {
  /**
   * Components of the offset added to x, y and z respectively.
   */
  double getX();

  double getY();

  double getZ();
}
