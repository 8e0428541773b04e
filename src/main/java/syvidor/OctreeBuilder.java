package syvidor;

import java.util.List;

/**
 * <code>OctreeBuilder</code> builds an Octree from a given list of particles
 * to pick the particle that dominates it.
 */

public abstract class OctreeBuilder extends AbstractSelector {

  /**
   * Returns a string identifying this <code>OctreeBuilder</code>.
   */
  
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder(100);
    sb.append(super.toString());
    sb.append(", ratio=").append(ratio);
    return sb.toString();
  } //toString()

  /**
   * Always returns true.
   */
  
  @Override
  public final boolean isFrameDependent() { return true ; }

  /**
   * Constructs a new <code>OctreeBuilder</code>.
   */
  
  public OctreeBuilder() {
    // The marker byte only picks the constructor; its value is unused.
    this((byte) 0);
  } //OctreeBuilder()

  public OctreeBuilder(byte marker) {
    // The root and the eight children are made once and reused by every pickParticle call, so this
    // builder is not safe to call from two threads at once.
    root = new OctreeNode() ;
    children = new OctreeNode[8];
    for (int n = 0; n < 8; n++) children[n] = new OctreeNode();
  } //OctreeBuilder()
  
  //----------------------------------------------------------------------
  // Instance Variables
  //

  /**
   * The root of our Octree.
   */
  
  private OctreeNode root;

  /**
   * A temporary array of OctreeNodes, used when splitting a node of our
   * Octree.
   */
  
  private OctreeNode[] children;
  
  /**
   * 0.5 ≤ ratio < 1.0 when in use.
   */
  
  private double ratio = 0.80;
  
  //----------------------------------------------------------------------
  // Other Instance Methods
  //

  /**
   * Returns the particle in <var>pts</var> that holds at least half of the
   * mass of its Octree node, or null if <var>pts</var> is empty.
   */
  
  @Override
  public final CelestialBody pickParticle(List pts) {
    if (pts.isEmpty()) return null;
    this.root.setParticles(pts);
    final OctreeBuilder pt = this;
    // Each pass shrinks pg into one chosen octant until one particle holds half the mass.
    for (OctreeNode pg = root; !pg.particles.isEmpty(); ) {
      final CelestialBody p = pg.size() > 0 ? (CelestialBody)pg.particles.get(0) : null;
      
      {
        CelestialBody q = p;
        final ReadablePosition qp = p.getPosition();
        boolean same = true;
        // Finds the heaviest particle; ties go to the higher number, so the pick does not depend
        // on list order.
        for (int n = pg.size(); --n > 0; ) {
          final CelestialBody r = (CelestialBody) pg.particles.get(n);
          final ReadablePosition rp = r.getPosition();
          same &= rp.getX() == qp.getX() && rp.getY() == qp.getY() && rp.getZ() == qp.getZ();
          if (q.getMass() < r.getMass()) q = r;
          else if (q.getMass() == r.getMass() && q.number < r.number) q = r;
        }
        // A single particle always passes, as does a node whose particles all share one position,
        // since splitting cannot separate them; so the loop ends.
        if (same || q.getMass() >= 0.5 * pg.totalMass()) return q; //q holds at least half of the mass
      }
        
      //Otherwise split pg into octants and descend into the child picked by
      //chooseChild().
      
      /* Decompose pg into octants. */ {
        final double r = pt.ratio;
        final OctreeNode[] nodes = pt.children;
        final OctreeNode node = pg;
        
        assert 0.5 <= r && r < 1.0: r;

        // Child edge is ratio times parent edge; with ratio 0.8 and size 10, children are 8 wide
        // and overlap by 6.
        final double lf = r * node.size; //size of each subtree
        final double hf = lf + node.looseMargin();
        // Child centers sit dx from the parent center; size 10, lf 8 gives dx = 1.
        final double dx = 0.5 * (node.size - lf);
        
        final double x2 = node.center.x - dx, x3 = node.center.x + dx;
        final double y2 = node.center.y - dx, y3 = node.center.y + dx;
        final double z2 = node.center.z - dx, z3 = node.center.z + dx;
        nodes[0].setBounds(x2, y2, z2, hf);
        nodes[1].setBounds(x2, y2, z3, hf);
        nodes[2].setBounds(x2, y3, z2, hf);
        nodes[3].setBounds(x2, y3, z3, hf);
        nodes[4].setBounds(x3, y2, z2, hf);
        nodes[5].setBounds(x3, y2, z3, hf);
        nodes[6].setBounds(x3, y3, z2, hf);
        nodes[7].setBounds(x3, y3, z3, hf);
        
        //The nodes are reused, so they must be emptied before the particles
        //are distributed.
        
        nodes[0].clear();
        nodes[1].clear();
        nodes[2].clear();
        nodes[3].clear();
        nodes[4].clear();
        nodes[5].clear();
        nodes[6].clear();
        nodes[7].clear();
        
        // Octant boundary planes: with size 10 and lf 8, d = 3, so planes lie 3 either side of
        // center.
        final double d = lf - 0.5 * node.size;
        final double x1 = node.center.x - d, x4 = node.center.x + d;
        final double y1 = node.center.y - d, y4 = node.center.y + d;
        final double z1 = node.center.z - d, z4 = node.center.z + d;
        
        for (int i = 0, c = node.size(); i < c; i++) {
          final CelestialBody q = (CelestialBody) node.particles.get(i);
          final ReadablePosition pos = q.getPosition();
          
          final double x = pos.getX(), y = pos.getY(), z = pos.getZ();
          // Because children overlap, a particle may go into several octants; every particle lands
          // in at least one.
          if (x <= x4 && y <= y4 && z <= z4) nodes[0].addParticle(q);
          if (x <= x4 && y <= y4 && z >= z1) nodes[1].addParticle(q);
          if (x <= x4 && y >= y1 && z <= z4) nodes[2].addParticle(q);
          if (x <= x4 && y >= y1 && z >= z1) nodes[3].addParticle(q);
          if (x >= x1 && y <= y4 && z <= z4) nodes[4].addParticle(q);
          if (x >= x1 && y <= y4 && z >= z1) nodes[5].addParticle(q);
          if (x >= x1 && y >= y1 && z <= z4) nodes[6].addParticle(q);
          if (x >= x1 && y >= y1 && z >= z1) nodes[7].addParticle(q);
        }
        for (int n = node.size(); --n >= 0; ) {
          assert OctreeNode.containedInChildren(nodes, (CelestialBody) node.particles.get(n)): node;
        }
      }
      
      // The chosen child's bounds and particles replace pg in place, so root is overwritten each
      // call.
      final OctreeNode ch = pt.chooseChild(pt.children);
      pg.center.copyFrom(ch.center);
      pg.size = ch.size;
      pg.particles.clear(); pg.particles.addAll(ch.particles);
    }
    return null;
  } //pickParticle()

  public abstract OctreeNode chooseChild(OctreeNode[] children);

} //abstract class OctreeBuilder
