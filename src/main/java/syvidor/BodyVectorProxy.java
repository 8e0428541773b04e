package syvidor;

/**
 * The position of a body group. Setting it moves every member of the group by the same offset,
 * so that the group's centre ends up at the new position.
 * @see GroupVector
 */
final class BodyVectorProxy extends MutableVector3 {
      /**
       * Every change made through this vector is also applied to each child of this group.
       */
      private BodySystem group;

      public BodyVectorProxy(BodySystem newGroup) {
            super();
            group = newGroup;
      }

      public final void setX(double newX) {
            // The offset is taken from the group's current position, not from this vector's own
            // components.
            moveBy(newX - group.getPosition().x, 0, 0);
      }

      public final void setY(double newY) {
            moveBy(0, newY - group.getPosition().y, 0);
      }

      public final void setZ(double newZ) {
            moveBy(0, 0, newZ - group.getPosition().z);
      }

      public final void set(double newX, double newY, double newZ) {
            ReadablePosition old = group.getPosition();
            // The old position is read once, before any member moves.
            moveBy(newX - old.getX(), newY - old.getY(), newZ - old.getZ());
      }

      public final void copyFrom(ReadablePosition source) {
            set(source.getX(), source.getY(), source.getZ());
      }

      /**
       * Moves the whole group so that its centre lands on the origin.
       */
      public final void setZero() {
            set(0, 0, 0);
      }

      /**
       * These overrides route shifts through moveBy, so members move along with the vector.
       */
      public final MutableVector3 add(ReadablePosition offset) {
            return add(offset.getX(), offset.getY(), offset.getZ());
      }

      public final MutableVector3 add(Vector32 offset) {
            return add(offset.getX(), offset.getY(), offset.getZ());
      }

      public final MutableVector3 subtract(ReadablePosition offset) {
            return subtract(offset.getX(), offset.getY(), offset.getZ());
      }

      public final MutableVector3 subtract(Vector32 offset) {
            return subtract(offset.getX(), offset.getY(), offset.getZ());
      }

      public final MutableVector3 add(double dx, double dy, double dz) {
            moveBy(dx, dy, dz);
            return this;
      }

      public final MutableVector3 subtract(double dx, double dy, double dz) {
            moveBy(-dx, -dy, -dz);
            return this;
      }

      /**
       * Adds {dx, dy, dz} to the position of every member and to this vector.
       */
      private void moveBy(double dx, double dy, double dz) {
            for (int index = group.getChildCount(); --index >= 0;)
                  group.getChild(index).getPosition().add(dx, dy, dz);
            // This vector is updated after the members, by the same offset.
            super.add(dx, dy, dz);
      }

      /**
       * Set components directly, without moving the members of the group.
       */
      final void translateRaw(double newX, double newY, double newZ) {
            // Bypasses moveBy. This changes only the stored value, leaving every member where it
            // is.
            super.set(newX, newY, newZ);
      }
}
