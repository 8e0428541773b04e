/*
 * Holds a leaf's stars as complete Star objects, read and written as an int count followed by that
 * many star records. Stars are handled from index count-1 down to 0 in both directions, so a
 * written leaf reads back in the same order. The index accessors narrow each star's double fields
 * to float, and iteration hands out the stored objects, so changes made through them alter the
 * leaf.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Iterator;

/**
 * An octree leaf holding complete star objects.
 */
@SuppressWarnings({ "FinalClass", "SerializableClassInSecureContext", "ClassWithOnlyPrivateConstructors", "PublicInnerClass" })
public final class ObjectLeafNode extends LeafNode {

	/** Stars within the region. */
	public Star[] stars;

	/** The number of stars in the array. */
	public int count = 0;

	public ObjectLeafNode(final DataInput dis) throws IOException {
		// Only a placeholder: readFrom replaces it with an array sized exactly to the stored
		// count, so count and the array length agree after reading.
		stars = new Star[100];
		readFrom(dis);
	}

	@Override
	public final Star getStar(final int i) {
		return stars[i];
	}

	@Override
	public final Iterator iterator() {
		return new ObjectLeafIterator(this);
	}

	@Override
	public final String toString() {
		return super.toString();
	}

	@Override
	public final byte getType() {
		return 1;
	}

	// A leaf has no child nodes, so it adds only itself to a parent's descendant count.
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
		// A count of 0 gives an empty array and a leaf that the star iterator skips.
		stars = new Star[count];
		for (int i = count; --i >= 0;) {
			stars[i] = new Star(dis);
		}
	}

	@Override
	public final void writeTo(final DataOutput dos) throws IOException {
		super.writeTo(dos);
		dos.writeInt(count);
		for (int i = count; --i >= 0;) {
			stars[i].writeTo(dos);
		}
	}

	@Override
	public final int getColor(final int i) {
		return stars[i].color;
	}

	@Override
	public final float getLuminosity(final int i) {
		return (float) stars[i].luminosity;
	}

	@Override
	public final float getPositionX(final int i) {
		return (float) stars[i].getPosition().x;
	}

	@Override
	public final float getPositionY(final int i) {
		return (float) stars[i].getPosition().y;
	}

	@Override
	public final float getPositionZ(final int i) {
		return (float) stars[i].getPosition().z;
	}

	@Override
	public final float getVelocityX(final int i) {
		return (float) stars[i].getVelocity().x;
	}

	@Override
	public final float getVelocityY(final int i) {
		return (float) stars[i].getVelocity().y;
	}

	@Override
	public final float getVelocityZ(final int i) {
		return (float) stars[i].getVelocity().z;
	}
}
