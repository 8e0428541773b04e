/*
 * Reads, writes and counts an octree branch with eight children, each stored in the stream after a
 * one-byte type tag that chooses the child class when reading. Slots go from index 7 down to 0 in
 * both readFrom and writeTo, so a written tree reads back into the same slots. Star iteration over
 * the subtree is handed to the depth-first star iterator.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Iterator;

/**
 * An octree node with eight child nodes.
 */
@SuppressWarnings({ "FinalClass", "SerializableClassInSecureContext", "PublicInnerClass", "ClassWithOnlyPrivateConstructors" })
public final class BranchNode extends OctreeNode3 {

	/** Child nodes. */
	public OctreeNode3[] children;

	public BranchNode(final DataInput dis) throws IOException {
		super((byte) 0);
		// The array has to exist before readFrom, which fills all eight slots and recurses
		// whenever a tag is 0.
		children = new OctreeNode3[8];
		readFrom(dis);
	}

	@Override
	public Iterator iterator() {
		return new StarIterator(this);
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public byte getType() {
		return 0;
	}

	@Override
	public int getDescendantCount() {
		int result = 0;
		// Each child counts itself plus its own descendants: eight leaves give 8, and if one of
		// them is instead a branch of eight leaves the total is 7 + (1 + 8) = 16.
		for (int c = 8; --c >= 0;) {
			result += 1 + children[c].getDescendantCount();
		}
		return result;
	}

	@Override
	public int getStarCount() {
		int i = 0;
		for (int c = 8; --c >= 0;) {
			i += children[c].getStarCount();
		}
		return i;
	}

	@Override
	public void readFrom(final DataInput dis) throws IOException {
		super.readFrom(dis);
		for (int c = 8; --c >= 0;) {
			switch (dis.readByte()) {
				case 0:
					children[c] = new BranchNode(dis);
					break;
				case 1:
					children[c] = new ObjectLeafNode(dis);
					break;
				case 2:
					children[c] = new PackedLeafNode(dis);
					break;
				case 3:
					children[c] = new BodyTableFull(dis);
					break;
				case 4:
					children[c] = new BodyTableCompressed(dis);
					break;
				case 5:
					children[c] = new BodyTableShort(dis);
					break;
				default:
					throw new AssertionError();
			}
		}
	}

	@Override
	public void writeTo(final DataOutput dos) throws IOException {
		super.writeTo(dos);
		for (int c = 8; --c >= 0;) {
			dos.writeByte(children[c].getType());
			children[c].writeTo(dos);
		}
	}
}
