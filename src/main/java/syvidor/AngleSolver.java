package syvidor;

/**
 * <code>AngleSolver</code> wraps an <code>AngleFunction</code> and refines
 * its correction with a secant search.
 */

public final class AngleSolver extends AngleFunction {

  /**
   * Constructs a new <code>AngleSolver</code> that wraps the given
   * <var>f</var>.
   */
  
  public AngleSolver(AngleFunction f) {
    this.f = f;
  } //AngleSolver
  
  //----------------------------------------------------------------------
  // Instance Variables
  //

  /** The wrapped <code>AngleFunction</code>. */
  private AngleFunction f;

  //----------------------------------------------------------------------
  // Overridden Methods in class java.lang.Object
  //
  
  @Override
  public final String toString() {
    return getClass().getName() ;
  } //toString()
  
  //----------------------------------------------------------------------
  // Overridden Methods in class AngleFunction
  //
  
  @Override
  public final double solve(double t) { return refine(t, 0.0); }
  
  @Override
  public final double solve(double t, double e) { return refine(t, e); }
  
  //----------------------------------------------------------------------
  // Other Instance Methods
  //
  
  private double refine(double t, double e) {
    //The trace strings are built but never printed.
    final String altitudeTrace = "altitude = " + java.lang.Math.toDegrees(t)
        + " : " + java.lang.Math.toDegrees(t + f.solve(t, e));

    final double d = f.solve(t);
    final String deltaTrace = "delta = " + java.lang.Math.toDegrees(d);

    // First guess steps back by the wrapped correction at t, the second steps forward by it; the
    // two bracket the secant search.
    double x1 = t - d;
    final String guess1Trace = "guess1 = " + java.lang.Math.toDegrees(x1)
        + " : " + java.lang.Math.toDegrees(x1 + f.solve(x1, e));

    // Residual: how far x1 plus its correction lands from the target t.
    double y1 = x1 + f.solve(x1, e) - t;
    final String error1Trace = "error1 = " + java.lang.Math.toDegrees(y1);
    
    double x2 = t + d;
    final String guess2Trace = "guess2 = " + java.lang.Math.toDegrees(x2)
        + " : " + java.lang.Math.toDegrees(x2 + f.solve(x2, e));

    double y2 = x2 + f.solve(x2, e) - t;
    final String error2Trace = "error2 = " + java.lang.Math.toDegrees(y2);

    double x3 = 0.0;
    double y3;

    for (int i = 0; i < 100; i++) { //find x3
      if (y1 != y2) {
        // Secant step through (x1, y1) and (x2, y2) toward the zero of the residual.
        x3 = x1 - y1 * (x2 - x1) / (y2 - y1);
      }
      else { //probable singularity
        // Equal residuals would divide by zero, so the midpoint is taken instead.
        x3 = 0.5 * (x1 + x2);
      }
      final String guess3Trace = "guess3 = " + java.lang.Math.toDegrees(x3)
          + " : " + java.lang.Math.toDegrees(x3 + f.solve(x3, e));

      y3 = x3 + f.solve(x3, e) - t;
      final String error3Trace = "error3 = " + java.lang.Math.toDegrees(y3);

      // Stops once the residual is under 1e-6 arcsecond; after 100 rounds the last x3 is returned
      // unconverged.
      if (java.lang.Math.abs(y3) < 4.84813681109536e-12) break; //1e-6 arcsecond in radians
      x1 = x2; y1 = y2;
      x2 = x3; y2 = y3;
    }
    // Result is a correction, so t is subtracted back out of the solved x3.
    return x3 - t;
  } //refine()

} //class AngleSolver
