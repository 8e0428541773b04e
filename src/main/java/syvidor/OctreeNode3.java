package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A cuboid region of space, intended to contain other nodes. {@code Iterator}s
 * are provided which yield an instance of the node contents.
 */
public abstract class OctreeNode3 implements Persistable, Iterable {

	/**
	 * Cartesian coordinates of the region center.
	 */
	public MutableVector3 center;
	/** Length of the region side. */
	private double size;

	/**
	 * Constructs an octree node at the origin with unit side length; the
	 * argument is not used.
	 */
	public OctreeNode3(final byte marker) {
		this();
	}

	/**
	 * Constructs an octree node at the origin with unit side length.
	 */
	private OctreeNode3() {
		this(new MutableVector3(0, 0, 0));
	}

	/**
	 * Constructs an octree node with the specified center and unit side length.
	 */
	private OctreeNode3(final MutableVector3 center) {
		this.center = center;
		// The side length stays 1 until readFrom replaces it.
		size = 1;
	}

	@Override
	@SuppressWarnings({ "FinalizeDoesntCallSuperFinalize", "EmptyMethod" })
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public String toString() {
		final StringBuilder s = new StringBuilder(128);
		// For a branch this walks the whole subtree twice, once to count descendants and once to
		// count stars.
		s.append("descendants = ").append(getDescendantCount());
		s.append(", stars = ").append(getStarCount());
		s.append(", length = ").append(size);
		s.append(", center = ").append(center);
		return s.toString();
	}

	/**
	 * Returns an integer tag indicating the node type.
	 *
	 * @return the concrete class tag
	 */
	public abstract byte getType();

	/**
	 * Returns the number of descendant nodes.
	 *
	 * @return the descendant count
	 */
	public abstract int getDescendantCount();

	/**
	 * Returns the number of stars directly held by this node and all
	 * descendants.
	 *
	 * @return the star count
	 */
	public abstract int getStarCount();

	/**
	 * Returns the node's circumscribing radius.
	 *
	 * @return the circumscribing radius
	 */
	public final double getRadius() {
		// Half the space diagonal of a cube with this side, so the sphere reaches all eight
		// corners. For size 2 this is 0.5 * 1.732 * 2, about 1.732.
		return 0.5 * Math.sqrt(3) * size;
	}

	@Override
	public void readFrom(final DataInput dis) throws IOException {
		// The header layout is the center vector, then the side as a double. Subclasses call this
		// first and append their own fields, and writeTo must write the same sequence.
		center = new MutableVector3(dis);
		size = dis.readDouble();
	}

	@Override
	public void writeTo(final DataOutput dos) throws IOException {
		center.writeTo(dos);
		dos.writeDouble(size);
	}
}
