package syvidor;

import java.util.Comparator;

/**
 * Builds a hierarchy over the families of bodyList. simpleHubs is exposed as isActive, pruneFlag
 * as isLocked and tolerance as getRate.
 */
public class DefaultSettings implements Settings
{
	private Simulation bodyList;
	private boolean simpleHubs = false;
	private boolean pruneFlag = false;
	private double tolerance = 0.0;
	private Body rootBody;
	private AbstractSelector rootHunter;
	private Body workState = new Body();
	private static boolean assertionsDisabled;
	private static final Comparator comparatorByDistance;
	private static final Comparator comparatorByMass;
	private static final Comparator comparatorByRank;

	/**
	 * The checks that throw AssertionError run only when assertions are enabled for this class, as
	 * with an assert statement.
	 */
	static
	{
		// Determine if the class is used with assertions enabled 
		assertionsDisabled = !(DefaultSettings.class.desiredAssertionStatus());
		comparatorByDistance = new DrawOrderComparator();
		comparatorByMass = new ValueComparator();
		comparatorByRank = new BodyComparator3();
	}

	// Creates settings that build the hierarchy of the given bodies 
	public DefaultSettings(Simulation bodyList)
	{
		this(bodyList, new LargestChildOctree((byte) 0));
	}

	private DefaultSettings(Simulation bodyList, LargestChildOctree rootHunter)
	{
		this.bodyList = bodyList;
		this.rootHunter = rootHunter;
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public String toString()
	{
		// Create a buffer for the string description 
		StringBuilder buf = new StringBuilder(128);
		// Get the class name as the first part of the description    
		buf.append(getClass().getName());
		// Add the hub condition, followed by the additional settings  
		buf.append(", simpleHubs=").append(simpleHubs);
		buf.append(", rootHunter=(").append(rootHunter).append(")");
		return buf.toString();
	}

	@Override
	public final boolean isActive()
	{
		return simpleHubs;
	}

	@Override
	public final void setActive(boolean simpleHubs)
	{
		this.simpleHubs = simpleHubs;
	}

	@Override
	public final boolean isLocked()
	{
		return pruneFlag;
	}

	@Override
	public final void setLocked(boolean pruneFlag)
	{
		this.pruneFlag = pruneFlag;
	}

	@Override
	public final double getRate()
	{
		return tolerance;
	}

	@Override
	public final void setRate(double tolerance)
	{
		this.tolerance = tolerance;
	}

	@Override
	public final Body getPanel()
	{
		return this.rootBody;
	}

	// Clears and rebuilds the hierarchy of the current model 
	@Override
	public final void reset()
	{
		// Rebuilds from scratch. Every family gets interacting set to pruneFlag and loses its
		// children before any grouping is done.
		int size = bodyList.families.size();
		Simulation models;
		int index2;

		// Set the interacting state in all the branches 
		for (models = bodyList, index2 = models.families.size(); --index2 >= 0;)
		{
			models.getFamily(index2).interacting = pruneFlag;
		}

		// Remove all the items from the hierarchy children 
		for (index2 = size; --index2 >= 0;)
		{
			models.getFamily(index2).removeAllChildren();
		}

		// Test if all the masses are within the tolerance 
		boolean allWithinTolerance = true;
		// size is counted down here and not used afterwards. An empty body list leaves
		// allWithinTolerance true, so getFamily(0) is never reached.
		while (--size >= 0)
		{
			if (models.getFamily(size).getMass() > tolerance)
			{
				allWithinTolerance = false;
				break;
			}
		}

		// When no family's mass exceeds tolerance, no hierarchy is built and getPanel returns
		// null.
		if (allWithinTolerance)
		{
			this.rootBody = null;
		}
		else
		{
			// Create a single root item to contain all the branches
			this.rootBody = models.getFamily(0);

			// Family 0 becomes the root and all the others become its children before processBody
			// runs, because processBody needs them as leaf children.
			for (index2 = 1; (index2 < models.families.size()); index2++)
			{
				// Attach the branches to the domain 
				Body model = models.getFamily(index2);
				rootBody.addChild(model);
			}

			// Build the hierarchy in each of the branches 
			processBody(rootBody);
			// reparent may replace rootBody, but exactly one root must remain among the families.
			if (!assertionsDisabled && (countRoots() != 1))
			{
				throw new AssertionError((countRoots()) + " roots found");
			}
			// Assign the levels to the tree nodes   
			assignLevels(rootBody);
			// The root's lineage is emptied first. Each child then gets its parent's lineage plus
			// its own index: child 3 of the root gets [3], and its child 2 gets [3, 2].
			IntSequence lineage = rootBody.appearance;
			lineage.size = 0;               
			lineage.minus = false;   
			lineage.plus = false;
			propagateState(rootBody);
		}
	}

	// Builds the hierarchy of an object hierarchy
	private void processBody(Body family)
	{
		// Preconditions: every child of family is a leaf, and family.parent.enabled differs from
		// simpleHubs. Child slot 0 is never visited; children run from index 1.
		if (!assertionsDisabled && (family.parent.enabled == this.simpleHubs))
		{
			throw new AssertionError();
		}

		if (!assertionsDisabled && !isStructured(family))
		{
			throw new AssertionError();
		}
		// Return if the family has no children (other than the star)   
		if (family.isAlone())
		{
			return;
		}
		// Select the largest child to take the place of this parent
		Body parent = rootHunter.findNodeFor(family);

		// When rootHunter picks another node, that node is promoted in place of family and
		// processing continues on it.
		if (parent != family)
		{
			// Promote the child to the parent 
			reparent(parent);
			family = parent;
		}

		// A child count of 2 means slot 0 plus a single child at index 1, so there is nothing to
		// group or rank.
		if (family.childCount == 2)
		{
			// Use the pair of children and finish 
			updateFrom(family, 1);

			if (family != rootBody)
			{
				// Demote the invalid nodes in the child list
				liftInvalid(family);
			}
		}
		else
		{
			// Compute the centres and eccentrics for all the children
			resetFrom(family, 1);
			// Order the children according to mass distribution           
			sortChildren(family);
			// Process the subtree of each of the particles  
			refineBody(family);

			// Each child's system is reset to count 1 before the recursion rebuilds its subtree.
			for (int index = family.childCount; (--index > 0);)
			{
				family.getChild2(index).parent.setCount(1);
			}

			// Only children that refineBody turned into groups have a subtree to build.
			for (int index = family.childCount; (--index > 0);)
			{
				Body particle;
				if (!(particle = family.getChild2(index)).isAlone())
				{
					processBody(particle);
				}
			}

			// Update the children to post the invalid entries at the end 
			resetFrom(family, 1);
			updateFrom(family, 1);
			sortFrom(family, 1);

			// Insertion pass. Each child's system starts as a copy of its predecessor's system
			// with count index7, so systems accumulate along the child list.
			if (!this.simpleHubs)
			{
				// Insert each child at its ranked position among the previous children 
				int index2 = family.childCount;
				// minimumMass is the mass of the current region's base system; it is raised each
				// time a new region starts.
				double minimumMass = family.getChild2(1).parent.getMass();
				int index7 = 2;

				for (; (index7 < index2); index7++)
				{
					// Initialise the system state from the previous child 
					ParticleSystem oct2;
					Body family1;
					(oct2 = (family1 = family.getChild2(index7)).parent).copyFrom(family.getChild2
																				(index7 - 1).parent);
					oct2.setCount(index7);
					// Find an insertion point in the previous children  
					int i;
					// Walks back from index7 - 1 towards 2 and stops at the first child that ranks
					// below the probe; i + 1 is then the insertion point.
					for (i = index7; (--i >= 2);)
					{
						Body family7;
						Body family6;
						// Determine if the parent tends to be larger orbit 
						family7 = family.getChild2(i);
						setDistanceFrom(family6 = family1, family7.parent);
						updateFromParent(family6, family7.parent);
						if (comparatorByRank.compare(family6, family7) > 0)
						{
							break;
						}
					}
					// Find the insertion point on the root side of the probe 
					if (++i < index7)
					{
						family.getChild2(i);
					}
					boolean swapRequired;
					// After a move the probe's system is rebuilt from its new predecessor, so the
					// cumulative counts stay consistent.
					if (swapRequired = (i < index7))
					{
						// Swap across the children to the end of the sort range 
						family.getChild2(i);
						family.moveChild(index7, i);
						index7 = i;
						// Test if the original child is now the last one
						if (!assertionsDisabled && (family1 != family.getChild2(index7)))
						{
							throw new AssertionError();
						}

						oct2 = family1.parent;
						// Read the prior child state 
						oct2.copyFrom(family.getChild2(index7 - 1).parent);
						oct2.setCount(index7);
					}
					// Prepare the orbit for the probe particle 
					setDistanceFrom(family1, oct2);
					updateFromParent(family1, oct2);
					// Test for the boundary of a new region        
					double massRatio = 0.0;
					// Without a move the ratio stays 0, so a new region starts only if minimumMass
					// <= 0. After a move, with minimumMass 9 and a system mass of 10, 9 <= 0.9 *
					// 10 holds: the children after index7 are re-measured and re-sorted, and
					// minimumMass becomes 10.
					if (swapRequired)
					{
						// Use a reduced  limit for the generation limit 
						massRatio = 0.9;
					}
					// Test for the boundary of a nested region 
					if ((minimumMass <= (massRatio * oct2.getMass())) && ((i = index7 + 1) < family.childCount))
					{
						// Read the parent state corresponding to a new region   
						minimumMass = oct2.getMass();
						// Adjust the remaining parents to match the child state 
						resetFrom(family, i);
						updateFrom(family, i);
						sortFrom(family, i);
					}
				}
			}
			// Test if it is necessary to update the exterior nodes
			if (family != rootBody)
			{
				// The body runs only when liftInvalid removed children, and then just once, since
				// nothing inside it changes childCount. It rebuilds the cumulative system counts
				// for the children left.
				int index6 = family.childCount;

				// Demote the invalid exterior nodes in the child list
				for (liftInvalid(family); (index6 > family.childCount);)
				{
					// Read the local subset of the parent children 
					if ((index6 = family.childCount) > 1)
					{
						family.getChild2(1).parent.setCount(1);
						for (int index8 = 2; (index8 < index6)
							; index8++)
						{
							ParticleSystem oct5;
							// Read the parent state corresponding to this child     
							(oct5 = family.getChild2(index8).parent).copyFrom(family.getChild2(index8 - 1).parent);
							oct5.setCount(index8);
						}
					}
				}
			}
		}
	}

	// Builds the hierarchy of a local region of an object hierarchy
	private void refineBody(Body family)
	{
		// Precondition: children from index 1 are in non-decreasing order under comparatorByMass.
		if (!assertionsDisabled && !isSorted(family, comparatorByMass))
		{
			throw new AssertionError();
		}
		// Read the parent state corresponding to the region boundary
		CelestialBody star = family.star;
		int total = family.childCount;

		// Process the particles whose mass exceeds half the tolerance 
		for (int index = 1; (index < total); index++)
		{
			Body particle4;
			// Only particles whose star mass exceeds half the tolerance seed a group; lighter ones
			// can still be absorbed into one.
			if (!((particle4 = family.getChild2(index)).star.getMass() <= (0.5 * tolerance)))
			{
				ParticleSystem system1 = particle4.parent;
				// Initialise the system state from the previous child 
				if (index > 1)
				{
					system1.copyFrom(family.getChild2(index - 1).parent);
				}
				system1.setCount(index);
				// Copy the state of the particle to the work area 
				copyState(particle4.star);
				// Seek any particles near the distance
				double systemDistance = workState.distanceTo(star);
				double systemRadius = computeDistance(workState, system1);
				double separationSquared = systemRadius * systemRadius;
				double lowerLimit = systemDistance - systemRadius;
				double upperLimit = systemDistance + systemRadius;

				// Two passes, so particles that come within reach only after the group has grown
				// are picked up on the second pass.
				for (int index3 = 2; (--index3 >= 0)
					; )
				{
					Body family5;
					// Scan the previous particles in the range 
					for (int right = index; (--right > 0)
						; )
					{
						// Test for the lower limit of nearby particles 
						if ((family5 = family.getChild2(right)).orbit.eccentricity < lowerLimit)
						{
							// Each scan stops at the first child whose orbit.eccentricity lies outside
							// [lowerLimit, upperLimit].
							break;
						}
						// Test for a close particle inside the structure    
						if ((comparatorByDistance.compare(family5, workState) < 0)
							&& (family5.separation(workState) <= separationSquared)
							&& ((family5.getMass() + workState.getMass()) >= tolerance))
						{
							// Add the member to the parent subset
							mergeState(family5);
							// The absorbed child and its own children move under the seed at
							// index, and the region is then recomputed from the grown work state.
							moveBody(family, right, index);
							// Update the region to match the new configuration 
							systemDistance = workState.distanceTo(star);
							systemRadius = computeDistance(workState, system1);
							separationSquared = systemRadius * systemRadius;
							lowerLimit = systemDistance - systemRadius;
							upperLimit = systemDistance + systemRadius;
							total--;
							// Removing a child below the seed shifts the seed down one slot.
							index--;
						}
					}
					// Scan any particles not in the local group 
					for (int i = index; (++i < total)
						; )
					{
						// Test for the upper limit of nearby particles 
						if ((family5 = family.getChild2(i)).orbit.eccentricity > upperLimit)
						{
							break;
						}
						// Test for a close particle outside the structure    
						if ((comparatorByDistance.compare(family5, workState) < 0)
							&& (family5.separation(workState) <= separationSquared)
							&& ((family5.getMass() + workState.getMass()) >= tolerance))
						{
							// Add the member to the parent subset
							mergeState(family5);
							moveBody(family, i, index);
							// Update the region to match the new configuration 
							systemDistance = workState.distanceTo(star);
							systemRadius = computeDistance(workState, system1);
							separationSquared = systemRadius * systemRadius;
							lowerLimit = systemDistance - systemRadius;
							upperLimit = systemDistance + systemRadius;
							total--;
							// The seed's slot is unchanged, so i is stepped back to revisit the
							// slot now holding the next child.
							i--;
						}
					}
				}
			}
		}
	}

	/**
	 * Returns separation * cbrt(alpha / 3), since the hex literal is 1/3. For example alpha = 0.03
	 * and separation 10 give 10 * cbrt(0.01) = about 2.154.
	 */
	private static double computeDistance(Body part, ParticleSystem region)
	{
		// Find the mass share of the two parts  
		double alpha = part.getMass() / (part.getMass() + region.getMass());
		// Determine the capture distance for the combined mass
		double metricSeparation = part.distanceTo(region);
		return (metricSeparation * MathUtil.cbrt(0x1.5555555555555P-2 * alpha));
	}

	// Moves an object from another position in the hierarchy 
	private static void moveBody(Body oldParent, int source, int destination)
	{
		// Recover the child and parent to move   
		Body newParent = oldParent.getChild2(source);
		Body newChild = oldParent.getChild2(destination);

		// With source below destination, removing source shifts the destination child down one
		// slot, which is why its count becomes destination - 1.
		if (source < destination)
		{
			// Update the old parent to the child prior to the source 
			if (source != 1)
			{
				newChild.parent.setCount(source - 1);
			}
			// Move the children that the new parent must absorb      
			appendChildren(newParent, newChild);
			// Demote the child node to the base level octree
			oldParent.removeChildAt(source);
			// Reset the children to the region of the parent octree 
			if (source == 1)
			{
				newChild.parent.setCount(1);
			}
			// Form a new parent based on the largest child       
			newChild.addChild(newParent);
			newChild.parent.setCount(destination - 1);
		}
		else
		{
			// Move the children that the new parent must absorb 
			appendChildren(newParent, newChild);
			// Demote the child node to the new parent particle 
			oldParent.removeChildAt(source);
			// Form a new parent based on the largest child       
			newChild.addChild(newParent);
		}
	}

	// Moves the children from an object to a receiving object 
	private static void appendChildren(Body sourceParent, Body newParent)
	{
		// Slot 0 stays with the source. Removing from the end keeps the remaining indices valid.
		for (int index = sourceParent.childCount; (--index > 0); )
		{
			newParent.addChild(sourceParent.removeChildAt(index));
		}
	}

	// Copies the state of a body into the work state 
	private void copyState(CelestialBody particle)
	{
		workState.star.number = particle.number;
		workState.star.setMass(particle.getMass());
		workState.getPosition().copyFrom(particle.getPosition());
	}

	// Merges a child state into the cluster state
	private void mergeState(Body particle)
	{
		// Recall the instance fields as local values 
		double mass1 = workState.getMass();
		ReadablePosition pos = workState.getPosition();
		double mass2 = particle.getMass();
		ReadablePosition point = particle.getPosition();
		// Mass-weighted centre: masses 1 and 3 at x = 0 and x = 4 merge into mass 4 at x = 3.
		double axisX = ((mass1 * pos.getX()) + (mass2 * point.getX()));
		double axisY = ((mass1 * pos.getY()) + (mass2 * point.getY()));
		double axisZ = ((mass1 * pos.getZ()) + (mass2 * point.getZ()));
		double massSum = 1.0 / (mass1 + mass2);
		// Assign the new configuration of the group   
		workState.star.setMass(mass1 + mass2);
		workState.getPosition().set(massSum * axisX, massSum * axisY, massSum * axisZ);
	}

	// Assigns a system orbit's distance to a dependent child state 
	private static void setDistanceFrom(Body probe, ParticleSystem system)
	{
		// Assign the actual distance 
		probe.setEccentricity(probe.distanceTo(system));
	}

	// Sets the distances of the orbits with respect to a state 
	private static void resetFrom(Body family, int start)
	{
		// Every child from start on is measured against the system of the child at start.
		ParticleSystem system = family.getChild2(start).parent;

		// Compute the new systems for the clusters 
		for (int end = family.childCount; (--end >= start)
			; )
		{
			Body child2 = family.getChild2(end);

			// Assign the distance to the state of the octree
			setDistanceFrom(child2, system);
		}
	}

	// Sorts the orbits in order of their mass 
	private static void sortChildren(Body family)
	{
		// Order all the children by mass  
		family.sortChildren(comparatorByMass, 1, family.childCount);
	}

	// Assigns a state radius to the current system 
	private static void updateFromParent(Body family, ParticleSystem system)
	{
		// Assign the Hill radius value 
		family.setSemiMajorAxis(computeHillRadius(family, system));
	}

	// Computes the state radius with respect to the current system 
	private static double computeHillRadius(Body family, ParticleSystem system)
	{
		// Determine the distances of the two orbits 
		double metricSeparation = family.distanceTo(system);
		// Find the squared speed relative to the system
		double factor = family.relativeSpeedSquared(system);
		// Find the gravitational constant for the family
		double groupGm = (family.getMass() + system.getMass()) * 6.6725985E-11;
		// Find the divisor used to update the attractor distance
		double divisor1 = (metricSeparation * factor) - (groupGm + groupGm);
		// Test the validity of the half radius value 
		return ((divisor1 < 0.0) ? (-groupGm * metricSeparation) / divisor1 : Double.MAX_VALUE);
	}

	// Recomputes the radii of the children from the given index 
	private static void updateFrom(Body family, int index)
	{
		ParticleSystem system = family.getChild2(index).parent;

		// Update the region to contain the residual children   
		for (int last = family.childCount; (--last >= index)
			; )
		{
			Body child2 = family.getChild2(last);

			// Redefine the radius of the corresponding child 
			updateFromParent(child2, system);
		}
	}

	// Sorts the children from the given index by rank 
	private static void sortFrom(Body family, int index)
	{
		// Re-order the children to match the revised entries 
		family.sortChildren(comparatorByRank, index, family.childCount);
	}

	// Moves the node up a level in the hierarchy 
	private void reparent(Body domain)
	{
		// Enumerate the children of the parent node
		Body split = domain.parent.star;

		// domain is detached from split before split's children move to it, so domain is never
		// moved into itself. split then becomes a child of domain and takes its old place, or
		// domain becomes rootBody when split has no parent.
		if (assertionsDisabled || (split != null))
		{
			Body parent2;
			// Add the children to the structure node      
			split.removeChild(domain);
			// Add the split node to the parent orbit      
			if ((parent2 = split.parent.star) == null)
			{
				this.rootBody = domain;
			}
			else
			{
				// Replace the split node with the domain node in the structure tree   
				parent2.insertChild(parent2.removeChild(split), domain);
			}
			// Transfer the children to the simplified tree. 
			for (int last = split.childCount; (--last > 0); )
			{
				domain.addChild(split.removeChildAt(last));
			}

			// Add the tree node to its parent tree node
			domain.addChild(split);
		}
		else
		{
			throw new AssertionError();
		}
	}

	// Promotes an low valued orbit to its parent level in the hierarchy 
	private static void liftInvalid(Body family)
	{
		// Read the parent node which will accept the invalid entries
		Body structure = family.parent.star;

		// Invalid children are expected at the end of the list. Only the trailing run with
		// orbit.semiMajorAxis at Double.MAX_VALUE moves up to the parent, and the first valid child
		// ends the scan.
		if (assertionsDisabled || (structure != null))
		{
			// Find an index for the first invalid child in the group 
			for (int lower = family.childCount; (--lower > 0); )
			{
				Body child = family.getChild2(lower);
				// Stop looking once an orbit is valid          
				if (child.orbit.semiMajorAxis >= Double.MAX_VALUE)
				{
					// Demote the child to the level of the sorting particle        
					family.removeChild(child);
					// Promote the child to the level of the creating particle      
					structure.addChild(child);
				}
				else
				{
					break;
				}
			}

		}
		else
		{
			throw new AssertionError();
		}
	}

	// Assigns the levels in a tree 
	private void assignLevels(Body root)
	{
		for (int index = 1; (index < root.childCount)
			; index++)
		{
			Body node;
			ParticleSystem region;
			// Read the parent state corresponding to this child     
			region = (node = root.getChild2(index)).parent;
			if (index > 1)
			{
				region.copyFrom(root.getChild2(index - 1).parent);
			}

			// With simpleHubs each child's system counts 1; otherwise counts grow along the list
			// (1, 2, 3, ...).
			region.setCount(this.simpleHubs ? 1 : index);
			// Compute the state of the node from its children  
			node.refreshState();
			// Process the node if it is not a leaf      
			if (!node.isAlone())
			{
				assignLevels(node);
			}
		}
	}

	// Updates the node appearance lineages. 
	private void propagateState(Body root)
	{
		IntSequence parentLineage = root.appearance;
		for (int index = 1; (index < root.childCount)
			; index++)
		{
			Body child;
			IntSequence lineage;
			// Copy the parent to initialise the current lineage 
			(lineage = (child = root.getChild2(index)).appearance).copyFrom(parentLineage);
			// Extend the lineage to match the current level of the tree
			lineage.add(index);
			// Clear the flags for the current node  
			lineage.minus = false;
			lineage.plus = false;
			// Process the node if it is not a leaf       
			if (!child.isAlone())
			{
				propagateState(child);
			}
		}
	}

	// Verifies that a subtree is sorted using the given criterion  
	private static boolean isSorted(Body parent, Comparator c)
	{
		// Lists with fewer than three children (slot 0 plus one) always count as sorted.
		for (int index = parent.childCount; (--index >= 2)
			; )
		{
			// Compare the consecutive pairs of leaves   
			if (c.compare(parent.getChild2(index), parent.getChild2(index - 1)) < 0)
			{
				return false;
			}
		}

		return true;
	}

	// Verifies that all the children of a subtree are leaves  
	private static boolean isStructured(Body parent)
	{
		// Prints every non-leaf child instead of stopping at the first.
		boolean valid = true;
		for (int index = parent.childCount; (--index > 0)
			; )
		{
			// Recover the particle for the current child
			Body child = parent.getChild2(index);
			BodySystem system = child;
			if (!child.isAlone())
			{
				// Describe the invalid object 
				System.out.println(("structured: " + system.describe()) + (" in " + parent.describe()));
				valid = false;
			}
		}

		return valid;
	}

	// Counts the root nodes among the bodies   
	private int countRoots()
	{
		// Counts over all families in bodyList, not only those under rootBody.
		int count = 0;

		for (int index = bodyList.families.size(); (--index >= 0)
			; )
		{
			if (bodyList.getFamily(index).isRoot())
			{
				count++;
			}
		}

		return count;
	}
}
