/*
 * Declares the per-index field accessors that every leaf kind implements, so callers can read star
 * fields by index without a Star object; the constructor's marker argument is ignored by the base.
 */
package syvidor;

/**
 * An octree node with no children.
 */
public abstract class LeafNode extends OctreeNode3 {

	public LeafNode() {
		super((byte) 0);
	}

	@Override
	public String toString() {
		return super.toString();
	}

	public abstract Star getStar(int i);
	public abstract int getColor(int i);
	public abstract float getLuminosity(int i);
	public abstract float getPositionX(int i);
	public abstract float getPositionY(int i);
	public abstract float getPositionZ(int i);
	public abstract float getVelocityX(int i);
	public abstract float getVelocityY(int i);
	public abstract float getVelocityZ(int i);
}
