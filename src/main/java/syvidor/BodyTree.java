package syvidor;

import java.util.ArrayList;
import java.util.List;

public final class BodyTree {
   public Simulation root;
   public List collected = new ArrayList();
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
    * Merges the stars of all descendants into the body's star and collects the descendants in the list.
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
         this.collected.add(child);
      }

      body.star.mergeWith(stars);
      body.removeAllChildren();
   }

   /**
    * Sets each descendant's mass to factor times its mass; index 0 is skipped.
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

         // Relative position and velocity are both scaled by the same value before the state is synced.
         child.state.position.scale(value);
         child.state.velocity.scale(value);
         child.syncState();
      }

   }

   public static void scaleSpeed(Body body, double factor) {
      body.star.setMass(factor * body.star.getMass());
   }
}
