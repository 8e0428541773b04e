package syvidor;

/**
 * <code>LargestChildOctree</code> is an <code>OctreeBuilder</code> that
 * descends into the child with the largest total mass.
 */

public final class LargestChildOctree extends OctreeBuilder {

  public LargestChildOctree() { }

  public LargestChildOctree(byte marker) { super((byte) 0); }

  @Override
  public final OctreeNode chooseChild(OctreeNode[] children) {
    // Starting below any mass makes even an all-zero node pick child 0; ties keep the lowest
    // index.
    double maxMass = java.lang.Double.NEGATIVE_INFINITY;
    int found = -1;
    for (int i = 0; i < 8; i++) {
      double mass = children[i].totalMass();
      if (maxMass < mass) {
        maxMass = mass;
        found = i;
      }
    }
    return children[found];
  } //chooseChild()
  
} //class LargestChildOctree
