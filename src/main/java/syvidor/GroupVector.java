package syvidor;

/**
 * A vector component that is part of a body group. Whenever this component is changed, then all other components are in turn updated so that the sum of their vectors equals this vector.
 * @see     Velocity
 */
final class GroupVector extends Vector32 {
      /**
       * Every update made through this vector is also applied to each child of this group.
       */
      private BodySystem group;               // Set in constructor. Should never change.
      
      
      
      /**
       * Construct a vector component that is part of a body group.
       */
      public GroupVector(BodySystem newGroup) {
            super();
            group = newGroup;
      }
      
      
      
      // ********************************************************************
      // *****     ALTER SINGLE COMPONENTS
      // ********************************************************************
      /**
       * Set a new x component for this vector, and then update all other vector components in the
       * group so that the sum of their components equals this component.
       */
      public final void setX(double newX) {
            // Subtracting the group's current x and then adding newX moves every member by the
            // same difference. For example, if the old x is 3 and newX is 5, each member gains 2
            // in x.
            subtract(((Vector32)group.getVelocity()).x, 0, 0);        // Remove the old x components from other grouped bodies
            add(newX, 0, 0);                                     // Add the new x components back to other grouped bodies
      }
      
      
      
      /**
       * Set a new y component for this vector, and then update all other vector components in the
       * group so that the sum of their components equals this component.
       */
      public final void setY(double newY) {
            subtract(0, group.getVelocity().y, 0);        // Remove the old y components from other grouped bodies
            add(0, newY, 0);                                     // Add the new y components back to other grouped bodies
      }
      
      
      
      /**
       * Set a new z component for this vector, and then update all other vector components in the
       * group so that the sum of their components equals this component.
       */
      public final void setZ(double newZ) {
            subtract(0, 0, group.getVelocity().z);        // Remove the old z components from other grouped bodies
            add(0, 0, newZ);                                     // Add the new z components back to other grouped bodies
      }
      
      
      
      
      // ********************************************************************
      // *****     ALTER ALL THREE COMPONENTS
      // ********************************************************************
      public final void resetToGroup() {
            // Subtracting the group vector and then adding zero leaves this vector and every
            // member shifted by minus the group's velocity.
            subtract(group.getVelocity().getX(), group.getVelocity().getY(), group.getVelocity().getZ());
            add(0, 0, 0);        // copyFrom() automatically removed old components from group
      }
      
      
      
      /**
       * Removes the group's current vector from all members, then adds otherVector.
       */
      public final void setToGroupPlus(ReadableVector otherVector) {
            subtract(group.getVelocity().getX(), group.getVelocity().getY(), group.getVelocity().getZ());
            // Members end up shifted by otherVector minus the group velocity.
            addVector(otherVector);                                               // copyFrom() automatically removed old components from group
      }
      
      
      
      /**
       * Set three components for this vector, and then update all other vector components in the group so that the sum of their components equals this one.
       */
      public final void setComponents(double newX, double newY, double newZ) {
            subtract(group.getVelocity().getX(), group.getVelocity().getY(), group.getVelocity().getZ());
            add(newX, newY, newZ);                               // copyFrom() automatically removed old components from group
      }
      
      
      
      /**
       * Set this vector so that it starts at the origin and ends at {newPoint.x, newPoint.y,
       * newPoint.z}. The other components of this group are also updated accordingly.
       */
      public final void setPoint(MutableVector3 newPoint) {
            subtract(group.getVelocity().getX(), group.getVelocity().getY(), group.getVelocity().getZ());
            add(newPoint.getX(), newPoint.getY(), newPoint.getZ());        // copyFrom() automatically removed old components from group
      }
      
      
      
      /**
       * Set this vector so that it starts at the first point and ends at the second point.
       * Other components of this group are also updated accordingly.
       */
      public final void setDifference(ReadablePosition fromPoint, ReadablePosition toPoint) {
            subtract(group.getVelocity().getX(), group.getVelocity().getY(), group.getVelocity().getZ());
            add(toPoint.getX() - fromPoint.getX(), toPoint.getY() - fromPoint.getY(), toPoint.getZ() - fromPoint.getZ());        // copyFrom() automatically removed old components from group
      }
      
      
      
      /**
       * @return This vector, after adding {otherVector.x, otherVector.y, otherVector.z} to it. The sum of the group components for this vector should still equal this vector, after the operation.
       */
      public final Vector32 addVector(ReadableVector otherVector) {
            add(otherVector.getX(), otherVector.getY(), otherVector.getZ());
            return this;
      }
      
      
      
