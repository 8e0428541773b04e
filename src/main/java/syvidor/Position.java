/*
 * Holds a point as latitude and longitude in radians plus an elevation, range-checking the angles
 * in the constructors and setters and treating positions with equal fields as equal. It persists
 * itself as a format byte of 1 followed by latitude, longitude and elevation as doubles, the
 * layout writeTo produces and readFrom expects.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class Position implements Persistable {
	private double latitude;
	private double longitude;
	private double elevation;

	public Position() {
		this(0.0, 0.0, 0.0);
	}

	public Position(final double latitude, final double longitude, final double elevation) {
		checkLatitude(latitude);
		checkLongitude(longitude);
		this.latitude = latitude;
		this.longitude = longitude;
		this.elevation = elevation;
	}

	/**
	 * The argument must be a Position at run time or the casts throw ClassCastException; its
	 * fields are copied without re-running the range checks.
	 */
	public Position(final Location latlon) {
		this.latitude = ((Position) latlon).latitude;
		this.longitude = ((Position) latlon).longitude;
		this.elevation = ((Position) latlon).elevation;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (obj == null)
			return false;
		if (obj.getClass() != getClass())
			return false;
		final Position that = (Position) obj;
		if (this.latitude != that.latitude)
			return false;
		if (this.longitude != that.longitude)
			return false;
		if (this.elevation != that.elevation)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		int result = 17;
		long bits;
		// Each double's bit pattern is folded to an int by XORing its high and low halves, then
		// mixed in with the multiplier 31.
		bits = Double.doubleToLongBits(latitude);
		result = result * 31 + (int) (bits ^ bits >>> 32);
		bits = Double.doubleToLongBits(longitude);
		result = result * 31 + (int) (bits ^ bits >>> 32);
		bits = Double.doubleToLongBits(elevation);
		result = result * 31 + (int) (bits ^ bits >>> 32);
		return result;
	}

	@Override
	public String toString() {
		final StringBuilder sb;
		sb = new StringBuilder(100);
		// Angles are stored in radians but printed in degrees.
		sb.append("latitude = ").append(Math.toDegrees(getLatitude())).append(" degrees");
		sb.append(", longitude = ").append(Math.toDegrees(getLongitude())).append(" degrees");
		sb.append(", elevation = ").append(getElevation());
		return sb.toString();
	}

	@Override
	public void readFrom(DataInput in) throws IOException {
		byte base;
		// Any format byte other than 1 raises ByteIOException before a field changes.
		base = in.readByte();
		switch (base) {
			case 1:
				latitude = in.readDouble();
				longitude = in.readDouble();
				elevation = in.readDouble();
				break;
			default:
				throw new ByteIOException(base);
		}
	}

	@Override
	public void writeTo(DataOutput out) throws IOException {
		// Field order must match what readFrom reads back.
		out.writeByte(1);
		out.writeDouble(latitude);
		out.writeDouble(longitude);
		out.writeDouble(elevation);
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getElevation() {
		return elevation;
	}

	public void setLatitude(final double latitude) {
		checkLatitude(latitude);
		this.latitude = latitude;
	}

	public void setLongitude(final double longitude) {
		checkLongitude(longitude);
		this.longitude = longitude;
	}

	public void setElevation(final double elevation) {
		this.elevation = elevation;
	}

	private static void checkLatitude(final double latitude) {
		if (!isValidLatitude(latitude))
			throw new IllegalArgumentException("latitude=" + latitude);
	}

	private static void checkLongitude(final double longitude) {
		if (!isValidLongitude(longitude))
			throw new IllegalArgumentException("longitude=" + longitude);
	}

	private static boolean isValidLatitude(final double latitude) {
		// The range is inclusive, [-π/2, π/2] here and [-π, π] for longitude; NaN fails both
		// comparisons and is rejected.
		if (Math.PI / 2 >= latitude && latitude >= -Math.PI / 2)
			return true;
		else
			return false;
	}

	private static boolean isValidLongitude(final double longitude) {
		if (Math.PI >= longitude && longitude >= -Math.PI)
			return true;
		else
			return false;
	}
}
