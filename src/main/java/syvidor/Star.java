/*
 * Holds one star's name, type code, packed color, luminosity, mass, radius, position, velocity and
 * an attribute record, serialized as a fixed field sequence followed by that record. Luminosity,
 * mass and radius are kept as doubles but written as floats, and their setters reject values a
 * float cannot carry. The color int carries red, green and blue bytes plus a top byte that
 * getColorIndex uses as a fraction of the green channel; that index then feeds the temperature
 * estimate.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A sample of light within an octree leaf.
 */
@SuppressWarnings("MultiplyOrDividePowerOfTwo")
public class Star implements Persistable, Body4 {

	@Override
	@SuppressWarnings("contracts.OverridingParameterWithWeakerPrecondition")
	public final void transform(final AxisRotation rotation) {
		// Both vectors are rotated together, so velocity stays in the same frame as position.
		position.transform(rotation);
		velocity.transform(rotation);
	}

	@Override
	@SuppressWarnings("contracts.OverridingParameterWithWeakerPrecondition")
	public final void add(final Consumer consumer) {
		position.add(consumer);
		velocity.add(consumer);
	}


	public String name;
	private byte type; // basic body type
	public int color;
	public double luminosity;
	private double mass;
	public double radius;

	/**
	 * Created by field initializers, so these exist before the DataInput constructor's readFrom
	 * call fills them.
	 */
	private MutableVector3 position = new MutableVector3();
	private Vector32 velocity = new Vector32();

	private ObjectInfo attributes = new DefaultStarAttributes();

	public Star() {
		name = "";
		type = BodyType.OBJECT.code;
		color = 0;
		setLuminosity(0);
		setMass(0);
		setRadius(0);
	}

