/*
 * Read-only spherical coordinates that can write their Cartesian form into a caller's buffer.
 */
package syvidor;

public interface SphericalReadable {
  double getRadius();

  double getLongitude();

  double getLatitude();

  MutableVector3 toCartesian (MutableVector3 buffer);
}
