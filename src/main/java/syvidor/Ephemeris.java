/*
 * Computes two direction vectors as functions of a time t. referenceAt and poleAt each clamp t and
 * turn it into an epoch counted in hundreds from 2000. Each then sums periodic terms and a cubic
 * in that epoch to get two angles in arcseconds, converts them to radians and builds a unit-length
 * vector; referenceAt also tilts its result about the x axis. The static blocks fold each table's
 * cosine and sine coefficients into an amplitude and phase ahead of time. Instances only carry a
 * frame and vectors, and deep-copy them.
 */
package syvidor;

/**
 * Holds a precession frame plus the pole, reference and two axis vectors; copy() gives
 * each copy its own instances of these.
 */
public final class Ephemeris implements Cloneable {
  /**
   * May be null, as with the no-argument constructor; copy() copies it only when present.
   */
  Precession precession;

  Vector32 pole = new Vector32();
  Vector32 reference = new Vector32();
  Vector32 xAxis = new Vector32();
  Vector32 yAxis = new Vector32();

  /**
   * The sine and cosine come from the same constant angle, in radians, and are used together to
   * tilt the result of referenceAt.
   */
  private static final double sinObliquity = MathUtil.sin (0.40909260060058295);
  private static final double cosObliquity = MathUtil.cos (0.40909260060058295);

  /**
   * Rotation buffer; copy() gives each clone its own.
   */
  private ClipRegion rotation = new ClipRegion();

  public Ephemeris() { this (null); }

  public Ephemeris (Precession frame) { this.precession = frame; }

  protected final void finalize() throws Throwable { super.finalize(); }

  public final String toString() { return getClass().getName(); }

  /**
   * super.clone() copies references only, so every mutable field is then replaced with its own
   * copy; without this the clone and the original would change each other's vectors and rotation.
   */
  public final Ephemeris copy() {
    try {
      final Ephemeris result = (Ephemeris) super.clone();
      if (this.precession != null) result.precession = result.precession.copy();
      result.pole = new Vector32 (result.pole);
      result.reference = new Vector32 (result.reference);
      result.xAxis = new Vector32 (result.xAxis);
      result.yAxis = new Vector32 (result.yAxis);
      result.rotation = new ClipRegion (result.rotation);
      return result;
    } catch (CloneNotSupportedException e) {
      // Unreachable because the class implements Cloneable, so it is turned into an unchecked
      // error.
      throw new InternalError();
    }
  }

  /**
   * Delegates to copy(), so clone() also gives a deep copy.
   */
  public final Object clone() { return this.copy(); }

  /**
   * Secular polynomial terms (in arcseconds) for {@link #referenceAt},
   * used for years clamped to the range -198000 to 202000.
   **/
  private static final double primarySecularTerms[][] =
     {   {          5851.607687,          -1600.8863   },
         {            -0.1189    ,          1.1689818  },
         {            -0.00028913,         -0.0000002  },
         {             0.000000101,        -0.000000437} };

  /**
   * Each row holds a period in epoch units, then cosine and sine coefficients in arcseconds for
   * longitude and latitude, in the column order of the header.
   */
  private static final double primaryPeriodicTerms[][] =
  //Period       Lon.cos     Lat.cos      Lon.sin     Lat.sin
    {  {  708.15, -5486.751211, -684.66156,  667.66673, -5523.863691 },
       { 2309.0,    -17.127623, 2446.28388,-2354.886252, -549.74745  },
       { 1620.0,   -617.517403, 399.671049, -428.152441, -310.998056 },
       {  492.2,    413.44294, -356.652376,  376.202861,  421.535876 },
       { 1183.0,     78.614193, -186.387003,  184.778874,  -36.776172 },
       {  622.0,    -180.732815,-316.80007,   335.321713, -145.278396 },
       {  882.0,    -87.676083, 198.296701, -185.138669,  -34.74445  },
       { 547.,       46.140315, 101.135679, -120.97283,    22.885731 } };

  private static final double primaryFrequencies[], primaryAmplitudeLon[], primaryPhaseLon[],
                              primaryAmplitudeLat[], primaryPhaseLat[];

