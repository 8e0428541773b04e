/*
 * Describes a persistable body by type, color, luminosity, mass, radius, position and velocity,
 * with color channels unpacked from one packed int.
 */
package syvidor;

public interface Body4 extends BinaryPersistable
{
  String describe();

  BodyType getType();

  int getColor();

  double getLuminosity();

  double getMass();

  double getRadius();

  MutableVector3 getPosition();

  Vector32 getVelocity();

  // Components of the packed RGB color
  default int getRed()
  {
    // Bits 16 to 23 hold red, so 0x336699 gives 0x33.
    return (getColor() >>> 16) & 0xff;
  }

  default int getGreen()
  {
    return (getColor() >>> 8) & 0xff;
  }

  default int getBlue()
  {
    return getColor() & 0xff;
  }
}
