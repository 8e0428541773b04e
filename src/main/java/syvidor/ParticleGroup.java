package syvidor;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>ParticleGroup</code> is a group of particles.
 */

public class ParticleGroup {

  @Override
  protected void finalize() throws Throwable { super.finalize(); }
  
  /**
   * Returns a string listing the names of this <code>ParticleGroup</code>'s
   * particles.
   */
  
  @Override
  public String toString() {
    final StringBuilder sb; (sb = new StringBuilder()).append("particles = (");
    // The first name gets no leading comma.
    for (int n, i = 0, c = (n = this.particles.size()); i < c; i++) {
      if (i == 0) sb.append(((CelestialBody) this.particles.get(i)).name);
      else sb.append(", ").append(((CelestialBody) this.particles.get(i)).name);
    }
    sb.append(")");    
    return sb.toString();
  } //toString()

  //----------------------------------------------------------------------
  // Instance Variables
  //
  
  /**
   * The particles.
   */
  
  List particles = new ArrayList();

  private MutableVector3 position = new MutableVector3();

  private Vector32 velocity = new Vector32();
  
  //----------------------------------------------------------------------
  // Instance Methods
  //

  /**
   * Returns the number of particles.
   */
  
  public final int size() { return particles.size(); }

  /**
   * Returns the total mass of the particles.
   */
  
  public final double totalMass() {
    double result = 0.0;
    // Sums from the last particle down; an empty group gives 0.0.
    for (int i = particles.size(); --i >= 0; ) {
      result += ((CelestialBody) particles.get(i)).getMass();
    }
    return result;
  } //totalMass()

  public void setParticles(List pts) {
    // Copies the elements, so later changes to pts do not affect this group.
    this.particles.clear();
    this.particles.addAll(pts);
  }

  public final void addParticle(CelestialBody p) { this.particles.add(p); }
  
  /**
   * Empties this <code>ParticleGroup</code> of particles.
   */
  
  public final void clear() { particles.clear(); }

} //class ParticleGroup
