/*
 * Holds one Earth satellite's two-line orbital elements and stores them in a versioned binary
 * record. readFrom and writeTo use the same field order. The ImportedObject getters pass the
 * stored elements through or derive others from them. The semi-major axis comes from the mean
 * motion and the Earth's gravitational parameter. The true longitude is found by solving Kepler's
 * equation for the mean anomaly and adding the result to the longitude of perigee.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The orbital elements of an Earth satellite from a two-line element set. Angles are in radians,
 * the mean motion in radians per second and the epoch in seconds; the angles refer to the Earth's
 * equator.
 */
public final class Satellite implements ImportedObject
{
	/**
	 * Gravitational parameter of the Earth, m^3/s^2.
	 */
	private static final double EARTH_GM = 3.986004418e14;

	/**
	 * The public fields are filled by readFrom or set directly, and writeTo serialises them as
	 * they stand.
	 */
	public String name;
	public int satelliteNumber;
	/**
	 * 'U' unclassified, 'C' classified, 'S' secret.
	 */
	public char classification;
	public LaunchDesignator launchDesignator;
	public double epoch;
	public double meanMotion;
	public double eccentricity;
	public double inclination;
	public double raan;
	public double argPerigee;
	public double meanAnomaly;
	/**
	 * Number of revolutions at the epoch.
	 */
	public int revolutionCount;

	public Satellite()
	{
	}

	public Satellite(DataInput in) throws IOException
	{
		readFrom(in);
	}

	@Override
	public String toString()
	{
		return satelliteNumber + "/" + name + " (" + launchDesignator + "), epoch=" + epoch
			+ ", n=" + meanMotion + ", e=" + eccentricity + ", i=" + inclination + ", node=" + raan
			+ ", w=" + argPerigee + ", M=" + meanAnomaly + ", rev=" + revolutionCount;
	}

	@Override
	public void readFrom(DataInput in) throws IOException
	{
		// Only record version 1 is accepted. Any other leading byte throws before a field is
		// overwritten.
		byte version = in.readByte();
		if (version != 1)
			throw new ByteIOException(version);
		name = in.readUTF();
		satelliteNumber = in.readInt();
		classification = in.readChar();
		// The launch designator reads its own part from the same stream at this point, so it must
		// stay between the classification and the epoch to match writeTo.
		launchDesignator = new LaunchDesignator(in);
		epoch = in.readDouble();
		meanMotion = in.readDouble();
		eccentricity = in.readDouble();
		inclination = in.readDouble();
		raan = in.readDouble();
		argPerigee = in.readDouble();
		meanAnomaly = in.readDouble();
		revolutionCount = in.readInt();
	}

	@Override
	public void writeTo(DataOutput out) throws IOException
	{
		// Writes the same sequence readFrom expects. name and launchDesignator must be non-null,
		// since writeUTF and writeTo are called on them directly.
		out.writeByte(1);
		out.writeUTF(name);
		out.writeInt(satelliteNumber);
		out.writeChar(classification);
		launchDesignator.writeTo(out);
		out.writeDouble(epoch);
		out.writeDouble(meanMotion);
		out.writeDouble(eccentricity);
		out.writeDouble(inclination);
		out.writeDouble(raan);
		out.writeDouble(argPerigee);
		out.writeDouble(meanAnomaly);
		out.writeInt(revolutionCount);
	}

	@Override
	public double getEpoch()
	{
		return epoch;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public BodyType getCentralBody()
	{
		return BodyType.SPACECRAFT;
	}

	@Override
	public int getCentralBodyId()
	{
		return BodyType.SPACECRAFT.getColor();
	}

	@Override
	public double getBodyGm()
	{
		return 0.0;
	}

	@Override
	public double getBodyParameterB()
	{
		// Parameters B and C are the mass and radius of the spacecraft body type, not values taken
		// from the element set.
		return BodyType.SPACECRAFT.mass;
	}

	@Override
	public double getBodyParameterC()
	{
		return BodyType.SPACECRAFT.radius;
	}

	/**
	 * From the mean motion by Kepler's third law.
	 */
	@Override
	public double getSemiMajorAxis()
	{
		// a = cbrt(GM / n²). For example, 15.5 revolutions a day gives n ≈ 0.0011272 rad/s, so GM
		// / n² ≈ 3.137e20 and a ≈ 6.80e6 m.
		return Math.cbrt(EARTH_GM / (meanMotion * meanMotion));
	}

	@Override
	public double getEccentricity()
	{
		return eccentricity;
	}

	@Override
	public double getInclination()
	{
		return inclination;
	}

	@Override
	public double getRaan()
	{
		return raan;
	}

	@Override
	public double getLongitudeOfPerigee()
	{
		// The longitude of perigee is the node plus the argument of perigee, passed through
		// normalizeAngle.
		return MathUtil2.normalizeAngle(raan + argPerigee);
	}

	@Override
	public double getTrueLongitude()
	{
		// IEEEremainder brings the mean anomaly into -π..π before it is solved. For example, 7 rad
		// becomes 7 − 2π ≈ 0.717 rad.
		final double M = Math.IEEEremainder(meanAnomaly, 2.0 * Math.PI);
		// The eccentric anomaly from solveKepler is turned into the true anomaly, then added to
		// the longitude of perigee and normalised.
		return MathUtil2.normalizeAngle(getLongitudeOfPerigee() + Kepler.eccentricToTrue(Kepler.solveKepler(M, eccentricity), eccentricity));
	}
}
