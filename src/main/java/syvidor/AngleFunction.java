package syvidor;

/**
 * A correction term of an angle: solve gives the amount that is added to the angle t.
 */
public abstract class AngleFunction {
  public abstract double solve (double t);

  /**
   * The same correction, with e as a second parameter beside the angle.
   */
  public abstract double solve (double t, double e);
}
