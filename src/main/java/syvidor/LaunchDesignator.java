package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * International designator of a launched object, such as 1998-067A: the launch year, the number
 * of the launch in that year and the piece of the launch (one to three letters).
 */
public final class LaunchDesignator implements Persistable, Comparable
{
	public int year;
	public int launchNumber;
	public String piece;

	public LaunchDesignator(int year, int launchNumber, String piece)
	{
		this.year = year;
		this.launchNumber = launchNumber;
		this.piece = piece;
	}

	public LaunchDesignator(DataInput in) throws IOException
	{
		readFrom(in);
	}

	/**
	 * Reads the compact form of the element sets, "98067A", whose year has two digits
	 * (57 to 99 for 1957 to 1999, 00 to 56 for 2000 to 2056). A blank field gives year 0.
	 */
	public static LaunchDesignator parseCompact(String s)
	{
		s = s.trim();
		if (s.length() == 0)
			return new LaunchDesignator(0, 0, "");
		// Needs at least five characters after trimming, else an index exception; non-digits give
		// NumberFormatException. Example: "98067A" gives 1998, 67 and "A".
		int yy = Integer.parseInt(s.substring(0, 2));
		// Trimmed so that a number padded with spaces still parses.
		int number = Integer.parseInt(s.substring(2, 5).trim());
		String piece = s.substring(5).trim();
		return new LaunchDesignator(yy < 57 ? 2000 + yy : 1900 + yy, number, piece);
	}

	@Override
	public void readFrom(DataInput in) throws IOException
	{
		byte version = in.readByte();
		// Only version 1 is read; any other byte throws.
		if (version != 1)
			throw new ByteIOException(version);
		year = in.readInt();
		launchNumber = in.readInt();
		piece = in.readUTF();
	}

	@Override
	public void writeTo(DataOutput out) throws IOException
	{
		// The version byte must match the one readFrom accepts.
		out.writeByte(1);
		out.writeInt(year);
		out.writeInt(launchNumber);
		out.writeUTF(piece);
	}

	@Override
	public String toString()
	{
		return toLongString();
	}

	/**
	 * For example "1998-067A"; empty for an unknown designator.
	 */
	public String toLongString()
	{
		// Year 0 marks an unknown designator, as parseCompact gives for a blank field.
		if (year == 0)
			return "";
		return year + "-" + pad(launchNumber) + piece;
	}

	/**
	 * For example "98067A"; empty for an unknown designator.
	 */
	public String toCompactString()
	{
		if (year == 0)
			return "";
		// Two-digit year: 2005 gives "05", 1998 gives "98".
		int yy = year % 100;
		return (yy < 10 ? "0" : "") + yy + pad(launchNumber) + piece;
	}

	private static String pad(int number)
	{
		// Three digits: 7 gives "007", 67 gives "067"; 1000 or more stays as it is.
		return number < 10 ? "00" + number : number < 100 ? "0" + number : String.valueOf(number);
	}

	@Override
	public int compareTo(Object o)
	{
		LaunchDesignator d = (LaunchDesignator) o;
		if (year != d.year)
			return year < d.year ? -1 : 1;
		if (launchNumber != d.launchNumber)
			return launchNumber < d.launchNumber ? -1 : 1;
		// "Z" comes before "AA"
		if (piece.length() != d.piece.length())
			return piece.length() < d.piece.length() ? -1 : 1;
		return piece.compareTo(d.piece);
	}

	@Override
	public boolean equals(Object o)
	{
		// Defined by compareTo, so equal designators agree in year, number and piece, matching
		// hashCode.
		return o instanceof LaunchDesignator && compareTo(o) == 0;
	}

	@Override
	public int hashCode()
	{
		return (year * 1000 + launchNumber) * 31 + piece.hashCode();
	}
}
