/*
 * Holds one comet's orbital elements in packed form, restores and saves them through a versioned
 * binary layout, and derives position and body parameters from them. Distances are in metres,
 * angles in radians and times in seconds, as the parsers supply them. The epoch is packed into an
 * int and the magnitudes into shorts, and the getters unpack them through the static helpers at
 * the end. readFrom accepts four layout versions and shifts older time values onto the current
 * origin, while writeTo emits version 4. Eccentricity passes through clampEccentricity in readFrom
 * and setEccentricity, which keeps 1 − e away from zero for getSemiMajorAxis and the Kepler
 * solvers.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;



public final class Comet
   implements ImportedObject
{
  public Designation    designation   ;

  public String         name          ;

  /**
   * Packed epoch: a count of 8640 s steps, with Integer.MAX_VALUE standing for an unknown (NaN)
   * epoch; read it through unpackEpoch or getEpoch, not directly.
   */
  public int            epoch         ;



  public double         perihelionDistance              ;

  public double         eccentricity    ;

  public double         inclination     ;

  public double         ascendingNode   ;

  public double         argumentOfPerihelion            ;

  public double         timeOfPerihelion;

  /**
   * Packed in hundredths by packMagnitude, with 0x7FFF for NaN, so 525 means 5.25.
   */
  public short          absoluteMagnitude;

  /**
   * Same packing as absoluteMagnitude; version 1 and 2 streams carry no slope, so readFrom leaves
   * this at its prior value, which is 0 on a freshly built object.
   */
  public short          magnitudeSlope;






  public Comet()
  {
  }

  /**
   * Fills every field from a stream in any layout that readFrom accepts.
   */
  public Comet(final DataInput in)
     throws IOException
  {
    readFrom(in);
  }

  @Override
  protected final void finalize()
    throws Throwable
  {
    super.finalize();
  }

  @Override
  public final String toString()
  {
    final StringBuilder buf = new StringBuilder(256
);
    buf.append(designation)
       .append("/").append(name);

    // Unknown magnitudes print as NaN, and the epoch prints in seconds rather than packed steps.
    buf.append(", epoch=").append(unpackEpoch(this.epoch)).append(", ");
    buf.append("orbit: ").append("(q=").append(perihelionDistance).append(", e=").append(eccentricity).append("), ");
    buf.append("orbital plane: ").append("(i=").append(inclination).append(", \u0152\u00A9=").append(ascendingNode).append("), ");
    buf.append("position: ").append("(w=").append(argumentOfPerihelion).append(", Tp=").append(timeOfPerihelion).append(")");
    buf.append(", absMag=").append(unpackMagnitude(absoluteMagnitude)).append(", magSlope=").append(unpackMagnitude(magnitudeSlope));

    return buf.toString();
  }

  @Override
  public final void readFrom(final DataInput in)
     throws IOException
  {
    // The leading version byte selects the layout: 4 is current, 1 to 3 are converted, and
    // anything else throws ByteIOException.
    final byte version = in.readByte();
    if (version == 4)
    {
      designation = new Designation(in);
      name = in.readUTF();
      epoch = in.readInt();
      perihelionDistance = in.readDouble();
      // Stored eccentricities are clamped on load as well, so a stream holding exactly 1.0 comes
      // back as 1.00000001.
      eccentricity = clampEccentricity(in.readDouble());
      inclination = in.readDouble();
      ascendingNode = in.readDouble();
      argumentOfPerihelion = in.readDouble();
      timeOfPerihelion = in.readDouble();
      absoluteMagnitude = in.readShort();
      magnitudeSlope = in.readShort();
    }
    else if (version == 3)
    {
      // older versions count time from a different origin
      designation = new Designation(in);
      name = in.readUTF();
      // Versions 1 to 3 use the same two offsets: the epoch offset is in packed steps because it
      // is subtracted from the int, and the perihelion offset is in seconds.
      epoch = in.readInt()-24405875;
      perihelionDistance = in.readDouble();
      eccentricity = clampEccentricity(in.readDouble());
      inclination = in.readDouble();
      ascendingNode = in.readDouble();
      argumentOfPerihelion = in.readDouble();
      timeOfPerihelion = in.readDouble()-2.1086676E11;
      absoluteMagnitude = in.readShort();
      magnitudeSlope = in.readShort();
    }
    else if (version == 2)
    {
      designation = new Designation(in);
      name = in.readUTF();
      epoch = in.readInt()-24405875;
      perihelionDistance = in.readDouble();
      eccentricity = clampEccentricity(in.readDouble());
      inclination = in.readDouble();
      ascendingNode = in.readDouble();
      argumentOfPerihelion = in.readDouble();
      timeOfPerihelion = in.readDouble()-2.1086676E11;
      // Version 2 ends here without a slope field, so magnitudeSlope keeps its current value.
      absoluteMagnitude = in.readShort();
    }
    else if (version == 1)
    {
      designation = new Designation(in);
      name = in.readUTF();
      // Version 1 stored the epoch as a double, so it is packed first and then shifted by the
      // packed-step offset.
      epoch = packEpoch(in.readDouble())-24405875;
      perihelionDistance = in.readDouble();
      eccentricity = clampEccentricity(in.readDouble());
      inclination = in.readDouble();
      ascendingNode = in.readDouble();
      argumentOfPerihelion = in.readDouble();
      timeOfPerihelion = in.readDouble()-2.1086676E11;
      // Version 1 stored the magnitude as a double, and packing rounds it to hundredths.
      absoluteMagnitude = packMagnitude(in.readDouble());
      // skipped, no longer used
      in.readUTF();
    }
    else
    {
      throw new ByteIOException(version);
    }
  }

  @Override
  public final void writeTo(final DataOutput out)
     throws IOException
  {
    // The field order below must match the version 4 branch of readFrom, and designation and name
    // must be non-null.
    out.writeByte(4);
    designation.writeTo(out);
    out.writeUTF(name);
    out.writeInt(epoch);
    out.writeDouble(perihelionDistance);
    out.writeDouble(eccentricity);
    out.writeDouble(inclination);
    out.writeDouble(ascendingNode);
    out.writeDouble(argumentOfPerihelion);
    out.writeDouble(timeOfPerihelion);
    out.writeShort(absoluteMagnitude);
    out.writeShort(magnitudeSlope);
  }

  @Override
  public final double getEpoch()
  { return unpackEpoch(epoch); }

  @Override
  public final String getName()
  {
    // Numbered designations join the name with '/' and provisional ones put it in parentheses:
    // number 2 with suffix P and name "Name" gives "2P/Name", while "C/…" with "Name" gives "C/…
    // (Name)". An empty name adds nothing.
    String outputName =
      designation.toString();
    if (name.length() > 0)
    {
       outputName +=
        (designation.number > 0 ? "/"+name :
        " ("+name+")");
    }
    return outputName;
  }

  @Override
  public final int getCentralBodyId()
  {
    return 0xFFFFFF;
  }

  @Override
  public final BodyType getCentralBody()
  {
    // Both the classification and getBodyParameterB use the radius that
    // Astrophysics.radiusFromMagnitude derives from the unpacked absolute magnitude.
    return BodyType.COMET.classify(0.0, getBodyParameterB(),
      Astrophysics.radiusFromMagnitude(unpackMagnitude(absoluteMagnitude)));
  }

  @Override
  public final double getBodyGm()
  {
    return 0.0;
  }

  @Override
  public final double getBodyParameterB()
  {
    final double radius =
      Astrophysics.radiusFromMagnitude(
        unpackMagnitude(absoluteMagnitude));
    // Sphere volume (4π/3 · r³) times 600: r = 1000 gives about 4.189e9 × 600 ≈ 2.513e12.
    return radius * 4.1887902047863905 * radius*radius * 600.0;
  }


  @Override
  public final double getBodyParameterC()
  { return Astrophysics.radiusFromMagnitude(
      unpackMagnitude(absoluteMagnitude)); }

  @Override
  public final double getSemiMajorAxis()
  {
    // The absolute value keeps the result positive for hyperbolic orbits. q = 1e11 with e = 0.5
    // gives 2e11, and with e = 1.5 it also gives 2e11 rather than −2e11. Clamping keeps the
    // divisor non-zero.
    return perihelionDistance/Math.abs(1.0-eccentricity);
  }

  @Override
  public final double getEccentricity()
  { return eccentricity; }

  @Override
  public final double getInclination()
  { return inclination; }

  @Override
  public final double getRaan()
  { return ascendingNode; }

  @Override
  public final double getLongitudeOfPerigee()
  {
    // The longitude of perihelion is the node plus the argument of perihelion, normalized through
    // MathUtil2.
    return MathUtil2.normalizeAngle(ascendingNode+argumentOfPerihelion);
  }

  @Override
  public final double getTrueLongitude()
  {
    // The mean anomaly comes from the time elapsed between perihelion passage and the epoch,
    // multiplied by the mean motion sqrt(GM/a³).
    final double meanAnomaly = meanAnomaly(
      unpackEpoch(epoch) - timeOfPerihelion,
      getSemiMajorAxis());

    // Only the elliptic mean anomaly is wrapped before solving, because it repeats each orbit; the
    // hyperbolic one grows without bound and is passed on unchanged. The true anomaly is then
    // added to the longitude of perihelion.
    return MathUtil2.normalizeAngle(
      getLongitudeOfPerigee() +
      solveKepler(
        eccentricity < 1.0 ?
        MathUtil2.wrapAngle(meanAnomaly) :
        meanAnomaly,
        eccentricity));
  }

  public final void setEpoch(final double epoch)
  {
    this.epoch = packEpoch(epoch);
  }

  public final void setPerihelionDistance(final double perihelionDistance)
  {
    // The range asserts run only with assertions enabled; otherwise any value is stored as given.
    assert 0.0 <= perihelionDistance &&
      perihelionDistance < Double.POSITIVE_INFINITY: perihelionDistance;
    this.perihelionDistance = perihelionDistance;
  }

  public final void setEccentricity(double eccentricity)
  {
    assert 0.0 <= eccentricity &&
      eccentricity < Double.POSITIVE_INFINITY: eccentricity;
    eccentricity = clampEccentricity(eccentricity);
    this.eccentricity = eccentricity;
  }

  public final void setInclination(final double inclination)
  {
    assert 0.0 <= inclination &&
      inclination <= Math.PI:inclination;
    this.inclination = inclination;
  }

  public final void setAscendingNode(final double ascendingNode)
  {
    assert 0.0 <= ascendingNode &&
      ascendingNode <= 2.0*Math.PI :ascendingNode;
    this.ascendingNode = ascendingNode;
  }

  public final void setArgumentOfPerihelion(final double argumentOfPerihelion)
  {
    assert 0.0 <= argumentOfPerihelion &&
      argumentOfPerihelion <= 2.0*Math.PI :argumentOfPerihelion;
    this.argumentOfPerihelion = argumentOfPerihelion;
  }

  public final void setTimeOfPerihelion(final double timeOfPerihelion)
  {
    assert Double.NEGATIVE_INFINITY < timeOfPerihelion &&
      timeOfPerihelion < Double.POSITIVE_INFINITY:timeOfPerihelion;
    this.timeOfPerihelion = timeOfPerihelion;
  }

  /**
   * Rounds to hundredths, and NaN stores the 0x7FFF sentinel.
   */
  public final void setAbsoluteMagnitude(final double absoluteMagnitude)
  { this.absoluteMagnitude = packMagnitude(absoluteMagnitude); }

  public final void setMagnitudeSlope(final double magnitudeSlope)
  { this.magnitudeSlope = packMagnitude(magnitudeSlope); }

  // epochs are stored as a count of 8640 s steps (tenths of a day)
  private static int packEpoch(final double epoch)
  {
    // NaN maps to Integer.MAX_VALUE, which unpackEpoch turns back into NaN.
    if (Double.isNaN(epoch))
      return Integer.MAX_VALUE;
    // Multiplying by 1/8640 and casting truncates toward zero, so both 864000 s and 864005 s pack
    // to 100. The assert then requires the input to be a whole number of steps, since 100 unpacks
    // to 864000.
    final int packedVal =
      (int) (epoch*0.00011574074074074075);
    assert unpackEpoch(packedVal) == epoch :
      unpackEpoch(packedVal)+" != "+epoch;
    return packedVal;
  }

  public static double unpackEpoch(final int packedVal)
  {
    if (packedVal == Integer.MAX_VALUE)
      return Double.NaN;
    final double epoch =
      8640.0*packedVal;
    return epoch;
  }

  // magnitudes are stored in hundredths, 0x7FFF stands for NaN
  private static short packMagnitude(final double mag)
  {
    if (Double.isNaN(mag))
      return 0x7FFF;
    // Adding or subtracting 0.5 before the cast rounds half away from zero: 5.234 gives 523 and
    // −1.236 gives −124 (−1.24).
    final short packedVal =
      (short) (mag*100.0+(mag>=0.0?0.5:-0.5));
    // The unpacked value may equal mag or lie one ulp above it, so the input must already have at
    // most two decimals.
    assert unpackMagnitude(packedVal) == mag||
      unpackMagnitude(packedVal) == Math.nextUp(mag) : unpackMagnitude(packedVal)+"!="+mag;
    return packedVal;
  }

  public static double unpackMagnitude(final short packedVal)
  {
    if (packedVal == 0x7FFF)
      return Double.NaN;
    final double mag =
      0.01*packedVal;
    return mag;
  }

  // keeps the eccentricity away from the parabolic case e == 1
  private static double clampEccentricity(double e)
  {
    // Values within 1e-8 of 1 are pushed out of that band: 0.999999995 becomes 0.99999999 and 1.0
    // becomes 1.00000001. Anything else, negatives included, passes through unchanged.
    if (0.99999999 < e && e < 1.0)
      e = 0.99999999;
    else if (1.0 <= e && e < 1.00000001)
      e = 1.00000001;
    return e;
  }

  /**
   * Returns the mean motion sqrt(GM/a³) times the elapsed time. For a = 1.495978707E11 m the mean
   * motion is about 1.99e-7 rad/s, so one day of 86400 s adds about 0.0172 rad.
   */
  private static double meanAnomaly(double timeSincePerihelion,
      final double semiMajorAxis)
  {
    // 1.3271244004193929E20: GM of the Sun in m^3/s^2
    return Math.sqrt(
        1.3271244004193929E20 /
        (semiMajorAxis*semiMajorAxis*semiMajorAxis)
        )*timeSincePerihelion;
  }

  private static double solveKepler(
      final double meanAnomaly, final double eccentricity)
  {
    // Uses the same e < 1 test as getTrueLongitude, so a wrapped anomaly reaches the Kepler pair
    // and an unwrapped one reaches the HyperbolicKepler pair.
    return eccentricity < 1.0 ?
      Kepler.eccentricToTrue(
        Kepler.solveKepler(meanAnomaly, eccentricity), eccentricity) :
          HyperbolicKepler.hyperbolicTrueAnomaly(
              HyperbolicKepler.solveHyperbolicKepler(
                  meanAnomaly, eccentricity), eccentricity);
  }
}