  static {
    primaryFrequencies = new double[primaryPeriodicTerms.length];
    primaryAmplitudeLon = new double[primaryPeriodicTerms.length];
    primaryPhaseLon = new double[primaryPeriodicTerms.length];
    primaryAmplitudeLat = new double[primaryPeriodicTerms.length];
    primaryPhaseLat = new double[primaryPeriodicTerms.length];

    // Rewrites a·cos θ + b·sin θ as A·sin(θ + φ) with A = sqrt(a² + b²) and φ = atan2(a, b), so
    // each term costs one sine. For a = 3 and b = 4: A = 5, φ ≈ 0.6435, and 5·sin(θ + 0.6435) =
    // 4·sin θ + 3·cos θ.
    for (int i=primaryPeriodicTerms.length-1; i>=0; --i) {
      // Reciprocal of the period, so 2π·epoch·frequency grows by 2π over each period.
      primaryFrequencies[i] = 1.0/primaryPeriodicTerms[i][0];
      primaryAmplitudeLon[i] = Math.sqrt (primaryPeriodicTerms[i][1] * primaryPeriodicTerms[i][1] +
                                          primaryPeriodicTerms[i][3] * primaryPeriodicTerms[i][3]);
      primaryPhaseLon[i] = MathUtil.atan2 (primaryPeriodicTerms[i][1], primaryPeriodicTerms[i][3]);
      primaryAmplitudeLat[i] = Math.sqrt (primaryPeriodicTerms[i][2] * primaryPeriodicTerms[i][2] +
                                          primaryPeriodicTerms[i][4] * primaryPeriodicTerms[i][4]);
      primaryPhaseLat[i] = MathUtil.atan2 (primaryPeriodicTerms[i][2], primaryPeriodicTerms[i][4]);
    }
  }

  /**
   * Secular polynomial terms (in arcseconds) for {@link #poleAt},
   * used for years clamped to the range -198000 to 202000.
   **/
  private static final double secondarySecularTerms[][] =
     {   {  5453.282155, -73750.93035  },
         {     0.4252841 ,   -0.7675452 },
         {    -0.00037173,   -0.00018725},
         {    -0.000000152,   0.000000231} };

  /**
   * Same layout as primaryPeriodicTerms; folded by the next static block and used by poleAt.
   */
  private static final double secondaryPeriodicTerms[][] =
  //Period       Lon.cos     Lat.cos      Lon.sin     Lat.sin
    {  {  256.75,  -819.940624, 75004.344875, 81491.287984, 1558.515853 },
       {  708.15, -8444.676815,   624.033993,   787.163481, 7774.939698 },
       {  274.2,   2600.009459,  1251.136893,  1251.296102,-2219.534038 },
       {  241.45,  2755.17563,  -1102.212834, -1257.950837,-2523.969396 },
       { 2309.0,   -167.659835, -2660.66498,  -2966.79973,   247.850422 },
       {  492.2,    871.855056,   699.291817,   639.744522, -846.485643 },
       {  396.1,     44.769698,   153.16722,    131.600209,-1393.124055 },
       {  288.9,   -512.313065,  -950.865637,  -445.040117,  368.526116 },
       {  231.1,   -819.415595,   499.754645,   584.522874,  749.045012 },
       { 1610.0,   -538.071099,  -145.18821,    -89.756563,  444.704518 },
       {  620.0,   -189.793622,   558.116553,   524.42963,   235.934465 },
       {  157.87,  -402.922932,   -23.923029,   -13.549067,  374.049623 },
       {  220.3,    179.516345,  -165.405086,  -210.157124, -171.33018  },
       { 1200.0,     -9.814756,     9.344131,   -44.919798,  -22.899655 } };

  private static final double secondaryFrequencies[], secondaryAmplitudeLon[], secondaryPhaseLon[],
                              secondaryAmplitudeLat[], secondaryPhaseLat[];

