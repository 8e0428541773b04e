package syvidor;

import java.util.Comparator;

/**
 * <code>RadialComparator</code> orders bodies by their squared distance from
 * the origin.
 */

final class RadialComparator implements Comparator {

  public RadialComparator() { }

  @Override
  protected final void finalize() throws Throwable { super.finalize(); }

  /**
   * Returns a string that can identify this <code>RadialComparator</code>.
   */
  
  @Override
  public final String toString() { return this.getClass().getName(); } //toString()

  //----------------------------------------------------------------------
  // Implementation of Interface java.util.Comparator
  //
  
  /**
   * Compares its two <code>Component2</code>s for order, based on their
   * squared radius.
   *
   * @param o1 a node.
   * @param o2 another node.
   * @return -1, 0, or 1 as the squared radius of <var>o1</var> is less than,
   *         equal to, or greater than that of <var>o2</var>.
   * @throws ClassCastException if the arguments' types prevent them from
   *         being compared by this <code>Comparator</code>.
   */
  
  @Override
  public final int compare(Object o1, Object o2) {
    // Throws ClassCastException for elements that are not Component2.
    final Component2 p = (Component2) o1;
    final Component2 q = (Component2) o2;
    
    final double x = p.getPosition().x, y = p.getPosition().y, z = p.getPosition().z;
    // Squared distances order the same as distances and skip the square root.
    final double d = x * x + y * y + z * z;
    
    final double s = q.getPosition().x, t = q.getPosition().y, u = q.getPosition().z;
    final double e = s * s + t * t + u * u;
    
    if      (d < e) return -1;
    else if (d > e) return  1;
    else return 0;
  } //compare()

} //class RadialComparator
