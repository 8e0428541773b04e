package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * An octree leaf storing star colors and luminosities packed into 16 bits each
 * as in {@link PackedLeafNode}, and positions as 16-bit offsets from the node
 * center. The stars have no velocities.
 */
public final class BodyTableShort extends BodyTableCompressed {

	public BodyTableShort(final DataInput dis) throws IOException {
		super(dis);
	}

	@Override
	public final byte getType() {
		// Type code 5.
		return 5;
	}

	/**
	 * No velocities are stored here, so their arrays keep the zeros they were created with.
	 */
	@Override
	void readMotions(final DataInput dis) throws IOException {
		// An offset of 32767 reaches the side of the cube, half its side length from the
		// center; the side is recovered from the circumscribing radius.
		final double step = getRadius() / Math.sqrt(3) / 32767;

		for (int i = count; --i >= 0;) {
			// A radius of 10 * sqrt(3) gives a half side of 10 and a step of about 3.05e-4.
			xs[i] = (float) (center.x + step * dis.readShort());
		}
		for (int i = count; --i >= 0;) {
			ys[i] = (float) (center.y + step * dis.readShort());
		}
		for (int i = count; --i >= 0;) {
			zs[i] = (float) (center.z + step * dis.readShort());
		}
	}

	@Override
	void writeMotions(final DataOutput dos) throws IOException {
		// This must equal the step used in readMotions, or positions shift on reading.
		final double step = getRadius() / Math.sqrt(3) / 32767;
		for (int i = count; --i >= 0;) {
			// A point must lie within the cube, because an offset beyond 32767 steps wraps around
			// in the short cast. Rounding leaves an error of up to half a step.
			dos.writeShort((short) Math.round((xs[i] - center.x) / step));
		}
		for (int i = count; --i >= 0;) {
			dos.writeShort((short) Math.round((ys[i] - center.y) / step));
		}
		for (int i = count; --i >= 0;) {
			dos.writeShort((short) Math.round((zs[i] - center.z) / step));
		}
	}
}
