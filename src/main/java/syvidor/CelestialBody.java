/*
 * Holds one body's catalog data (number, name, type code, packed color, luminosity, mass, radius)
 * together with a timed position/velocity state and a ring buffer of past positions. readFrom
 * accepts layout versions 4 to 8 and writeTo writes only the version 8 layout; after a read, the
 * orbit is rebuilt and the history is cleared. For types under BLACK_HOLE, mass and radius are
 * linked through Astrophysics, so each setter recomputes the other. mergeWith folds a group of
 * bodies into this one and then empties the others. Equality, hashing and ordering depend on
 * number alone.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class CelestialBody implements Component2, Persistable, Comparable
{
	/**
	 * Key for equals, hashCode and compareTo, and it also selects initOrbit's models and the
	 * isSun/isEarth answers.
	 */
	public int number;
	public String name;
	/**
	 * BodyType code kept as a byte and decoded with BodyType.fromCode wherever a type is needed.
	 */
	public byte spectralType;
	/**
	 * Packed as 0xRRGGBB, for example 0xFFFFFF is white.
	 */
	public int color;
	public double luminosity;
	/**
	 * Set it through setMass so that a derived radius stays in step.
	 */
	double mass;
	public double radius;
	/**
	 * Stays null unless initOrbit accepts this body's number.
	 */
	public RotatingBody orbit;

	/**
	 * Serialized together with the body, while history is not.
	 */
	TimedStateVector state = new TimedStateVector();
	public RingBuffer history = new RingBuffer();

	public static final DensityProfile standardModel, alternateModel;

	static
	{
		standardModel = new BimodalProfile((byte) 0);
		alternateModel = new SimpleProfile();
	}

	/**
	 * Builds an empty-named white OBJECT body; setSpectralType runs so that any derived radius
	 * comes from the zero mass.
	 */
	public CelestialBody()
	{
		name = "";
		setSpectralType(BodyType.OBJECT);
		color = 0xFFFFFF;
	}

	/**
	 * An unknown version byte makes readFrom throw ByteIOException.
	 */
	public CelestialBody(DataInput ds) throws IOException
	{
		readFrom(ds);
	}

	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	/**
	 * Two bodies with the same number are equal even when every other field differs.
	 */
	public final boolean equals(Object rb)
	{
		if(rb == this)
			return true;

		if(!(rb instanceof CelestialBody))
			return false;

		if(number == ((CelestialBody)rb).number)
			return true;

		return false;
	}

	public final int hashCode()
	{
		return 17 * 31 + number;
	}

	public final String toString()
	{
		StringBuilder ga = new StringBuilder();
		ga.append(name);
		ga.append(": type=").append(BodyType.fromCode(spectralType));
		ga.append(", color=").append(getRed()).append('/').append(getGreen()).append('/').append(getBlue());
		ga.append(", luminosity=").append(luminosity);
		ga.append(", mass=").append(mass);
		ga.append(", radius=").append(radius);
		ga.append(", position=").append(state.position);
		ga.append(", velocity=").append(state.velocity);
		return ga.toString();
	}

	/**
	 * Forwards the same argument to state and to history so that both are updated together; add
	 * and accept below do the same.
	 */
	public final void transform(AxisRotation rw)
	{
		state.transform(rw);
		history.transform(rw);
	}

	public final void add(Consumer rz)
	{
		state.add(rz);
		history.add(rz);
	}

	public final void accept(DoubleSource b)
	{
		state.advanceTime(b);
		history.applyToAll(b);
	}

	/**
	 * Layouts: 8 stores color as an int; 7 stores it as three bytes; 6 adds a skipped byte before
	 * color and puts radius before luminosity and mass; 5 is 6 without that byte; 4 is 5 plus a
	 * byte and two ints skipped after mass.
	 */
	public final void readFrom(DataInput ds) throws IOException
	{
		byte version;
		version = ds.readByte();
		if(version == 8)
		{
			number = ds.readInt();
			name = ds.readUTF();
			spectralType = ds.readByte();
			color = ds.readInt();
			luminosity = ds.readDouble();
			mass = ds.readDouble();
			radius = ds.readDouble();
			state.readFrom(ds);
		}
		else if(version == 7)
		{
			number = ds.readInt();
			name = ds.readUTF();
			spectralType = ds.readByte();
			// Each byte is offset by 128, so bytes -128, 0, 127 give 0<<16 | 128<<8 | 255 =
			// 0x0080FF.
			color = (ds.readByte() + 128) << 16 | (ds.readByte() + 128) << 8 | (ds.readByte() + 128);
			luminosity = ds.readDouble();
			mass = ds.readDouble();
			radius = ds.readDouble();
			state.readFrom(ds);
		}
		else if(version == 6)
		{
			number = ds.readInt();
			name = ds.readUTF();
			spectralType = ds.readByte();
			ds.readByte();
			color = (ds.readByte() + 128) << 16 | (ds.readByte() + 128) << 8 | (ds.readByte() + 128);
			radius = ds.readDouble();
			luminosity = ds.readDouble();
			mass = ds.readDouble();
			state.readFrom(ds);
		}
		else if(version == 5)
		{
			number = ds.readInt();
			name = ds.readUTF();
			spectralType = ds.readByte();
			color = (ds.readByte() + 128) << 16 | (ds.readByte() + 128) << 8 | (ds.readByte() + 128);
			radius = ds.readDouble();
			luminosity = ds.readDouble();
			mass = ds.readDouble();
			state.readFrom(ds);
		}
		else if(version == 4)
		{
			number = ds.readInt();
			name = ds.readUTF();
			spectralType = ds.readByte();
			color = (ds.readByte() + 128) << 16 | (ds.readByte() + 128) << 8 | (ds.readByte() + 128);
			radius = ds.readDouble();
			luminosity = ds.readDouble();
			mass = ds.readDouble();
			ds.readByte();
			ds.readInt();
			ds.readInt();
			state.readFrom(ds);
		}
		else
			throw new ByteIOException(version);
		// Older layouts get their type reclassified from luminosity, mass and radius, and
		// setSpectralType may then overwrite radius.
		if(version < 7)
		{
			setSpectralType(BodyType.fromCode(spectralType).classify(luminosity, mass, radius));
		}
		// Neither the orbit nor the history is persisted, so both are reset after every read.
		initOrbit();
		history.clear();
	}

	/**
	 * Field order must match the version 8 branch of readFrom.
	 */
	public final void writeTo(DataOutput dos) throws IOException
	{
		dos.writeByte(8);
		dos.writeInt(number);
		dos.writeUTF(name);
		dos.writeByte(spectralType);
		dos.writeInt(color);
		dos.writeDouble(luminosity);
		dos.writeDouble(mass);
		dos.writeDouble(radius);
		state.writeTo(dos);
	}

	public final int getNumber()
	{
		return number;
	}

	public final String describe()
	{
		return name;
	}

	public final BodyType getType()
	{
		return BodyType.fromCode(spectralType);
	}

	public final int getColor()
	{
		return color;
	}

	public final double getLuminosity()
	{
		return luminosity;
	}

	public final double getMass()
	{
		return mass;
	}

	public final double getRadius()
	{
		return radius;
	}

	public final RotatingBody getOrbit()
	{
		return orbit;
	}

	public final MutableVector3 getPosition()
	{
		return state.position;
	}

	public final Vector32 getVelocity()
	{
		return state.velocity;
	}

	public final double getVolume()
	{
		// 4/3·π·r³, so r = 2 gives about 33.51.
		return 4.1887902047863905 * radius * radius * radius;
	}

	public final double getArea()
	{
		// For white (255 in each channel) this is 1.0, which doubles the numerator below.
		double colorSum = 0.00130718954248366 * (getRed() + getGreen() + getBlue());
		double bodyMass;
		// A non-positive mass is replaced by 1000 × volume.
		if((bodyMass = mass) <= 0.0)
		{
			bodyMass = 1000D * getVolume();
		}
		return radius * radius * (colorSum + 1.0) / (bodyMass * 1.199169832E9);
	}

	/**
	 * Cross product of the relative position and the relative velocity, scaled by mass; dx = 1,
	 * dvy = 2 and mass 3 give z = 6.
	 */
	public final Vector32 computeAngularMomentum(ReadablePosition origin, ReadableVector originVelocity, Vector32 result)
	{
		Vector32 target = result;
		ReadableVector referenceVelocity = originVelocity;
		ReadablePosition referencePosition = origin;
		CelestialBody self = this;
		ReadablePosition position = self.state.position;
		double dx = position.getX() - referencePosition.getX();
		double dy = position.getY() - referencePosition.getY();
		double dz = position.getZ() - referencePosition.getZ();
		ReadableVector velocity = self.state.velocity;
		double dvx = velocity.getX() - referenceVelocity.getX();
		double dvy = velocity.getY() - referenceVelocity.getY();
		double dvz = velocity.getZ() - referenceVelocity.getZ();
		target.set(dy * dvz - dz * dvy, dz * dvx - dx * dvz, dx * dvy - dy * dvx);
		target.scale(self.mass);
		// clear the result and re-apply the orbital part computed above
		Vector32 total = result;
		double x = result.x;
		double y = result.y;
		double z = result.z;
		result.setZero();
		return total.add(x, y, z);
	}

	/**
	 * Kinetic energy of the velocity relative to reference; mass 2 and dv = (3,4,0) give 0.5·2·25
	 * = 25.
	 */
	public final double computeEnergy(Vector32 reference)
	{
		Vector32 velocity;
		double dvx = (velocity = state.velocity).getX() - reference.getX();
		double dvy = velocity.getY() - reference.getY();
		double dvz = velocity.getZ() - reference.getZ();
		return 0.5 * mass * (dvx * dvx + dvy * dvy + dvz * dvz) + 0D;
	}

	public final double getFlux()
	{
		return 0D;
	}

	public final double distanceTo(Component2 other)
	{
		return state.position.distanceTo(other.getPosition());
	}

	public final double relativeSpeedSquared(ParticleSystem other)
	{
		return state.velocity.distanceSquaredTo(other.getVelocity());
	}

	/**
	 * The code is stored first so that hasDerivedRadius sees the new type.
	 */
	public final void setSpectralType(BodyType type)
	{
		spectralType = type.code;
		if(hasDerivedRadius())
			radius = Astrophysics.gravitationalLengthOf(mass);
	}

	public final void setMass(double value)
	{
		mass = value;
		if(hasDerivedRadius())
			radius = Astrophysics.gravitationalLengthOf(value);
	}

	/**
	 * The inverse of setMass: a derived type gets its mass from the radius.
	 */
	public final void setRadius(double value)
	{
		radius = value;
		if(hasDerivedRadius())
			mass = Astrophysics.gravitationalMassOf(value);
	}

	/**
	 * The inverse of getVolume, r = cbrt(3V/(4π)), so V = 33.51 gives r ≈ 2.
	 */
	private void setRadiusFromVolume(double volume)
	{
		radius = MathUtil.cbrt(0.238732414637843 * volume);
	}

	/**
	 * Numbers 10 and 301 and special bodies only; any other number returns early and leaves the
	 * existing orbit untouched. Number 399 gets the EarthVondrak/SimpleOrbit pair, and every other
	 * accepted number gets number-keyed series models.
	 */
	public final void initOrbit()
	{
		if(number != 10 && number != 301)
		{
			if(!SpecialBodies.isSpecialBody(number))
			{
				return;
			}
		}
		GravityField2 gravity = SpheroidFactory.gravityFieldFor(number);
		Rotation rotation;
		AbstractOrbit orbitModel;
		if(number == 399)
		{
			rotation = new EarthVondrak(new Precession());
			orbitModel = new SimpleOrbit();
		}
		else
		{
			rotation = new SeriesRotation(number);
			orbitModel = new PolynomialAngleModel(number);
		}
		orbit = new RotatingBody(gravity, rotation, orbitModel);
	}

	/**
	 * The orbit is copied when present, state goes through its copy constructor, and history
	 * starts empty.
	 */
	public final CelestialBody copy()
	{
		CelestialBody body = new CelestialBody();
		body.number = number;
		body.name = name;
		body.spectralType = spectralType;
		body.color = color;
		body.luminosity = luminosity;
		body.mass = mass;
		body.radius = radius;
		body.orbit = orbit == null ? null : orbit.copy();
		body.state = new TimedStateVector(state);
		body.history = new RingBuffer();
		return body;
	}

	/**
	 * Only the time is stored in state; the position goes to the front of history.
	 */
	public final void advanceTo(double time, MutableVector3 position)
	{
		state.time = time;
		history.pushFront(time, position);
	}

	public final void mergeWith(CelestialBody bodies[])
	{
		mergeWith((List)Arrays.asList(bodies));
	}

	/**
	 * this is appended last, so it takes part in every sum below.
	 */
	public final void mergeWith(List others)
	{
		List all = new ArrayList(others.size() + 1);
		for(Iterator it = others.iterator(); it.hasNext(); all.add((CelestialBody)it.next()));
		all.add(this);
		// Until a collapsed (derived-radius) body appears, the heavier body or the first collapsed
		// one becomes dominant; after that, only a heavier collapsed body can replace it.
		boolean foundCollapsed = false;
		CelestialBody dominant = this;
		CelestialBody body;
		for(Iterator it1 = all.iterator(); it1.hasNext();)
		{
			body = (CelestialBody)it1.next();
			if(foundCollapsed)
			{
				if(body.hasDerivedRadius() && dominant.mass < body.mass)
					dominant = body;
			} else
			if((foundCollapsed = body.hasDerivedRadius()) || dominant.mass < body.mass)
				dominant = body;
		}

		// This may recompute radius from the old mass; radius is set again further down.
		setSpectralType(BodyType.fromCode(dominant.spectralType));
		if(foundCollapsed)
		{
			color = dominant.color;
		} else
		{
			// Volume-weighted color mean; volumes 1 and 3 with red 0 and 200 give red 150. When
			// the total volume is zero, a plain mean over the count is used instead.
			double totalVolume = 0.0D;
			CelestialBody volumeBody;
			for(Iterator it2 = all.iterator(); it2.hasNext(); totalVolume += volumeBody.getVolume())
				volumeBody = (CelestialBody)it2.next();

			double redSum = 0.0D;
			double greenSum = 0.0D;
			double blueSum = 0.0D;
			if(totalVolume > 0.0D)
			{
				CelestialBody weighted;
				for(Iterator it3 = all.iterator(); it3.hasNext();)
				{
					weighted = (CelestialBody)it3.next();
					redSum += weighted.getRed() * weighted.getVolume();
					greenSum += weighted.getGreen() * weighted.getVolume();
					blueSum += weighted.getBlue() * weighted.getVolume();
				}

			} else
			{
				CelestialBody plain;
				for(Iterator it4 = all.iterator(); it4.hasNext();)
				{
					plain = (CelestialBody)it4.next();
					redSum += plain.getRed();
					greenSum += plain.getGreen();
					blueSum += plain.getBlue();
				}

				totalVolume = all.size();
			}
			// Adding 0.5 rounds to the nearest integer.
			int red = (int)(redSum / totalVolume + 0.5);
			int green = (int)(greenSum / totalVolume + 0.5);
			int blue = (int)(blueSum / totalVolume + 0.5);
			assert red <= 255 && green <= 255 && blue <= 255;
			color = red << 16 | green << 8 | blue;
		}
		double totalLuminosity = 0.0D;
		CelestialBody luminous;
		for(Iterator it5 = all.iterator(); it5.hasNext(); totalLuminosity += luminous.luminosity)
			luminous = (CelestialBody)it5.next();

		luminosity = totalLuminosity;
		// A collapsed merge takes its radius from the summed mass; otherwise the summed volume is
		// kept.
		if(foundCollapsed)
		{
			double massSum = 0.0D;
			CelestialBody massive;
			for(Iterator it6 = all.iterator(); it6.hasNext(); massSum += massive.mass)
				massive = (CelestialBody)it6.next();

			radius = Astrophysics.gravitationalLengthOf(massSum);
		} else
		{
			double volumeSum = 0.0D;
			CelestialBody solid;
			for(Iterator it7 = all.iterator(); it7.hasNext(); volumeSum += solid.getVolume())
				solid = (CelestialBody)it7.next();

			setRadiusFromVolume(volumeSum);
		}
		orbit = dominant.orbit;
		Adjustable totalMass = new Decimal();
		CelestialBody part;
		for(Iterator it8 = all.iterator(); it8.hasNext(); totalMass.setMinimum(part.mass))
			part = (CelestialBody)it8.next();

		Adjustable sumX = new Decimal();
		Adjustable sumY = new Decimal();
		Adjustable sumZ = new Decimal();
		Adjustable sumVx = new Decimal();
		Adjustable sumVy = new Decimal();
		Adjustable sumVz = new Decimal();
		// Without positive mass, every body weighs the same and totalMass becomes the count, so
		// the division yields a plain mean.
		if(totalMass.getValue() > 0.0)
		{
			CelestialBody weighted;
			for(Iterator it9 = all.iterator(); it9.hasNext();)
			{
				weighted = (CelestialBody)it9.next();
				double weight = weighted.mass;
				ReadablePosition position = weighted.state.position;
				ReadableVector velocity = weighted.state.velocity;
				sumX.copyFrom(newPair(weight, position.getX()));
				sumY.copyFrom(newPair(weight, position.getY()));
				sumZ.copyFrom(newPair(weight, position.getZ()));
				sumVx.copyFrom(newPair(weight, velocity.getX()));
				sumVy.copyFrom(newPair(weight, velocity.getY()));
				sumVz.copyFrom(newPair(weight, velocity.getZ()));
			}

		} else
		{
			CelestialBody plain;
			for(Iterator it10 = all.iterator(); it10.hasNext();)
			{
				plain = (CelestialBody)it10.next();
				ReadablePosition position = plain.state.position;
				ReadableVector velocity = plain.state.velocity;
				sumX.setMinimum(position.getX());
				sumY.setMinimum(position.getY());
				sumZ.setMinimum(position.getZ());
				sumVx.setMinimum(velocity.getX());
				sumVy.setMinimum(velocity.getY());
				sumVz.setMinimum(velocity.getZ());
			}

			totalMass.setValue(all.size());
		}
		double inverseMass = 1.0D / totalMass.getValue();
		// setMass may re-derive radius for a collapsed type.
		setMass(totalMass.getValue());
		state.position.set(inverseMass * sumX.getValue(), inverseMass * sumY.getValue(), inverseMass * sumZ.getValue());
		state.velocity.set(inverseMass * sumVx.getValue(), inverseMass * sumVy.getValue(), inverseMass * sumVz.getValue());
		// Each absorbed body becomes a massless, radius-less OBJECT with no orbit, placed on the
		// merged body and given a copy of its history.
		CelestialBody absorbed;
		for(Iterator it11 = others.iterator(); it11.hasNext();)
		{
			absorbed = (CelestialBody)it11.next();
			absorbed.setSpectralType(BodyType.OBJECT);
			absorbed.color = 0;
			absorbed.luminosity = 0.0D;
			absorbed.setMass(0.0D);
			absorbed.setRadius(0.0D);
			absorbed.orbit = null;
			absorbed.state.position.copyFrom(state.position);
			absorbed.state.velocity.copyFrom(state.velocity);
			absorbed.history.copyFrom(history);
		}
	}

	/**
	 * True when BodyType.BLACK_HOLE.isAncestorOf reports the current type.
	 */
	private boolean hasDerivedRadius()
	{
		BodyType type = BodyType.fromCode(spectralType);
		return BodyType.BLACK_HOLE.isAncestorOf(type);
	}

	public final boolean isSun()
	{
		if(number == 10)
			return true;
		else
			return false;
	}

	public final boolean isEarth()
	{
		if(number == 399)
			return true;
		else
			return false;
	}

	/**
	 * Builds a Decimal set to weight and then applies setMaximum(value); used only as a copyFrom
	 * argument.
	 */
	private static Adjustable newPair(double weight, double value)
	{
		Adjustable pair;
		(pair = new Decimal()).setValue(weight);
		pair.setMaximum(value);
		return pair;
	}

	/**
	 * Ascending by number using comparisons, so no subtraction overflow is possible; 10 against
	 * 399 gives -1.
	 */
	public final int compareTo(Object rb)
	{
		CelestialBody other = (CelestialBody)rb;
		CelestialBody self = this;
		return self.number >= other.number ? self.number <= other.number ? 0 : 1 : -1;
	}
}
