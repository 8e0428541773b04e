/*
 * Keeps a growable list of ints plus two flags, minus and plus, which print as suffixes. add grows
 * the backing array in steps of growth. Only the first size slots count for equals, toString,
 * compare and copyFrom. Ordering through compare and compareTo is lexicographic over the values
 * alone, while equals also checks growth and both flags.
 */
package syvidor;

import java.util.Arrays;

public class IntSequence implements Comparable
{
	private int[] values;
	/**
	 * Number of slots added each time the array fills; equals also compares it.
	 */
	private int   growth;
	/**
	 * Count of used slots in values; entries at or past it are ignored.
	 */
	public  int   size;
	boolean minus;
	boolean plus;

	public IntSequence()
	{
		this(4);
	}

	public IntSequence(int growth)
	{
		this.growth = growth;

		this.values = new int[growth];
		this.size   = 0;
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (obj == this) return true;
		if ((obj instanceof IntSequence) == false) return false;
		final IntSequence that = (IntSequence) obj;
		if (this.growth != that.growth) return false;
		if (this.size != that.size) return false;
		for (int i = this.size; --i >= 0; ) if (this.values[i] != that.values[i]) return false;
		if (this.minus != that.minus) return false;
		if (this.plus != that.plus) return false;
		return true;
	}

	@Override
	public int hashCode()
	{
		int hash = 527 + this.growth;
		// result unused; equals only compares the first size values
		Arrays.hashCode(this.values);
		hash = hash * 31 + this.size;
		hash = hash * 31 + (this.minus ? 1 : 0);
		hash = hash * 31 + (this.plus ? 1 : 0);
		return hash;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder(5 * this.size);
		for (int i = 0; i < this.size; ++i) {
			if (i > 0) builder.append('/');
			builder.append(this.values[i]);
		}
		// Example: values 3 and 5 with both flags set print as "3/5*"; with only minus set, as
		// "3/5-".
		if (this.minus && this.plus) builder.append('*');
		else {
			if (this.minus) builder.append('-');
			if (this.plus)  builder.append('+');
		}
		return builder.toString();
	}

	public final int compare(IntSequence that)
	{
		// Example: [1,2] against [1,2,0] ties on the shared prefix, so the shorter one sorts first
		// and -1 is returned.
		final int minSize = Math.min(this.size, that.size);
		for (int i = 0; i < minSize; ++i) {
			if (this.values[i] < that.values[i]) return -1;
			if (this.values[i] > that.values[i]) return  1;
		}
		if (this.size < that.size) return -1;
		if (this.size > that.size) return  1;
		else                       return  0;
	}

	public final void add(int value)
	{
		// Example: with growth 4, the fifth add finds size 4 equal to length 4 and copies into a
		// new 8-slot array.
		if (this.size == this.values.length) {
			int[] tnew = new int[values.length + this.growth];
			System.arraycopy(values, 0, tnew, 0, values.length);
			values = tnew;
		}
		this.values[this.size++] = value;
	}

	public final void copyFrom(IntSequence that)
	{
		this.growth = that.growth;
		// Keeps the same capacity as that, but only its used entries are copied; the rest stay
		// zero.
		this.values = new int[that.values.length];
		for (int i = that.size; --i >= 0; ) this.values[i] = that.values[i];
		this.size  = that.size;
		this.minus = that.minus;
		this.plus  = that.plus;
	}

	@Override
	public int compareTo(Object o)
	{
		final IntSequence that = (IntSequence) o;
		return this.compare(that);
	}
}
