package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * An octree leaf storing star positions and velocities in arrays, with colors
 * and luminosities packed into 16 bits each as in {@link PackedLeafNode}.
 */
public class BodyTableCompressed extends BodyTableFull {

	public BodyTableCompressed(final DataInput dis) throws IOException {
		super(dis);
	}

	@Override
	public byte getType() {
		// Type code 4, as against 3 for BodyTableFull and 5 for BodyTableShort.
		return 4;
	}

	@Override
	void readColorsAndLuminosities(final DataInput dis) throws IOException {
		for (int i = count; --i >= 0;) {
			// readShort sign-extends, and the top bit selects which of the two colour encodings
			// follows.
			final int trio = dis.readShort();
			final int color;
			if ((trio & 0x8000) != 0) {
				// The 16 bits fill bits 8 to 23 of the colour, and the low byte is set to 0xFF.
				color = 0xFF | (0xFFFF & trio) << 8;
			} else {
				final int hi = trio >>> 8;
				final int lo = trio & 0xFF;
				// Parsed as ((hi - 50 + lo) << 8) | lo. For hi = 60 and lo = 10 the colour is
				// 0xFF140A.
				color = 0xFF_00_00
						| (hi - 50 + lo << 8 | lo);
			}
			colors[i] = color;
		}
		for (int i = count; --i >= 0;) {
			// The 16 stored bits become the upper mantissa and exponent bits
			final int auxiliary = 0x3_0000 | (0xFFFF & dis
					.readShort());
			luminosities[i] = Float.intBitsToFloat(auxiliary << 13);
		}
	}

	@Override
	void writeColorsAndLuminosities(final DataOutput dos) throws IOException {
		for (int i = count; --i >= 0;) {
			final int quadruple = colors[i];
			final int lo = (quadruple >>> 8) & 0xFF;
			final int hi = (quadruple) & 0xFF;
			// A low byte of 255 selects the 16-bit form. Otherwise this inverts the reader:
			// 0xFF140A is written back as 60 << 8 | 10.
			final short c = hi == 255 ? (short) (quadruple >>> 8) : (short) ((lo + 50 - hi) << 8 | hi);
			dos.writeShort(c);
		}
		for (int i = count; --i >= 0;) {
			final float lum = luminosities[i];
			final int auxiliary = Float.floatToRawIntBits(lum);
			// Keeps bits 13 to 28 of the float. The lower 13 mantissa bits are truncated, and on
			// reading, the sign comes back as 0 and bits 29 and 30 as 1.
			final short f = (short) (auxiliary >>> 13);
			dos.writeShort(f);
		}
	}
}
