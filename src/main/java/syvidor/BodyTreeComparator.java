/*
 * Orders Body objects by the natural order of their appearance fields via compareTo; an argument
 * that is not a Body fails the cast.
 */
package syvidor;

import java.util.Comparator;

public final class BodyTreeComparator implements Comparator {
   private BodyTree tree;

   public BodyTreeComparator(BodyTree tree) {
      this.tree = tree;
   }

   @Override
   public final int compare(Object first, Object second) {
      Body firstBody = (Body)first;
      Body secondBody = (Body)second;
      return firstBody.appearance.compareTo(secondBody.appearance);
   }
}
