/*
 * Stores a leaf's stars as parallel arrays of color, luminosity and position, with no velocity,
 * packing color and luminosity into 16 bits each in the stream. The stream holds an int count,
 * then all colors, all luminosities, and all x, y and z floats, each block handled from index
 * count-1 down to 0. Star views come from one static scratch Star that getStar overwrites, shared
 * by every packed leaf.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Iterator;

/**
 * An octree leaf storing star colors, luminosities and positions in packed
 * arrays.
 */
@SuppressWarnings("WeakerAccess")
public final class PackedLeafNode extends LeafNode {

	/**
	 * Returned by getStar for every index of every packed leaf, so a caller must copy what it
	 * needs before the next call.
	 */
	private static Star scratch = new Star();

	private int[] colors;
	private float[] luminosities;
	private float[] xs;
	private float[] ys;
	private float[] zs;

	/** The number of stars in the array. */
	int count = 0;

	public PackedLeafNode(final DataInput dis) throws IOException {
		colors = new int[1000];
		luminosities = new float[1000];
		xs = new float[1000];
		ys = new float[1000];
		zs = new float[1000];
		readFrom(dis);
	}

	@Override
	@SuppressWarnings("ClassReferencesSubclass")
	public final Star getStar(final int i) {
		final Star s = scratch;
		s.color = colors[i];
		s.setLuminosity(luminosities[i]);
		s.getPosition().set(xs[i], ys[i], zs[i]);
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

	/**
	 * Velocity is not stored, so all three velocity accessors report 0.
	 */
	@Override
	public final float getVelocityX(final int i) {
		return 0;
	}

	@Override
	public final float getVelocityY(final int i) {
		return 0;
	}

	@Override
	public final float getVelocityZ(final int i) {
		return 0;
	}

	@Override
	public final Iterator iterator() {
		return new PackedLeafIterator(this);
	}

	@Override
	public final String toString() {
		return super.toString();
	}

	@Override
	public final byte getType() {
		return 2;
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
		super.readFrom(dis);
		count = dis.readInt();
		colors = new int[count];
		luminosities = new float[count];
		xs = new float[count];
		ys = new float[count];
		zs = new float[count];

		for (int i = count; --i >= 0;) {
			final int trio = dis.readShort();
			final int color;
			if ((trio & 0x8000) != 0) {
				// With bit 15 set, the short's high byte becomes red, its low byte green, and blue
				// is 0xFF: 0x9C40 gives color 0x9C40FF.
				color = 0xFF | (0xFFFF & trio) << 8;
			} else {
				// Otherwise red is 0xFF, blue is the low byte and green is high byte - 50 + low
				// byte, so 0x3C64 (60, 100) gives green 110 and blue 100.
				final int hi = trio >>> 8;
				final int lo = trio & 0xFF;
				color = 0xFF_00_00
						| (hi - 50 + lo << 8 | lo);
			}
			colors[i] = color;
		}
		for (int i = count; --i >= 0;) {
			// The 16 stored bits become the upper mantissa and exponent bits
			final int auxiliary = 0x3_0000 | (0xFFFF & dis
					.readShort());
			// Shifting by 13 moves 0x3_0000 to 0x6000_0000, the same bits writeTo's assertion
			// checks, and leaves the low 13 mantissa bits zero.
			luminosities[i] = Float.intBitsToFloat(auxiliary << 13);
		}
		for (int i = count; --i >= 0;) {
			xs[i] = dis.readFloat();
		}
		for (int i = count; --i >= 0;) {
			ys[i] = dis.readFloat();
		}
		for (int i = count; --i >= 0;) {
			zs[i] = dis.readFloat();
		}
	}

	@Override
	public final void writeTo(final DataOutput dos) throws IOException {
		super.writeTo(dos);
		dos.writeInt(count);
		for (int i = count; --i >= 0;) {
			final int quadruple = colors[i];
			final int lo = (quadruple >>> 8) & 0xFF;
			final int hi = (quadruple) & 0xFF;
			// Inverts the color decoding: blue 255 writes red and green as the short, otherwise
			// green + 50 - blue goes in the high byte, so green 110 and blue 100 write 0x3C64.
			final short c = hi == 255 ? (short) (quadruple >>> 8) : (short) ((lo + 50 - hi) << 8 | hi);
			dos.writeShort(c);
		}
		for (int i = count; --i >= 0;) {
			final float lum = luminosities[i];
			final int auxiliary = Float.floatToRawIntBits(lum);
			assert auxiliary > 0x6000_0000 : lum;

			// Keeps float bits 13 to 28 and drops the low 13 mantissa bits, so a value read back
			// can differ from the one written.
			final short f = (short) (auxiliary >>> 13);
			dos.writeShort(f);
		}
		for (int i = count; --i >= 0;) {
			dos.writeFloat(xs[i]);
		}
		for (int i = count; --i >= 0;) {
			dos.writeFloat(ys[i]);
		}
		for (int i = count; --i >= 0;) {
			dos.writeFloat(zs[i]);
		}
	}
}
