package syvidor;

import java.util.List;

/**
 * <code>OctreeNode</code> is a cubic volume of an Octree and the particles
 * in it.
 */

public final class OctreeNode extends ParticleGroup {

  /**
   * Returns a string identifying this <code>OctreeNode</code>'s center,
   * size, and its particles' names.
   */
  
  @Override
  public final String toString() {
    final StringBuilder sb; (sb = new StringBuilder()).append("center = ").append(this.center);
    sb.append(", size = ").append(this.size);
    sb.append(", ").append(super.toString());
    return sb.toString();
  } //toString()

  //----------------------------------------------------------------------
  // Instance Variables
  //
  
  /**
   * The cubic volume's center.
   */
  
  MutableVector3 center = new MutableVector3();

  /**
   * The cubic volume's edge length.
   */
  
  double size;

  //----------------------------------------------------------------------
  // Package-Visible Instance Methods
  //
  
  final void setBounds(double x, double y, double z, double s) {
    this.center.set(x, y, z);
    this.size = s;
  } //setBounds()

  /**
   * Sets the <code>particles</code> to the specified list, and adjust the
   * <code>size</code> of this <code>OctreeNode</code>.
   */
  
  @Override
  public final void setParticles(List pts) {
    // An empty list would leave the min and max infinite.
    if (pts == null || pts.isEmpty()) throw new IllegalArgumentException();
    super.setParticles(pts);
    
    double minX = java.lang.Double.POSITIVE_INFINITY;
    double maxX = java.lang.Double.NEGATIVE_INFINITY;
    double minY = java.lang.Double.POSITIVE_INFINITY;
    double maxY = java.lang.Double.NEGATIVE_INFINITY;
    double minZ = java.lang.Double.POSITIVE_INFINITY;
    double maxZ = java.lang.Double.NEGATIVE_INFINITY;

    for (int n, i = 0, c = (n = pts.size()); i < c; i++) {
      final CelestialBody pt = (CelestialBody) pts.get(i);
      
      final ReadablePosition pos = pt.getPosition();
      final double x = pos.getX(); if (minX > x) minX = x; if (maxX < x) maxX = x;
      final double y = pos.getY(); if (minY > y) minY = y; if (maxY < y) maxY = y;
      final double z = pos.getZ(); if (minZ > z) minZ = z; if (maxZ < z) maxZ = z;
    }
    // Center is the midpoint of the bounding box.
    this.center.set(0.5 * (minX + maxX), 0.5 * (minY + maxY), 0.5 * (minZ + maxZ));
    
    final double lx = maxX - minX, ly = maxY - minY, lz = maxZ - minZ;
    // The size is the box diagonal so the cube covers the box from any center.
    this.size = MathUtil2.diagonal(lx, ly, lz);
    // Added after the diagonal is set, because looseMargin reads this.size.
    this.size += looseMargin(); //margin depends on the new size
    
    assert containsAll(): this;
  } //setParticles()

  /**
   * Returns twice the ulp of <code>MathUtil2.errorBound()</code> over the
   * center and size, used to pad a cube's size against rounding.
   */
  
  final double looseMargin() {
    final double a = java.lang.Math.abs(this.center.x), b = java.lang.Math.abs(this.center.y), c = java.lang.Math.abs(this.center.z);
    // Margin grows with coordinate magnitude so far-off clusters still pass containsAll.
    final double result = java.lang.Math.ulp(MathUtil2.errorBound(a, b, c, this.size));
    return result + result;
  } //looseMargin()

  //----------------------------------------------------------------------
  // Package-Visible Static Methods
  //
  
  static boolean containedInChildren(OctreeNode[] nodes, CelestialBody p) {
    for (int i = 0; i < 8; i++) {
      if (nodes[i].particles.contains(p)) return true;
    }
    // Prints the lost particle before the assert fails.
    System.out.println("Not present: " + p.name + ", position=" + p.getPosition());
    return false;
  } //containedInChildren()

  //----------------------------------------------------------------------
  // Private Members
  //

  /**
   * Returns true when this <code>OctreeNode</code> contains all of the
   * <code>particles</code>, or false otherwise.
   */
  
  private boolean containsAll() {
    for (int n = this.size(); --n >= 0; ) {
      if (!this.inRange(this, (CelestialBody) this.particles.get(n))) return false;
    }
    return true;
  } //containsAll()
  
  private boolean inRange(OctreeNode target, CelestialBody pt) {
    final ReadablePosition pos = pt.getPosition();
    // Bounds are inclusive on both faces.
    final double d = 0.5 * target.size;
    if (!(target.center.x - d <= pos.getX() && pos.getX() <= target.center.x + d
       && target.center.y - d <= pos.getY() && pos.getY() <= target.center.y + d
       && target.center.z - d <= pos.getZ() && pos.getZ() <= target.center.z + d)) {
      System.out.println("Not enclosed: " + pt.name + ", position=" + pt.getPosition());
      return false;
    }
    return true;
  } //inRange()

} //class OctreeNode
