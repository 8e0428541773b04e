package syvidor;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Natural ordering compares only star.number, so nodes with equal numbers compare as
 * equal.
 */
public final class Body extends BodySystem implements Comparable
// A node of the particle tree.  It consists of a CelestialBody plus an array of the
// roots of its child subsystems.  When the array is full it is replaced with one
// twice as large (at least 10 elements).
// Each node's childCount field is the number of children ***plus one***; element 0
// stands for the node's own star.
{
//	------
// * PUBLIC DATA *
//	------
	public CelestialBody star;
	/**
	 * Always at least 1 after construction, because slot 0 stands for the star rather than a
	 * child.
	 */
	public int childCount;
	/**
	 * A node is a root exactly when parent.star is null; addChild and removeChildAt keep this
	 * link in step with the children array.
	 */
	public ParticleSystem parent = new ParticleSystem();
	public StateVectors2 state = new StateVectors2();
	public EllipticElements orbit = new EllipticElements();
	public IntSequence appearance = new IntSequence();
	boolean interacting = false;
//	------
	public Body()
	{
		this(new CelestialBody(), 10);
	}
	/**
	 * Capacity 1 holds only slot 0; the first addChild grows the array to 10.
	 */
	public Body(byte dummy) // node with room for its own star only
	{
		this(new CelestialBody(), 1);
	}
	public Body(CelestialBody star)
	{
		this(star, 10);
	}
	public Body(CelestialBody system, int initCapacity)
	{
		star = system;
		children = new Body[initCapacity];
		childCount = 1;
	}

	@Override
	public final void transform(AxisRotation colour)
	{
		star.transform(colour);
		// Counting down with the pre-decrement stops before index 0, so the star is never visited
		// twice.
		for (int i = childCount; --i > 0;)
			children[i].transform(colour);
		// Root nodes have no parent, so their relative state and orbit are meaningless and
		// skipped.
		if (!isRoot())
		{
			parent.transform(colour);

			state.accept(colour);
			orbit.accept(colour);
		}
	}
	@Override
	public final void add(Consumer v)
	// Pass the whole tree of particles to the given visitor.
	{
		star.add(v);
		for (int i = childCount; --i > 0;)
			children[i].add(v);
		if (!isRoot())
			parent.add(v);
	}

	public final void update(DoubleSource src)
	// Pass the star and the whole subsystem of children to the given source.
	{
		star.accept(src);
		for (int i = childCount; --i > 0;)
			children[i].update(src);
	}

	@Override
	public final int getChildCount()
	// Returns the number of children plus one.
	{
		return childCount;
	}

	@Override
	public final boolean isPassive()
	// Returns whether the child count is zero.
	{
		// With childCount never below 1 through this class's methods, this stays false.
		return (childCount == 0);
	}
	public final boolean isAlone()
	// Returns whether the node has no children.
	{
		return (childCount == 1);
	}

	@Override
	public final Component2 getChild(int i)
	// Returns the ith child particle.
	// * Element 0 is the node's own star.
	{
		assert 0 <= i && i < childCount : i;

		// Slot 0 of children is never written, so the star must come from its own field.
		return (i == 0 ? star : children[i]);
	}

	public final CelestialBody getStar()
	// Returns the star/planet in the node.
	{
		return star;
	}
	public final Body getChild2(int i)
	// Returns the root of the ith child subsystem.
	{
		// Index 0 is excluded because it is the star, not a child Body.
		assert 0 < i && i < childCount : i;

		return children[i];
	}

	public final Body getParent()
	// Returns the parent of the particle.
	{
		return parent.star;
	}
	public final boolean isRoot()
	// Returns whether the node is the root of its own subsystem ('detached').
	{
		return (parent.star == null);
	}

	public final boolean isDescendantOf(Body subsys)
	// Returns whether the particle is a descendent of the given body.
	{
		return (subsys != null && subsys.isAncestorOf(this));
	}

	public final boolean isAncestorOf(Body node)
	// Returns whether the particle is an ancestor of the
	// given body.
	{
		// Walks up the parent chain, so a node is never its own ancestor.
		while (node != null)
			if (node.parent.star == this)
				return true;
			else
				node = node.parent.star;

		return false;
	}

	public final double getPeriod()
	// Returns how long one orbit takes, in seconds.
	// An unbound orbit gives positive infinity.
	{
		// Period is 2π·sqrt(a³/μ); for example a = 1 and μ = 4π² gives 1.
		return (Math.abs(orbit.eccentricity) < 1.0
			? 6.283185307179586*Math.sqrt(orbit.semiMajorAxis*orbit.semiMajorAxis*orbit.semiMajorAxis / getGravitationalParameter())
			: Double.POSITIVE_INFINITY);
	}
	public final double getMeanMotion()
	// Returns how fast the orbit goes, in radians per second.
	{
		double a = orbit.semiMajorAxis;

		// The absolute value of μ keeps the root real when interaction makes μ negative.
		return Math.sqrt(Math.abs(getGravitationalParameter()) / (a*a*a));
	}
	public final double getEccentricLongitude()
	// Returns the eccentric longitude the orbit uses.
	// It is wrapped into range only for a bound orbit.
	{
		double longitude = orbit.periapsisLongitude + orbit.getEccentricAnomaly();

		if (Math.abs(orbit.eccentricity) < 1.0)
			longitude = MathUtil2.wrapAngle(longitude);

		return longitude;
	}

	public final boolean hasOrbit()
	// Returns whether the particle's orbit is well-defined.
	{
		return orbit.isValid();
	}

	public final double getGravitationalParameter()
	// Returns the gravitational constant times the sum of the particle's mass and
	// the parent particle's mass, corrected for their reciprocal interaction if relevant.
	// The orbit of any particle is defined relative to its parent.
	{
		// With a passive parent, only this particle's own mass counts.
		if (parent.isPassive())
			return 6.6725985e-11*getMass();
		else
		{
			double mu = 6.6725985e-11*(getMass() + parent.getMass());

			if (interacting)
			{
				double alpha;

				alpha = parent.getLuminosity();
				assert alpha >= 0.0 : alpha;
				if (alpha > 0.0)
					mu -= getArea()*alpha;

				alpha = getLuminosity();
				assert alpha >= 0.0 : alpha;
				if (alpha > 0.0)
					mu -= parent.getArea()*alpha;
			}

			return mu;
		}
	}

	public final void setSemiMajorAxis(double value)
	// sets the semi-major axis which the orbit uses.
	{
		orbit.setSemiMajorAxis(value);
	}
	public final void setEccentricity(double value)
	// sets the eccentricity which the orbit uses.
	{
		orbit.setEccentricity(value);
	}
	public final void setInclination(double value)
	// sets the inclination which the orbit uses.
	{
		orbit.setInclination(value);
	}
	public final void setAscendingNode(double value)
	// sets the asc. node which the orbit uses.
	{
		orbit.setAscendingNode(value);
	}
	public final void setArgumentOfPeriapsis(double value)
	// sets the peri. long. which the orbit uses.
	{
		orbit.setLongitudeOfPerigee(value);
	}
	public final void setTrueLongitude(double value)
	// Sets the true longitude which the orbit uses.
	{
		orbit.setTrueLongitude(value);
	}
	public final void setMeanLongitude(double value)
	// Sets the mean longitude which the orbit uses.
	{
		orbit.setMeanLongitude(value);
	}

	public final void setTrueAnomaly(double value)
	// sets the true anomaly which the orbit uses.
	{
		orbit.setTrueAnomaly(value);
	}
	public final void setMeanAnomaly(double value)
	// sets the mean anomaly which the orbit uses.
	{
		orbit.setMeanAnomaly(value);
	}


	private void updateRelativeState()
	// Updates the state vectors relative to the parent particle
	// from the absolute position and velocity.
	{
		if (parent.isPassive())
		{
			// NaN marks the relative state as undefined when there is no active parent.
			state.position.setComponents(Double.NaN, Double.NaN, Double.NaN);
			state.velocity.setComponents(Double.NaN, Double.NaN, Double.NaN);
		}
		else
		{
			ReadablePosition pos = getPosition(),
				parentPos = parent.getPosition();

			state.position.setComponents(
				pos.getX() - parentPos.getX(),
				pos.getY() - parentPos.getY(),
				pos.getZ() - parentPos.getZ()
			);
			// Velocity is copied and then reduced, so state.velocity ends as own minus parent
			// velocity.
			state.velocity.copyFrom(getVelocity());
			state.velocity.subtract(parent.getVelocity());
		}
	}
	public final void updateOrbitFromState()
	// Updates the node's orbit elements from the relative state vectors.
	{
		orbit.updateFromState(getGravitationalParameter(), state);
	}

	public final void refreshState()
	// Updates the relative state vectors from the absolute position and velocity,
	// then the orbit elements from them.
	{
		updateRelativeState();
		// Must follow updateRelativeState, because the orbit is fitted to the fresh relative
		// vectors.
		updateOrbitFromState();
	}

	public final void syncState()
	// Updates the particle's absolute position and velocity
	// from the state's relative position and velocity.
	{
		// Absolute value equals parent value plus relative offset; this inverts
		// updateRelativeState.
		getPosition().copyFrom(parent.getPosition());
		getPosition().add(state.position);

		getVelocity().copyFrom(parent.getVelocity());
		getVelocity().add(state.velocity);
	}

	public final void resetFromOrbit()
	// Updates the node's state vectors and particle from the orbit elements.
	{
		state.setFromElements(getGravitationalParameter(), orbit);

		// The relative state must be rebuilt from the orbit before the absolute vectors are
		// derived.
		syncState();
	}

	public final void addChild(Body child)
	// Adds the root of a new child subsystem to the node.
	// The new subsystem should already be ready for attachment.
	{
		// A child may have only one parent, so it must be detached first.
		assert child.isRoot() : child;

		if (childCount == children.length)
			ensureChildCapacity(Math.max(childCount << 1, 10));
		children[childCount++] = child;

		child.parent.setOrbit(this);
	}

	public final void insertChild(int i, Body child)
	// Inserts the root of a new child subsystem to the given position in the array of children.
	// The new subsystem should already be ready for attachment.
	{
		// Index childCount appends at the end; 0 is refused because it is the star's slot.
		assert 0 < i && i <= childCount : i;
		assert child.isRoot() : child;

		if (childCount == children.length)
			ensureChildCapacity(Math.max(childCount << 1, 10));
		// Shifts elements i up to childCount-1 one place right; this must happen before writing
		// slot i.
		System.arraycopy(children, i, children, i+1, childCount-i);
		++childCount;
		children[i] = child;

		child.parent.setOrbit(this);
	}

	public final void removeAllChildren()
	// Removes all child particles from the subsystem.
	{
		for (int i = childCount; --i > 0;)
		{
			Body child = getChild2(i);
			assert !child.isRoot() : child;
			// Only the parent link is cleared; stale references remain in the array above index 0.
			child.parent.setOrbit(null);
		}
		childCount = 1;
	}

	public final Body removeChildAt(int i)
	// Removes the root of the given child subsystem and returns it.
	{
		assert 0 < i && i < childCount : i;

		Body child = getChild2(i);
		assert !child.isRoot() : child;

		// Shifts the tail left over slot i, so the order of the remaining children is kept.
		System.arraycopy(children, i+1, children, i, childCount-i-1);
		--childCount;

		child.parent.setOrbit(null);
		return child;
	}

	public final int removeChild(Body child)
	// Removes the named child from the subsystem and returns its index,
	// Or -1 if there was no such child index.
	{
		int i;

		// Index 0 is never returned, so values above 0 mean the child was found.
		if ((i = indexOfChild(child)) > 0)
			removeChildAt(i);

		return i;
	}

	public final void moveChild(int from, int to)
	// Move the root of a child subsystem from one position to another.
	{
		assert 0 < from && from < childCount : from;
		assert 0 < to && to < childCount : to;

		if (to != from)
		{
			Body tmp = children[from];

			// Shifts the elements between the two positions by one place, then drops the saved
			// child into the gap.
			if (to > from)
				System.arraycopy(children, from+1, children, from, to-from);
			else
				System.arraycopy(children, to, children, to+1, from-to);
			children[to] = tmp;
		}
	}

	public final int indexOfChild(Body child)
	// Gets the index of the given subsystem among the node's children.
	// Return value:
	//	>0		The index of the subsystem
	//	-1		The subsystem isn't a child of this node.
	{
		return findChildIndex(child, childCount);
	}

	private int findChildIndex(Body child, int count)
	// Searches for a child, up to the given count, not including element 0 which is the node itself.
	// Return value:
	//	>0		The index of the subsystem
	//	-1		The subsystem isn't a child of this node.
	{
		// Throws IllegalArgumentException when count is 0 or greater than childCount.
		checkRange(1, count);

		for (int i = 1; i < count; ++i)
			if (getChild2(i) == child)
				return i;

		return -1;
	}

	public final void sortChildren(Comparator order, int i, int i2)
	// Sorts part of the array of subsystems.
	{
		// Range i to i2 is half-open and must start at 1 or above, so the star slot is never
		// reordered.
		checkRange(i, i2);
		Arrays.sort(children, i, i2, order);
	}

	public final ClipRegion computeTransform(ClipRegion result)
	{
		return computeTransformTo(false, result);
	}

	public final ClipRegion computeInverseTransform(ClipRegion result)
	{
		return computeTransformTo(true, result);
	}

	/**
	 * The result rows are workC, then workD = vx × workC, then vx.
	 */
	public final ClipRegion computeTransformTo(boolean inverse, ClipRegion result)
	// Makes a rotation from the star's reference vector and the normal of the
	// orbit plane (position x velocity).  The flag selects which of the two
	// becomes the third row.
	{
		// Scratch vectors are shared fields, so this method cannot be used from two threads at
		// once.
		workA.copyFrom(star.orbit.getPoleAxis());
		workB.copyFrom(state.position);
		workB.crossWith(state.velocity).normalize();
		workC.copyFrom(workA);
		workC.crossWith(workB).normalize();
		Vector32 vx = (inverse ? workA : workB);
		workD.copyFrom(vx);
		workD.crossWith(workC);
		result.set(workC.x, workC.y, workC.z,
			workD.x, workD.y, workD.z,
			vx.x, vx.y, vx.z);
		return result;
	}

	private void ensureChildCapacity(int count)
	{
		if (count > children.length)
		{
			Body[] old = children;

			// Only the first childCount elements are copied; the rest of the new array stays null.
			System.arraycopy(old, 0, children = new Body[count], 0, childCount);
		}
	}

	private void checkRange(int i, int i2)
	// Checks that an index range would not include the root node or run off the end of the array.
	{
		// Requires 0 < i ≤ i2 ≤ childCount, for example (1, childCount) covers all children.
		if (!(0 < i && i <= i2 && i2 <= childCount))
			throw new IllegalArgumentException();
	}
//	------
	@Override
	public final int compareTo(Object o)
	{
		return (star.number < ((Body)o).star.number ? -1
			: star.number > ((Body)o).star.number ? 1 : 0);
	}

	private Body[] children;
	private Vector32 workA = new Vector32(),
		workB = new Vector32(),
		workC = new Vector32(),
		workD = new Vector32();
//	------
}
