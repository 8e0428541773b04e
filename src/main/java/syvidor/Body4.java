package syvidor;

public interface Body4 extends BinaryPersistable
{
  String getName();

  BodyType getKind();

  int getColor();

  double getMass();

  double getRadius();

  double getDensity();

  MutableVector3 getOrbit();

  Vector32 getVelocity();

  // Components of the packed RGB color
  default int getRed()
  {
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
