/*
 * Read-only access to a 3D position: its components, length and distances to other positions, plus
 * a shared UNIT_Z constant that createUnitZ builds as a MutableVector3.
 */
package syvidor;

public interface ReadablePosition {
  double getX();

  double getY();

  double getZ();

  double getNorm();

  double getNormSquared();

  double distanceTo (final MutableVector3 anotherVector);

  double distanceSquaredTo (final ReadablePosition anotherVector);

  public static final ReadablePosition UNIT_Z = createUnitZ();

  private static ReadablePosition createUnitZ() {
    new MutableVector3();
    new MutableVector3 (1.0, 0.0, 0.0);
    new MutableVector3 (0.0, 1.0, 0.0);
    return new MutableVector3 (0.0, 0.0, 1.0);
  }
}
