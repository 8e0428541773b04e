/*
 * Describes a named site by reference number, type code, country, region and name, on top of the
 * latitude, longitude and elevation kept by Position. It can be copied, read from and written to a
 * versioned binary stream, or loaded from and saved to a Preferences node under fixed keys.
 * writeTo always writes version 5, while readFrom also accepts versions 1 to 4 and fills their
 * missing fields with defaults. compareTo sets the sort order: reference number with two values
 * pinned to the front, then a fixed type ranking, then locale-aware name.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.Collator;
import java.util.prefs.Preferences;

public final class Location extends Position implements Comparable
{
	public int    refNo;
	public int    type;
	public String country;
	public String region;
	public String name;

	public Location()
	{
		// Defaults shared by the shorter constructors: refNo 399, type 3 and zero coordinates.
		this(399, 3, "", "", "", 0.0, 0.0, 0.0);
	}

	public Location(String country, String region, String name)
	{
		this(399, 3, country, region, name, 0.0, 0.0, 0.0);
	}

	public Location(int type, String country, String region, String name,
		double latitude, double longitude, double elevation)
	{
		this(399, type, country, region, name, latitude, longitude, elevation);
	}

	public Location(int refNo, String country, String region, String name)
	{
		this(refNo, 3, country, region, name, 0.0, 0.0, 0.0);
	}

	private Location(int refNo, int type, String country, String region,
		String name, double latitude, double longitude, double elevation)
	{
		super(latitude, longitude, elevation);
		this.refNo   = refNo;
		this.type    = type;
		this.country = country;
		this.region  = region;
		this.name    = name;
	}

	public Location(Location that)
	{
		super(that);
		this.refNo			= that.refNo;
		this.type			= that.type;
		this.country 		= that.country;
		this.region			= that.region;
		this.name			= that.name;
	}

	public Location(DataInput in) throws IOException
	{
		this.readFrom(in);
	}

	/**
	 * Each key missing from node falls back to the matching field of defValue, so defValue must be
	 * non-null.
	 */
	public Location(Preferences node, Location defValue)
	{
		final Location that = defValue;
		this.refNo     = node.getInt("Particle Ref No", that.refNo);
		this.type      = node.getInt("Type", that.type);
		this.country   = node.get("Country", that.country);
		this.region    = node.get("Region", that.region);
		this.name      = node.get("Name", that.name);
		super.setLatitude(node.getDouble("Latitude", that.getLatitude()));
		super.setLongitude(node.getDouble("Longitude", that.getLongitude()));
		super.setElevation(node.getDouble("Elevation", that.getElevation()));
	}

	@Override
	public final boolean equals(Object o)
	{
		if (o == this) return true;
		if ((o instanceof Location) == false) return false;
		final Location that = (Location) o;
		if (this.refNo != that.refNo) return false;
		if (this.type != that.type) return false;
		if (!this.country.equals(that.country)) return false;
		if (!this.region.equals(that.region)) return false;
		if (!this.name.equals(that.name)) return false;
		if (super.getLatitude() != that.getLatitude()) return false;
		if (super.getLongitude() != that.getLongitude()) return false;
		if (super.getElevation() != that.getElevation()) return false;
		return true;
	}

	@Override
	public final int hashCode()
	{
		// Integer.valueOf(n).hashCode() is just n; each double is folded as high word XOR low
		// word, as Double.hashCode does.
		int hash = 527 + (Integer.valueOf(this.refNo)).hashCode();
		hash = hash * 31 + (Integer.valueOf(this.type)).hashCode();
		hash = hash * 31 + this.country.hashCode();
		hash = hash * 31 + this.region.hashCode();
		hash = hash * 31 + this.name.hashCode();
		long bits = Double.doubleToLongBits(super.getLatitude());
		hash = hash * 31 + (int) (bits ^ (bits >>> 32));
		bits = Double.doubleToLongBits(super.getLongitude());
		hash = hash * 31 + (int) (bits ^ (bits >>> 32));
		bits = Double.doubleToLongBits(super.getElevation());
		hash = hash * 31 + (int) (bits ^ (bits >>> 32));
		return hash;
	}

	@Override
	public final String toString()
	{
		StringBuilder builder = new StringBuilder(200);
		builder.append("refNo = ").append(this.refNo);
		builder.append(", type = ").append(this.type);
		builder.append(", country = ").append(this.country);
		builder.append(", region = ").append(this.region);
		builder.append(", name = ").append(this.name);
		builder.append(", ").append(super.toString());
		return builder.toString();
	}

	@Override
	public final void readFrom(DataInput in) throws IOException
	{
		// The leading byte selects the layout. 5 is the full layout that writeTo produces. 4 lacks
		// refNo and region. 3 has the same fields as 4 but reads the three coordinates directly
		// instead of through Position.readFrom. 2 also lacks country. 1 also lacks type, which
		// becomes 3. Any other byte throws ByteIOException.
		final byte version = in.readByte();
		if (version == 5) {
			this.refNo = in.readInt();
			this.type = in.readInt();
			this.country = in.readUTF();
			this.region  = in.readUTF();
			this.name = in.readUTF();
			super.readFrom(in);
		}
		else if (version == 4) {
			this.refNo = 399;
			this.type = in.readInt();
			this.country = in.readUTF();
			this.region  = "";
			this.name = in.readUTF();
			super.readFrom(in);
		}
		else if (version == 3) {
			this.refNo = 399;
			this.type = in.readInt();
			this.country = in.readUTF();
			this.region  = "";
			this.name = in.readUTF();
			super.setLatitude(in.readDouble());
			super.setLongitude(in.readDouble());
			super.setElevation(in.readDouble());
		}
		else if (version == 2) {
			this.refNo = 399;
			this.type = in.readInt();
			this.country = "";
			this.region  = "";
			this.name = in.readUTF();
			super.setLatitude(in.readDouble());
			super.setLongitude(in.readDouble());
			super.setElevation(in.readDouble());
		}
		else if (version == 1) {
			this.refNo = 399;
			this.type = 3;
			this.country = "";
			this.region  = "";
			this.name = in.readUTF();
			super.setLatitude(in.readDouble());
			super.setLongitude(in.readDouble());
			super.setElevation(in.readDouble());
		}
		else throw new ByteIOException(version);
	}

	@Override
	public final void writeTo(DataOutput out) throws IOException
	{
		// Must stay in step with the version 5 branch of readFrom, field for field.
		out.writeByte(5);
		out.writeInt(this.refNo);
		out.writeInt(this.type);
		out.writeUTF(this.country);
		out.writeUTF(this.region);
		out.writeUTF(this.name);
		super.writeTo(out);
	}

	public final void save(Preferences node)
	{
		// These keys must match the ones the Preferences constructor reads.
		node.putInt("Particle Ref No", this.refNo);
		node.putInt("Type", this.type);
		node.put("Country", this.country);
		node.put("Region", this.region);
		node.put("Name", this.name);
		node.putDouble("Latitude", super.getLatitude());
		node.putDouble("Longitude", super.getLongitude());
		node.putDouble("Elevation", super.getElevation());
	}

	@Override
	public final double getLatitude()
	{
		return super.getLatitude();
	}

	@Override
	public final double getLongitude()
	{
		return super.getLongitude();
	}

	@Override
	public final double getElevation()
	{
		return super.getElevation();
	}

	@Override
	public final void setLatitude(double phi)
	{
		super.setLatitude(phi);
	}

	@Override
	public final void setLongitude(double lambda)
	{
		super.setLongitude(lambda);
	}

	@Override
	public final void setElevation(double elevation)
	{
		super.setElevation(elevation);
	}

	public final CelestialBody findBody(Simulation simulation)
	{
		// Returns the star of the Body whose id equals refNo, or null when the simulation has
		// none.
		final Body entry = simulation.getFamilyById(this.refNo);
		if (entry == null) return null;
		return entry.star;
	}

	/**
	 * Position i holds the type code placed i-th in sort order, so types sort as 0, 3, 6, 1, 2, 5,
	 * 4.
	 */
	private static final int[] typeOrderValues = { 0, 3, 6, 1, 2, 5, 4 };
	private static final int[] typeRanks = new int[Location.typeOrderValues.length];
	static {
		// Inverts typeOrderValues into a rank per type: typeOrderValues[1] is 3, so typeRanks[3]
		// becomes 1. A type code outside 0 to 6 has no rank and makes compareTo throw
		// ArrayIndexOutOfBoundsException.
		for (int i = Location.typeOrderValues.length; --i >= 0; ) Location.typeRanks[Location.typeOrderValues[i]] = i;
	}

	@Override
	public final int compareTo(Object o)
	{
		final Location thisObj = this;
		final Location thatObj = (Location) o;

		// refNo 399 sorts before every other number and 301 right after it; for example 500, 301,
		// 10, 399 sort as 399, 301, 10, 500.
		if (thisObj.refNo == 399 && thatObj.refNo != 399) return -1;
		if (thisObj.refNo != 399 && thatObj.refNo == 399) return 1;
		if (thisObj.refNo == 301 && thatObj.refNo != 301) return -1;
		if (thisObj.refNo != 301 && thatObj.refNo == 301) return 1;

		if (thisObj.refNo < thatObj.refNo) return -1;
		if (thisObj.refNo > thatObj.refNo) return  1;
		// For equal refNo the lower rank comes first, so type 3 (rank 1) precedes type 1 (rank 3).
		if (Location.typeRanks[thisObj.type] < Location.typeRanks[thatObj.type]) return -1;
		if (Location.typeRanks[thisObj.type] > Location.typeRanks[thatObj.type]) return 1;

		// The final tie-break uses the default-locale Collator, so names follow language rules
		// rather than raw char codes.
		return Collator.getInstance().compare(thisObj.name, thatObj.name);
	}
}
