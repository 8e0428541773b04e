/*
 * Growable array of Component2 children forming a BodySystem, with count marking how many leading
 * slots are in use. transform and add(Consumer) forward to every child, last to first, and sort
 * orders only the used slots.
 */
package syvidor;

import java.util.Arrays;

public final class ItemList extends BodySystem {
  private Component2[] items;
  public int count;
  private static boolean $assertionsDisabled = !ItemList.class.desiredAssertionStatus();

  public ItemList() {
    this(10);
  }

  public ItemList(int capacity) {
    items = new Component2[capacity];
    count = 0;
  }

  public final void transform(AxisRotation transformer) {
    for (int i=count; --i >= 0;) items[i].transform(transformer);
  }

  public final void add(Consumer consumer) {
    for (int i=count; --i >= 0;) items[i].add(consumer);
  }

  public final boolean isPassive() {
    return (count == 0);
  }

  public final int getChildCount() {
    return count;
  }
  
  public final Component2 getChild(int i) {
    if (!$assertionsDisabled && !(i >= 0 && i < count)) throw new AssertionError(i);
    return items[i];
  }

  public final void add(CelestialBody body) {
    if (count == items.length) {
      // Capacity doubles, with a floor of 10: a full list of 16 grows to 32, and one built with
      // capacity 0 grows to 10.
      int newSize = count << 1;
      if (newSize < 10) newSize = 10;
      if (newSize > items.length) {
        Component2[] oldItems = items;
        items = new Component2[newSize];
        System.arraycopy(oldItems, 0, items, 0, count);
      }
    }
    items[count++] = body;
  }
	
  public final void removeRange(int fromIndex, int toIndex) {
    if (!$assertionsDisabled && !(fromIndex >= 0 && fromIndex <= toIndex &&
      toIndex <= count)) {
      throw new AssertionError(fromIndex + ", " + toIndex);
    }
    // Example: with count 5, removeRange(1, 3) moves items 3 and 4 into slots 1 and 2, and count
    // becomes 3.
    System.arraycopy(items, toIndex, items, fromIndex, count - toIndex);
    count -= toIndex - fromIndex;
  }

  public final void sort(RadialComparator comparator) {
    Arrays.sort(items, 0, count, comparator);
  }
}
