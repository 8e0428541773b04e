/*
 * Holds a time and three bodies and streams them in one fixed layout: a version byte of 1, the
 * time as a double, then observer, target and illuminator in that order, each through
 * CelestialBody's own readFrom and writeTo.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * One row of an ephemeris: a time and the observer, target and illuminator bodies at that time.
 */
public final class IlluminationRecord implements Persistable
{
	public double time;
	public CelestialBody observer;
	public CelestialBody target;
	public CelestialBody illuminator;

	public IlluminationRecord(double time, CelestialBody observer, CelestialBody target, CelestialBody illuminator)
	{
		this.time = time;
		this.observer = observer;
		this.target = target;
		this.illuminator = illuminator;
	}

	public IlluminationRecord(DataInput in) throws IOException
	{
		readFrom(in);
	}

	@Override
	public void readFrom(DataInput in) throws IOException
	{
		final byte version = in.readByte();
		// Any version byte other than 1 throws ByteIOException before any field is assigned.
		if (version != 1)
			throw new ByteIOException(version);
		time = in.readDouble();
		observer = readBody(in);
		target = readBody(in);
		illuminator = readBody(in);
	}

	@Override
	public void writeTo(DataOutput out) throws IOException
	{
		out.writeByte(1);
		out.writeDouble(time);
		// All three bodies are dereferenced, so a null one throws NullPointerException after the
		// version and time are already written.
		observer.writeTo(out);
		target.writeTo(out);
		illuminator.writeTo(out);
	}

	private static CelestialBody readBody(DataInput in) throws IOException
	{
		// Each read makes a new body instead of refilling the old one, so references to the
		// previous bodies are left unchanged.
		final CelestialBody body = new CelestialBody();
		body.readFrom(in);
		return body;
	}
}
