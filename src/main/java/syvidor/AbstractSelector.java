package syvidor;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>AbstractSelector</code> is the base class for particle selectors.
 */

public abstract class AbstractSelector {

  @Override
  protected void finalize() throws Throwable { super.finalize(); }
  
  /**
   * Returns a string identifying this <code>AbstractSelector</code>.
   */
  
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder(100);
    sb.append(this.getClass().getName());
    sb.append(", frameDependent=").append(this.isFrameDependent());
    return sb.toString();
  } //toString()

  /**
   * Returns whether this <code>AbstractSelector</code> is frame dependent.
   */

  public abstract boolean isFrameDependent();
  
  /**
   * Picks one of the particles in <var>pts</var>.
   */
  
  public abstract CelestialBody pickParticle(List pts);
  
  private List barycenter = new ArrayList();
  
  /**
   * Returns the node among <var>node</var> and its children whose particle
   * is picked by <code>pickParticle()</code>.
   */
  
  public final Body findNodeFor(Body node) {
    barycenter.clear();

    barycenter.add(node.star); //root
    // Starts from childCount - 1 and stops before index 0, so child 0 is never added.
    for (int n = node.childCount; --n > 0; ) {
      barycenter.add(node.getChild2(n).star); //children
    }

    final CelestialBody pt = pickParticle(barycenter);
    if (node.star == pt) return node;

    for (int n = node.childCount; --n > 0; ) {
      if (node.getChild2(n).star == pt) return node.getChild2(n);
    }
    // Reached only if pickParticle returns a particle not in the list, including null.
    throw new AssertionError();
  } //findNodeFor()

} //class AbstractSelector
