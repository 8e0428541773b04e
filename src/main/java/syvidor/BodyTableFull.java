/*
 * Holds the stars of one octree leaf as parallel arrays, one per property, filled from a DataInput
 * in the constructor. readFrom reads the inherited header, then the count, allocates every array,
 * and calls readColorsAndLuminosities and then readMotions. writeTo emits the same fields in the
 * same order, so a subclass that changes the stored format overrides the matching read and write
 * hooks together. The accessors read the arrays by index; getStar copies an entry into a shared
 * Star, and iterator copies each entry into a new one.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * An octree leaf storing star colors, luminosities, positions and velocities
 * in arrays at full precision.
 */
public class BodyTableFull extends LeafNode {

	/**
	 * Shared by every instance: each getStar call overwrites it, so a caller must copy what it
	 * needs before the next call.
	 */
	private static Star scratch = new Star();

	int[] colors;
	float[] luminosities;
	float[] xs;
	float[] ys;
	float[] zs;
	private float[] vxs;
	private float[] vys;
	private float[] vzs;

	/** The number of stars in the arrays. */
	int count = 0;

	/**
	 * The overridden read hooks run here, during construction, before any subclass constructor
	 * body.
	 */
	public BodyTableFull(final DataInput dis) throws IOException {
		readFrom(dis);
	}

	/** Copies the values of star <var>i</var> into <var>s</var>. */
	private void fill(final Star s, final int i) {
		s.color = colors[i];
		s.setLuminosity(luminosities[i]);
		s.getPosition().set(xs[i], ys[i], zs[i]);
		s.getVelocity().set(vxs[i], vys[i], vzs[i]);
	}

	@Override
	public final Star getStar(final int i) {
		final Star s = scratch;
		fill(s, i);
		return s;
	}

	@Override
	public final int getColor(final int i) {
		return colors[i];
	}

	@Override
	public final float getLuminosity(final int i) {
		return luminosities[i];
	}

	@Override
	public final float getPositionX(final int i) {
		return xs[i];
	}

	@Override
	public final float getPositionY(final int i) {
		return ys[i];
	}

	@Override
	public final float getPositionZ(final int i) {
		return zs[i];
	}

	@Override
	public final float getVelocityX(final int i) {
		return vxs[i];
	}

	@Override
	public final float getVelocityY(final int i) {
		return vys[i];
	}

	@Override
	public final float getVelocityZ(final int i) {
		return vzs[i];
	}

	/** Yields a star of its own for each entry. */
	@Override
	public final Iterator iterator() {
		final ArrayList list = new ArrayList(count);
		for (int i = 0; i < count; ++i) {
			final Star s = new Star();
			fill(s, i);
			list.add(s);
		}
		return list.iterator();
	}

	@Override
	public final String toString() {
		return super.toString();
	}

	@Override
	public byte getType() {
		// The leaf kind tag; the subclasses that pack colors or positions return 4 and 5.
		return 3;
	}

	@Override
	public final int getDescendantCount() {
		return 0;
	}

	@Override
	public final int getStarCount() {
		return count;
	}

	@Override
	public final void readFrom(final DataInput dis) throws IOException {
		// The header comes first because BodyTableShort's readMotions turns stored offsets into
		// positions using the node's center and radius.
		super.readFrom(dis);
		count = dis.readInt();
		colors = new int[count];
		luminosities = new float[count];
		xs = new float[count];
		ys = new float[count];
		zs = new float[count];
		vxs = new float[count];
		vys = new float[count];
		vzs = new float[count];

		readColorsAndLuminosities(dis);
		readMotions(dis);
	}

	void readColorsAndLuminosities(final DataInput dis) throws IOException {
		// Every block runs from the last index down to the first, and the write hooks use the same
		// order, so a round trip keeps each star at its index; for count 3 the order is 2, 1, 0.
		for (int i = count; --i >= 0;) {
			colors[i] = dis.readInt();
		}
		for (int i = count; --i >= 0;) {
			luminosities[i] = dis.readFloat();
		}
	}

	void readMotions(final DataInput dis) throws IOException {
		for (int i = count; --i >= 0;) {
			xs[i] = dis.readFloat();
		}
		for (int i = count; --i >= 0;) {
			ys[i] = dis.readFloat();
		}
		for (int i = count; --i >= 0;) {
			zs[i] = dis.readFloat();
		}
		for (int i = count; --i >= 0;) {
			vxs[i] = dis.readFloat();
		}
		for (int i = count; --i >= 0;) {
			vys[i] = dis.readFloat();
		}
		for (int i = count; --i >= 0;) {
			vzs[i] = dis.readFloat();
		}
	}

	@Override
	public final void writeTo(final DataOutput dos) throws IOException {
		super.writeTo(dos);
		// The count must precede the blocks so that readFrom can size the arrays before filling
		// them.
		dos.writeInt(count);
		writeColorsAndLuminosities(dos);
		writeMotions(dos);
	}

	void writeColorsAndLuminosities(final DataOutput dos) throws IOException {
		for (int i = count; --i >= 0;) {
			dos.writeInt(colors[i]);
		}
		for (int i = count; --i >= 0;) {
			dos.writeFloat(luminosities[i]);
		}
	}

	void writeMotions(final DataOutput dos) throws IOException {
		for (int i = count; --i >= 0;) {
			dos.writeFloat(xs[i]);
		}
		for (int i = count; --i >= 0;) {
			dos.writeFloat(ys[i]);
		}
		for (int i = count; --i >= 0;) {
			dos.writeFloat(zs[i]);
		}
		for (int i = count; --i >= 0;) {
			dos.writeFloat(vxs[i]);
		}
		for (int i = count; --i >= 0;) {
			dos.writeFloat(vys[i]);
		}
		for (int i = count; --i >= 0;) {
			dos.writeFloat(vzs[i]);
		}
	}
}
