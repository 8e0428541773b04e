package syvidor;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The stars of a catalog down to one magnitude, kept in an octree.
 */
public final class MagnitudeBand {

	/** The apparent magnitude of the brightest star in the band, as seen from the sun. */
	public double minimumMagnitude;
	/** The root of the octree. */
	public OctreeNode3 bands;
	/** The stars of the octree. */
	public List starList;

	MagnitudeBand(DataInput in) throws IOException {
		// Stored as a float and widened to double.
		minimumMagnitude = in.readFloat();
		// The type byte picks the node class; an unknown byte throws before any star is read.
		byte type = in.readByte();
		switch (type) {
			case 0:
				bands = new BranchNode(in);
				break;
			case 1:
				bands = new ObjectLeafNode(in);
				break;
			case 2:
				bands = new PackedLeafNode(in);
				break;
			case 3:
				bands = new BodyTableFull(in);
				break;
			case 4:
				bands = new BodyTableCompressed(in);
				break;
			case 5:
				bands = new BodyTableShort(in);
				break;
			default:
				throw new ByteIOException(type);
		}
		// All stars are copied once at load, in the order of the octree iterator.
		starList = new ArrayList(bands.getStarCount());
		for (Iterator i = bands.iterator(); i.hasNext();) {
			starList.add(i.next());
		}
	}

	public final String toString() {
		return "magnitude " + minimumMagnitude + ": " + starList.size() + " stars";
	}
}
