package syvidor;

import java.io.DataInput;
import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A star catalog as bands of magnitude, brightest first; iterates over the stars of all bands.
 */
public final class MagnitudeBandSet implements Iterable {

	public MagnitudeBand[] magnitudeBands;

	/** Reads the band count and then each band. */
	public MagnitudeBandSet(DataInput in) throws IOException {
		// A negative count makes the array allocation throw before any band is read.
		magnitudeBands = new MagnitudeBand[in.readInt()];
		for (int i = 0; i < magnitudeBands.length; i++) {
			magnitudeBands[i] = new MagnitudeBand(in);
		}
	}

	public final Iterator iterator() {
		return new Iterator() {
			private int band = 0;
			private Iterator stars = null;

			public boolean hasNext() {
				// Loops past empty bands, so hasNext is true only while a star is left; band
				// counts the bands already opened.
				while (stars == null || !stars.hasNext()) {
					if (band >= magnitudeBands.length) {
						return false;
					}
					stars = magnitudeBands[band++].starList.iterator();
				}
				return true;
			}

			public Object next() {
				// hasNext is called first because it is what moves on to the next band.
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				return stars.next();
			}
		};
	}

	public final String toString() {
		return getClass().getName();
	}
}
