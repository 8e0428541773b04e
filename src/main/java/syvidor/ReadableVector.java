/*
 * Read-only access to a 3D vector: components, length, zero test and distances, with an isValid
 * default built on the getters and shared zero and unit-axis constants that are Vector32
 * instances.
 */
package syvidor;

public interface ReadableVector {
  double getX();

  double getY();

  double getZ();

  double getNorm();

  double getNormSquared();

  boolean isZero();

  double distanceSquaredTo (final ReadableVector anotherVector);

  double distanceTo (final ReadableVector anotherVector);

  /**
   * True when all three components are finite numbers.
   */
  default boolean isValid() {
    return Double.isFinite (this.getX()) && Double.isFinite (this.getY()) && Double.isFinite (this.getZ());
  }

  public static final ReadableVector ZERO = new Vector32();

  public static final ReadableVector UNIT_X = new Vector32 (1.0, 0.0, 0.0),
                                     UNIT_Y = new Vector32 (0.0, 1.0, 0.0),
                                     UNIT_Z = new Vector32 (0.0, 0.0, 1.0);
}
