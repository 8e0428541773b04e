package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Holds a single 3D vector.
 */
public final class Vector3 implements Persistable, Consumer
{
	//~ Instance fields ......................................................................................

	double x;
	double y;
	double z;

	//~ Constructors .........................................................................................

	public Vector3()
	{
		super();
	}

	public Vector3(final Vector3 value)
	{
		super();

		set(value);
	}

	public Vector3(double value, final int axis)
	{
		super();

		switch(axis)
		{
			case 0:
				x = value;
				break;
			
			case 1:
				y = value;
				break;
			
			case 2:
				z = value;
				break;
			
			default:
				throw new AssertionError(axis);
		}
	}

	/**
	 * Constructs a new instance.
	 *
	 * @param x the new x value
	 * @param y the new y value
	 * @param z the new z value
	 */
	public Vector3(double x, double y, double z)
	{
		super();

		this.x = x;
		this.y = y;
		this.z = z;
	}

	//~ Methods ..............................................................................................

	// finalize()
	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	/**
	 * Uses primitive == on doubles, so 0.0 equals -0.0 while hashCode differs for them, and NaN
	 * components never compare equal.
	 */
	public final boolean equals(final Object value)
	{
		if(value == this)
		{
			return true;
		}

		if(!(value instanceof Vector3))
		{
			return false;
		}

		Vector3 other = (Vector3) value;

		if((x == other.x) && (y == other.y) && (z == other.z))
		{
			return true;
		}

		return(false);
	}

	public final int hashCode()
	{
		int base = 17;

		// Hash the individual parts
		long x = Double.doubleToLongBits(this.x);
		// Standard 17/31 combination of each component's folded 64-bit pattern.
		base = (base * 31) + (int) (x ^ (x >>> 32));
		long y = Double.doubleToLongBits(this.y);
		base = (base * 31) + (int) (y ^ (y >>> 32));
		long z = Double.doubleToLongBits(this.z);
		base = (base * 31) + (int) (z ^ (z >>> 32));
		return base;
	}

	public final String toString()
	{
		return("(" + x + ", " + y + ", " + z + ")");
	}

	public final double getX()
	{
		return x;
	}

	public final double getY()
	{
		return y;
	}

	public final double getZ()
	{
		return z;
	}

	/**
	 * Reads x, y, z in the same order writeTo writes them; both must change together.
	 */
	public final void readFrom(final DataInput stream) throws IOException
	{
		x = stream.readDouble();
		y = stream.readDouble();
		z = stream.readDouble();
	}

	public final void writeTo(final DataOutput stream) throws IOException
	{
		stream.writeDouble(x);
		stream.writeDouble(y);
		stream.writeDouble(z);
	}

	/**
	 * Sets this vector's values to those in a vector parameter.
	 *
	 * @param value the parameter vector
	 */
	public final void set(final Consumer value)
	{
		x = value.getX();
		y = value.getY();
		z = value.getZ();
	}

	/**
	 * Adds a vector parameter's components to this vector.
	 *
	 * @param other the vector to be added
	 *
	 * @return this vector for convenience
	 */
	public final Vector3 add(final Consumer other)
	{
		x += other.getX();
		y += other.getY();
		z += other.getZ();
		return this;
	}

	/**
	 * Negates this vector's components.
	 *
	 * @return this vector for convenience
	 */
	public final Vector3 negate()
	{
		x = -x;
		y = -y;
		z = -z;
		return this;
	}

	/**
	 * Transforms this vector in place by a matrix.
	 *
	 * @param matrix the matrix
	 *
	 * @return this vector for convenience
	 */
	final Vector3 transform(final AxisRotation matrix)
	{
		// New components are computed into temporaries first, because writing x before computing
		// ny and nz would corrupt them.
		double nx = (matrix.getM00() * x) + (matrix.getM01() * y) + (matrix.getM02() * z);
		double ny = (matrix.getM10() * x) + (matrix.getM11() * y) + (matrix.getM12() * z);
		double nz = (matrix.getM20() * x) + (matrix.getM21() * y) + (matrix.getM22() * z);
		x = nx;
		y = ny;
		z = nz;

		return(this);
	}
}
