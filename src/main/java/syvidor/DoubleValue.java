/*
 * Wraps one mutable double that can be read through DoubleSource and saved or restored as eight
 * bytes through Persistable. Both equals and hashCode derive from the stored value, so two
 * instances holding the same number compare equal.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Holds double values.
 */
public final class DoubleValue implements Persistable, DoubleSource
{
	//~ Instance fields ......................................................................................

	public double value;

	//~ Constructors .........................................................................................

	/**
	 * Constructs an instance. The value is initially zero.
	 */
	public DoubleValue()
	{
		super();
	}

	/**
	 * Constructs a new instance.
	 *
	 * @param value the value
	 */
	public DoubleValue(double value)
	{
		super();

		this.value = value;
	}

	//~ Methods ..............................................................................................

	// finalize()
	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	public final boolean equals(final Object value)
	{
		if(value == this)
		{
			return true;
		}

		if(!(value instanceof DoubleValue))
		{
			return false;
		}

		DoubleValue other = (DoubleValue) value;

		// Compares with primitive ==, not by bit pattern.
		if(this.value == other.value)
		{
			return true;
		}

		return(false);
	}

	public final int hashCode()
	{
		long value = Double.doubleToLongBits(this.value);
		// Folds the 64-bit pattern into 32 bits by XOR of its high and low halves, then adds 527,
		// which is 17 * 31.
		return(527 + (int) (value ^ (value >>> 32)));
	}

	public final String toString()
	{
		return(String.valueOf(value));
	}

	public final double getValue()
	{
		return value;
	}

	public final void readFrom(final DataInput stream) throws IOException
	{
		// Reads exactly the eight bytes that writeTo emits, so the two methods must change
		// together.
		value = stream.readDouble();
	}

	public final void writeTo(final DataOutput stream) throws IOException
	{
		stream.writeDouble(value);
	}
}