  static {
    secondaryFrequencies = new double[secondaryPeriodicTerms.length];
    secondaryAmplitudeLon = new double[secondaryPeriodicTerms.length];
    secondaryPhaseLon = new double[secondaryPeriodicTerms.length];
    secondaryAmplitudeLat = new double[secondaryPeriodicTerms.length];
    secondaryPhaseLat = new double[secondaryPeriodicTerms.length];

    for (int i=secondaryPeriodicTerms.length-1; i>=0; --i) {
      secondaryFrequencies[i] = 1.0/secondaryPeriodicTerms[i][0];
      secondaryAmplitudeLon[i] = Math.sqrt (secondaryPeriodicTerms[i][1] * secondaryPeriodicTerms[i][1] +
                                            secondaryPeriodicTerms[i][3] * secondaryPeriodicTerms[i][3]);
      secondaryPhaseLon[i] = MathUtil.atan2 (secondaryPeriodicTerms[i][1], secondaryPeriodicTerms[i][3]);
      secondaryAmplitudeLat[i] = Math.sqrt (secondaryPeriodicTerms[i][2] * secondaryPeriodicTerms[i][2] +
                                            secondaryPeriodicTerms[i][4] * secondaryPeriodicTerms[i][4]);
      secondaryPhaseLat[i] = MathUtil.atan2 (secondaryPeriodicTerms[i][2], secondaryPeriodicTerms[i][4]);
    }
  }

  public static void referenceAt (final double t, final Vector32 result) {
    // t is clamped to [-198000, 202000] and shifted to epoch = (t - 2000) / 100: t = 2100 gives 1,
    // and any t above 202000 gives 2000.
    final double epoch = 0.01 * (MathUtil2.clamp(-198000.0, t, 202000.0) - 2000.0);
    double longitude = 0, latitude = 0;
    for (int i=0; i<primaryPeriodicTerms.length; ++i) {
      final double theta = epoch * 6.283185307179586 * primaryFrequencies[i];
      longitude += primaryAmplitudeLon[i] * MathUtil.sin (theta + primaryPhaseLon[i]);
      latitude += primaryAmplitudeLat[i] * MathUtil.sin (theta + primaryPhaseLat[i]);
    }
    // multiplier takes the values 1, epoch, epoch², epoch³, so row i of primarySecularTerms holds
    // the coefficients of epoch^i for longitude and latitude.
    double multiplier = 1.0;
    for (int i=0; i<primarySecularTerms.length; ++i) {
      longitude += primarySecularTerms[i][0] * multiplier;
      latitude += primarySecularTerms[i][1] * multiplier;
      multiplier *= epoch;
    }
    // arcseconds to radians
    longitude *= 4.848136811095361e-06;
    latitude *= 4.848136811095361e-06;
    // The two angles are used directly as x and y, and rPart is the z that makes the vector unit
    // length; max with 0 keeps sqrt from returning NaN when their squares sum past 1.
    final double rPart = Math.sqrt (Math.max (1.0 - longitude*longitude - latitude*latitude, 0.0));
    // Rotates (longitude, -latitude, rPart) about the x axis by the obliquity angle: y' = y·cos −
    // z·sin and z' = y·sin + z·cos.
    result.set (longitude, -latitude * cosObliquity - rPart * sinObliquity, -latitude * sinObliquity + rPart * cosObliquity);
  }

  /**
   * Same scheme as referenceAt, using the secondary tables, but with no obliquity
   * rotation at the end.
   */
  public static void poleAt (final double t, final Vector32 result) {
    // Same clamp and epoch as referenceAt, e.g. t = -300000 is treated as -198000, giving epoch
    // -2000.
    final double epoch = 0.01 * (MathUtil2.clamp(-198000.0, t, 202000.0) - 2000.0);
    double longitude = 0.0, latitude = 0.0;
    for (int i=0; i<secondaryPeriodicTerms.length; ++i) {
      final double theta = epoch * 6.283185307179586 * secondaryFrequencies[i];
      longitude += secondaryAmplitudeLon[i] * MathUtil.sin (theta + secondaryPhaseLon[i]);
      latitude += secondaryAmplitudeLat[i] * MathUtil.sin (theta + secondaryPhaseLat[i]);
    }
    double multiplier = 1.0;
    for (int i=0; i<secondarySecularTerms.length; ++i) {
      longitude += secondarySecularTerms[i][0] * multiplier;
      latitude += secondarySecularTerms[i][1] * multiplier;
      multiplier *= epoch;
    }
    // arcseconds to radians
    longitude *= 4.848136811095361e-06;
    latitude *= 4.848136811095361e-06;
    final double rSquared = longitude*longitude + latitude*latitude;
    // z is 0 once rSquared reaches 1, so the result is unit length only while rSquared < 1.
    result.set (longitude, latitude, (rSquared < 1) ? Math.sqrt(1 - rSquared) : 0);
  }
}