	public Star(final DataInput dis) throws IOException {
		// Bypasses the no-argument defaults: every field comes from the stream, and luminosity,
		// mass and radius are assigned directly rather than through the range-checked setters.
		readFrom(dis);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public String toString() {
		final StringBuilder s = new StringBuilder();

		s.append(name);
		s.append(": type=").append(type);
		s.append(", color=").append(getRed2()).append("/").append(getGreen2()).append(":").append((color >>> 24)).append("/").append(getBlue2());
		s.append(", luminosity=").append(luminosity);
		s.append(", mass=").append(mass);
		s.append(", radius=").append(radius);
		s.append(", position=").append(position);
		s.append(", velocity=").append(velocity);

		return s.toString();
	}

	@Override
	public final void readFrom(final DataInput dis) throws IOException {
		// Field order must match writeTo exactly: UTF name, type byte, color int, luminosity, mass
		// and radius floats, position and velocity as three floats each, then the attribute
		// record.
		name = dis.readUTF();
		type = dis.readByte();
		color = dis.readInt();
		luminosity = dis.readFloat();
		mass = dis.readFloat();
		radius = dis.readFloat();
		position.set(dis.readFloat(), dis.readFloat(), dis.readFloat());
		velocity.set(dis.readFloat(), dis.readFloat(), dis.readFloat());

		attributes.readFrom(dis);
	}

	@Override
	public final void writeTo(final DataOutput dos) throws IOException {
		dos.writeUTF(name);
		dos.writeByte(type);
		dos.writeInt(color);
		// Narrowing to float loses precision; values accepted by the setters stay within float
		// range, so they do not become infinite here.
		dos.writeFloat((float) luminosity);
		dos.writeFloat((float) mass);
		dos.writeFloat((float) radius);
		dos.writeFloat((float) position.x);
		dos.writeFloat((float) position.y);
		dos.writeFloat((float) position.z);
		dos.writeFloat((float) velocity.x);
		dos.writeFloat((float) velocity.y);
		dos.writeFloat((float) velocity.z);

		attributes.writeTo(dos);
	}

	@Override
	public final String describe() {
		return name;
	}
	@Override
	public final BodyType getType() {
		return BodyType.fromCode(type);
	}
	@Override
	public final int getColor() {
		return color;
	}
	@Override
	public final double getLuminosity() {
		return luminosity;
	}
	@Override
	public final double getMass() {
		return mass;
	}
	@Override
	public final double getRadius() {
		return radius;
	}
	@Override
	public final MutableVector3 getPosition() {
		return position;
	}
	@Override
	public final Vector32 getVelocity() {
		return velocity;
	}

	public final short getCatalogId() {
		return attributes.getStartYear();
	}
	public final short getFlags() {
		return attributes.getEndYear();
	}
	public final String getDesignation() {
		return attributes.getName();
	}
	public final String getComment() {
		return attributes.getDescription();
	}
	public final String getSource() {
		return attributes.getCatalogId();
	}
	public final String getNote() {
		return attributes.getSource();
	}
	public final int getPriority() {
		return attributes.getRank();
	}
	public final int getRank() {
		return attributes.getSize();
	}
	public final short getGroup() {
		return attributes.getPriority();
	}
	public final short getSubgroup() {
		return attributes.getLevel();
	}
	public final byte getLevel() {
		return attributes.getKind();
	}
	public final long getEpoch() {
		return attributes.getSerial();
	}

	public final void setLuminosity(final double lum) {
		// The negated test also rejects NaN, since every comparison with NaN is false: -1 and 1e39
		// throw, while 0 and Float.MAX_VALUE pass.
		if (!(0 <= lum && lum <= Float.MAX_VALUE)) {
			throw new IllegalArgumentException(String.valueOf(lum));
		}
		luminosity = lum;
	}

	public final void setMass(final double mass) {
		if (!(0 <= mass && mass <= Float.MAX_VALUE)) {
			throw new IllegalArgumentException(String.valueOf(mass));
		}
		this.mass = mass;
	}

	public final void setRadius(final double radius) {
		if (!(0 <= radius && radius <= Float.MAX_VALUE)) {
			throw new IllegalArgumentException(String.valueOf(radius));
		}
		this.radius = radius;
	}

	// Color index derived from the green channel, refined by the top byte of
	// the color value
	public final double getColorIndex() {
		// The top color byte adds a fraction of one green step: green 200 with top byte 128 gives
		// 200.5.
		final double x_value = getGreen2() + (double) (color >>> 24) / 256.0;
		final double i;
		// Blue at 255 uses one linear scale, e.g. x 245 gives 0.25; otherwise red is expected at
		// 255 and the scale depends on x, e.g. x 223 gives (243 - 223) / 20 = 1.0 and x 197 gives
		// (297 - 197) / 50 = 2.0.
		if (getBlue2() == 255) {
			i = (x_value - 225.0) / 80.0;
		} else {
			assert getRed2() == 255 : "red=" + getRed2() + ", green=" + getGreen2() + ":" + (color >>> 24) + ", blue=" + getBlue2();
			if (x_value >= 207.0) {
				i = (243 - x_value) / 20;
			} else {
				i = (297 - x_value) / 50;
			}
		}
		return i;
	}

	/**
	 * Returns the temperature estimated from the color index.
	 *
	 * @return the temperature
	 */
	public final double getTemperature() {
		final double i = getColorIndex();
		final double t;
		// At -0.1 both fits give about 11573, so the estimate is continuous across the switch;
		// index 0 gives about 10125 and -0.2 gives about 19573.
		if (i <= -0.1) {
			t = temperatureFromCoolIndex(i);
		} else {
			t = temperatureFromHotIndex(i);
		}
		return t;
	}

	/**
	 * @param i the color index, at most -0.1
	 * @return the estimated temperature
	 */
	private static double temperatureFromCoolIndex(final double i) {
		assert i <= -0.1 : i;
		// A linear fit
		return 3572.817754593323 - i * 80000.0;
	}

	/**
	 * @param i the color index, at least -0.1
	 * @return the estimated temperature
	 */
	private static double temperatureFromHotIndex(final double i) {
		assert i >= -0.1 : i;
		return 4600.0 * (1.0 / ((0.92 * i) + 1.700)
				+ 1.0 / ((0.92 * i) + 0.620));
	}

	public final double getAbsoluteMagnitude() {
		return 4.83 - 2.5 * MathUtil.log10(luminosity * 2.612330198537095E-27);
	}

	/**
	 * Red is bits 16 to 23, green bits 8 to 15 and blue bits 0 to 7; bits 24 to 31 are read
	 * separately as the fractional byte.
	 */
	private int getRed2() {
		return (color >>> 16) & 0xFF;
	}

	private int getGreen2() {
		return (color >>> 8) & 0xFF;
	}

	private int getBlue2() {
		return (color) & 0xFF;
	}
}
