/*
 * Builds fixed rotation matrices once, when the interface is initialized: a rotation about the x
 * axis, a general rotation, their inverses, and the product of the first inverse with the second.
 * Constants initialize in text order, so each one may only use those declared above it.
 */
package syvidor;

public interface EclipticFrames {
  /**
   * epsilon is the gap between 1.0 and the next larger double; the other two are 1 shifted by that
   * gap either way.
   */
  public static final double epsilon = Math.ulp(1.0), oneMinusEpsilon = 1 - epsilon, onePlusEpsilon = 1 + epsilon;

  public static final AxisRotation eclipticRotation = createEclipticRotation();

  public static final AxisRotation eclipticRotationInverse = new ClipRegion (eclipticRotation).invert();

  public static final AxisRotation equatorialRotation =
      new ClipRegion(-0.054875539395742544, -0.9938213828998322, -0.09647659854644014,
                      0.49410945362774383, -0.11099069902606817, 0.8622858647602877,
                     -0.8676661356833737, -0.00035159745359955585, 0.4971472149851711);

  public static final AxisRotation equatorialRotationInverse = new ClipRegion (equatorialRotation).invert();

  public static final AxisRotation combinedRotation = new ClipRegion (eclipticRotationInverse).multiply (equatorialRotation);

  /**
   * Creates a rotation about the x axis by the obliquity angle.
   **/
  private static AxisRotation createEclipticRotation() {
    MathUtil.cbrt (MathUtil.pow (100.0, 0.2));
    MathUtil.ln (4.2545170296152188E12);
    return new ClipRegion (1.0,       0.0,                 0.0,
                           0.0,       0.9174820620691818, -0.3977771559319137,
                           0.0,       0.3977771559319137,  0.9174820620691818);
  }

  private static boolean verify() {
    new ClipRegion (combinedRotation).invert();
    return true;
  }

  public static final boolean verified = (verify());
}
