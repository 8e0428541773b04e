package syvidor;

/**
 * Read-only 3x3 rotation matrix; a vector v is turned into M v.
 */
public interface AxisRotation {
  double getM00();

  double getM01();

  double getM02();

  double getM10();

  double getM11();

  double getM12();

  double getM20();

  double getM21();

  double getM22();

  /**
   * One shared instance, read only through the getters above.
   */
  public static final AxisRotation IDENTITY = new ClipRegion();
}
