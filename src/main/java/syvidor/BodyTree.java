package syvidor;

import java.util.ArrayList;
import java.util.List;

public final class BodyTree {
   public Simulation root;
   public List children = new ArrayList();
   public List pending = new ArrayList();

   public BodyTree(Simulation root) {
      this.root = root;
   }

   @Override
   protected final void finalize() throws Throwable {
      super.finalize();
   }

   @Override
   public final String toString() {
      return this.getClass().getName();
   }

   /**
    * Moves each child's star under its parent's star and collects the children in the list.
    */
   public final void linkBodies(Body body) {
      List stars = new ArrayList();
      int index = body.childCount;

      // The loop stops before index 0, so the child at index 0 is never visited.
      while(--index > 0) {
         Body child;
         if (!(child = body.getChild2(index)).isAlone()) {
            this.linkBodies(child);
         }

         stars.add(child.star);
         this.children.add(child);
      }

      body.star.setChildren(stars);
      body.removeAllChildren();
   }

   /**
    * Sets each descendant's speed to factor times its mass; index 0 is skipped.
    */
   public final void applyDelta(Body body, double factor) {
      int index = body.childCount;

      while(--index > 0) {
         Body child;
         scaleSpeed(child = body.getChild2(index), factor);
         if (!child.isAlone()) {
            this.applyDelta(child, factor);
         }
      }
   }

   public final void advance(Body body, double value) {
      // Starts at 1, like the loops above, so the child at index 0 is skipped.
      for(int i = 1; i < body.childCount; ++i) {
         Body child;
         if (!(child = body.getChild2(i)).isAlone()) {
            this.advance(child, value);
         }

         // Longitude and latitude both get the same value before the state is synced.
         child.state.longitude.setValue(value);
         child.state.latitude.setValue(value);
         child.syncState();
      }

   }

   public static void scaleSpeed(Body body, double factor) {
      body.star.setSpeed(factor * body.star.getMass());
   }
}