      /**
       * Adds aVector times a constant to this vector, and distributes component changes to group members accordingly.
       */
      public final Vector32 scaleCopy(Vector32 aVector, double aConstant) {
            add(aVector.getX() * aConstant, aVector.getY() * aConstant, aVector.getZ() * aConstant);
            return this;
      }
      
      
      
      // ********************************************************************
      // *****     SET VECTOR COMPONENTS OF ALL BODIES IN A GROUP
      // ********************************************************************
      /**
       * Add {x, y, z} to this vector and to the corresponding vector of every body in the group.
       * @return This vector.
       */
      public final Vector32 add(double x, double y, double z) {
            // Applies the same offset to each child's velocity, then to this vector, so this
            // vector and its members change together.
            int index           = group.getChildCount();
            while (--index >= 0)
                  group.getChild(index).getVelocity().add(x, y, z);
            super.add(x, y, z);                                                   // Update this vector too
            return this;
      }
      
      
      
      /**
       * Set this vector to the given vector, moving the corresponding vector of every body in
       * the group by the same difference.
       */
      public final Vector32 copyFrom(ReadableVector vector) {
            // Every member moves by the difference, so the group vector becomes the argument.
            ReadableVector vectorSum = group.getVelocity();
            add(vector.getX() - vectorSum.getX(), vector.getY() - vectorSum.getY(), vector.getZ() - vectorSum.getZ());
            return this;
      }
      
      
      
      /**
       * Subtract {x, y, z} from this vector and from the corresponding vector of every body in
       * the group.
       */
      public final Vector32 subtract(double x, double y, double z) {
            int index           = group.getChildCount();
            while (--index >= 0)
                  group.getChild(index).getVelocity().subtract(x, y, z);
            super.subtract(x, y, z);                                              // Subtract components from this vector too
            return this;
      }
      
      
      
      
      
      
      // ********************************************************************
      // *****     OPERATIONS A GROUP VECTOR MUST OVERRIDE TO PRESERVE INTEGRITY
      // ********************************************************************
      /**
       * @return This vector after negating all its components. The sum of group components for this vector should still equal this vector.
       */
      public final Vector32 negate() {
            ReadableVector   vectorSum = group.getVelocity();
            setComponents(-vectorSum.getX(), -vectorSum.getY(), -vectorSum.getZ());       // Adjust all components to preserve integrity of the group
            return this;
      }
      
      
      
      /**
       * Scale each component of this vector by aConstant.
       * @return This vector, after scaling each component. The sum of group components for this vector should still equal this vector.
       */
      public final Vector32 scale(double aConstant) {
            ReadableVector   vectorSum = group.getVelocity();
            setComponents(vectorSum.getX() * aConstant, vectorSum.getY() * aConstant, vectorSum.getZ() * aConstant);        // Adjust all components to preserve integrity of the group
            return this;
      }
      
      
      
      
      // ********************************************************************
      // *****     INHERITED OPERATIONS - MAKE SURE NOTHING IS BROKEN
      // ********************************************************************
      /**
       * Replace this vector with its cross product with aVector.
       */
      public final Vector32 crossWithVector(Vector32 aVector) {
            return crossWith(aVector.getX(), aVector.getY(), aVector.getZ());
      }
      
      
      
      /**
       * Replace this vector with its cross product with {x, y, z}, updating the group's
       * components accordingly.
       */
      public final Vector32 crossWith(double x, double y, double z) {
            ReadableVector   vectorSum = group.getVelocity();
            setComponents(     vectorSum.getY() * z - vectorSum.getZ() * y,
                  vectorSum.getZ() * x - vectorSum.getX() * z,
                  vectorSum.getX() * y - vectorSum.getY() * x
            );
            return this;
      }
      
      
      
      /**
       * Scale this vector so that its length becomes newLength.
       */
      public final Vector32 setLength(double newLength) {
            // A zero-length vector gives a division by zero, and the scale factor becomes infinite
            // or NaN.
            scale(newLength / Math.sqrt(getNormSquared()));
            return this;
      }
      
      
      
      /**
       * Keeps direction but makes this vector's length 1.0. Components of the body groups using
       * this vector are updated accordingly.
       */
      public final Vector32 normalize() {
            return setLength(1.0);
      }
      
      
      
      
      
      
      // ********************************************************************
      // *****     VECTOR COMPONENT MANIPULATION
      // ********************************************************************
      /**
       * Set components directly, without updating the vectors of the bodies in the group.
       */
      final void setComponentsRaw(double newX, double newY, double newZ) {
            // Skips the group propagation, so the members no longer sum to this vector unless the
            // caller restores that.
            super.setComponents(newX, newY, newZ);
      }

}
