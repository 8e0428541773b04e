/*
 * Merges close bodies of one flat cluster for a given timestep by grouping them into nested
 * BodyCluster children. mergeClusters first derives cutoffSquared, which areClose and pairRadius
 * read. It then scans in one of two ways: a double loop when there are fewer than 150 children, or
 * a sort by distance from the target's center so that each body is compared only within a window
 * of sort keys. In pairwise mode a single close pair collapses all children into one cluster;
 * otherwise close bodies are combined into clusters, which are then moved ahead of the remaining
 * leaves.
 */
package syvidor;

import java.util.ArrayList;
import java.util.Comparator;

public final class ClusterMerger {
  //CLUSTERMERGER FIELDS
  private boolean pairwise;
  /**
   * Multiplied by the timestep and squared to give cutoffSquared; with the default 100 and a
   * timestep of 0.01, the cutoff is 1.
   */
  private double separation;
  /**
   * Targets lighter than this are left alone, and a pair whose mass sum is at or below it never
   * counts as close; at the default 0.0, two massless bodies never merge.
   */
  private double minMass;
  
  /**
   * Set by mergeClusters or canMerge and read by areClose and pairRadius, so one of those must run
   * first.
   */
  private double cutoffSquared;
  
  public ClusterMerger() {
    this((byte)(0x00));
  }
  private ClusterMerger(byte ignored) {
    this.configure(false, 100, 0.0);
  }
  @Override
  protected final void finalize() throws Throwable {
    super.finalize();
  }
  
  @Override
  public final String toString() {
    return this.getClass().getName();
  }
  
  public final void configure(boolean pairwiseMode, double separation, double minMass) {
    this.pairwise = pairwiseMode;
    this.separation = separation;
    this.minMass = minMass;
    
    //configure() initializes/reinitializes fields
    //the constructor call configure()
  }
  
  /**
   * Kept across calls so that sortChildren refills the same ArrayList instead of allocating one
   * for each merge.
   */
  private Comparator comparator = new BodyComparator2();
  private ArrayList buffer = new ArrayList();
  
  public final boolean mergeClusters(BodyCluster target, double timestep) {
    this.cutoffSquared = this.separation * timestep;
    this.cutoffSquared *= this.cutoffSquared;
    
    // Requires a target with no nested clusters; the return value at the end depends on this.
    assert !target.hasBodies() : target;
    
    if (this.pairwise) {
      if (target.mass < this.minMass) {
        //do nothing
      } else if (target.size < 150) {
        //naive double for loop
        Body3 b1;
        Body3 b2;
        boolean hitFound;
        for (b1 = target.head; b1 != target.tail; b1 = b1.next) {
          // b1 trails one step behind the body it stands for, and b2 starts after b1.next, so each
          // unordered pair is tested once.
          for (b2 = b1.next.next, hitFound = false; b2 != null; b2 = b2.next) {
            if (this.areClose(b1.next, b2)) {
              hitFound = true;
              break;
            }
          }
          if (hitFound) {
            // One close pair is enough to fold every child into a single cluster.
            ClusterMerger.collapseToOne(target);
            break;
          }
        }
      } else {
        //sort children by distance from the cluster's center so only nearby ones get compared
        double parentX = target.posX;
        double parentY = target.posY;
        double parentZ = target.posZ;
        
        for (Body3 currentBody = target.head.next; currentBody != null; currentBody = currentBody.next) {
          double posDifferenceX = currentBody.posX - parentX;
          double posDifferenceY = currentBody.posY - parentY;
          double posDifferenceZ = currentBody.posZ - parentZ;
          
          // Distance from the target's center; by the triangle inequality, two bodies whose keys
          // differ by more than a radius are farther apart than that radius.
          currentBody.sortKey = Math.sqrt((posDifferenceX * posDifferenceX) + (posDifferenceY * posDifferenceY) + (posDifferenceZ * posDifferenceZ));
        }
        
        target.sortChildren(this.comparator, this.buffer);
        
        Body3 b1;
        findi:
        for (b1 = target.head.next; b1 != null; b1 = b1.next) {
          // Half-width of the key window scanned around b1, taken as the pair radius of b1 with
          // itself.
          final double supportRadiusForBody = this.pairRadius(b1, b1);
          
          final double leastRelevantSortKey = b1.sortKey - supportRadiusForBody;
          Body3 b2;
          for (b2 = b1.prev; b2 != target.head; b2 = b2.prev) {
            if (b2.sortKey < leastRelevantSortKey) break;
            
            if (this.areClose(b1, b2)) {
              this.collapseToOne(target);
              break findi;
            }
          }
          
          final double mostRelevantSortKey = b1.sortKey + supportRadiusForBody;
          for (b2 = b1.next; b2 != null; b2 = b2.next) {
            if (b2.sortKey > mostRelevantSortKey) break;
            
            if (this.areClose(b1, b2)) {
              this.collapseToOne(target);
              break findi;
            }
          }
        }
      }
    } else { //!this.pairwise
      if (target.mass < this.minMass) {
        //do nothing
      } else if (target.size < 150) {
        Body3 b1;
        Body3 b2;
        boolean hitFound = false;
        for (b1 = target.head; b1 != target.tail; b1 = b1.next) {
          // absorbNeighbors is called before the or, so every child still gets its pass after the
          // first hit.
          hitFound = this.absorbNeighbors(target, b1.next) || hitFound;
        }
        if (hitFound) {
          //merge anything close to a member of a formed cluster into that cluster
          for (b1 = target.head; b1 != target.tail; b1 = b1.next) {
            if (b1.next.flagged) {
              // combine appends a merged cluster's members at this cluster's tail, so this walk
              // over the members of b1.next reaches them too.
              for (b2 = ((BodyCluster)(b1.next)).head.next; b2 != null; b2 = b2.next) {
                for (Body3 b3 = b1.next.next; b3 != null; ) {
                  boolean hitDetected = false;
                  if (b3.flagged) { //interact deeply
                    for (Body3 b4 = ((BodyCluster)(b3)).head.next; b4 != null; b4 = b4.next) {
                      if (this.areClose(b2, b4)) {
                        hitDetected = true;
                        break; //for b4
                      }
                    }
                  } else { //interact shallowly
                    hitDetected = this.areClose(b2, b3);
                  }
                  
                  if (hitDetected) {
                    final Body3 bToMerge = b3;
                    // b3 is advanced before combine unlinks it from the target's list.
                    b3 = b3.next;
                    target.combine(b1.next, bToMerge);
                  } else {
                    b3 = b3.next;
                  }
                }
              }
            }
          }
          // Clusters are moved ahead of leaves so that the loop below can stop at the first leaf.
          target.partitionLeaves();
          
          // Repeats until a full pass over the clusters merges nothing, because a grown cluster
          // has a new center and a larger mass.
          do {
            hitFound = false;
            for (b1 = target.head; b1 != target.tail; b1 = b1.next) {
              if (!b1.next.flagged) break;
              
              hitFound = this.absorbNeighbors(target, b1.next) || hitFound;
            }
          } while (hitFound);
        }
      } else {
        double parentX;
        double parentY;
        double parentZ;
        
        //the first pass handles every child, later passes only the clusters formed
        boolean fullSort = true;
        boolean hitFound;
        do {
          hitFound = false;
          
          parentX = target.posX;
          parentY = target.posY;
          parentZ = target.posZ;
          
          for (Body3 currentBody = target.head.next; currentBody != null; currentBody = currentBody.next) {
            // After the first pass, only clusters have had their centers moved, so leaves keep
            // their earlier keys.
            if (fullSort || currentBody.flagged) {
              double posDifferenceX = currentBody.posX - parentX;
              double posDifferenceY = currentBody.posY - parentY;
              double posDifferenceZ = currentBody.posZ - parentZ;
              
              currentBody.sortKey = Math.sqrt((posDifferenceX * posDifferenceX) + (posDifferenceY * posDifferenceY) + (posDifferenceZ * posDifferenceZ));
            }
          }
          
          target.sortChildren(this.comparator, this.buffer);
          
          Body3 b1;
          for (b1 = target.head.next; b1 != null; b1 = b1.next) {
            if (!fullSort && !b1.flagged) continue;
            
            final double supportRadiusForBody = this.pairRadius(b1, b1);
            
            final double leastRelevantSortKey = b1.sortKey - supportRadiusForBody;
            Body3 b2;
            for (b2 = b1.prev; b2 != target.head; b2 = b2.prev) {
              if (b2.sortKey < leastRelevantSortKey) break;
              
              if (this.areClose(b1, b2)) {
                //the merged cluster keeps b1's sort key, and the scan resumes next to where b2 was
                final Body3 myTemp = b2.prev;
                final double originalSortKey = b1.sortKey;
                b1 = target.combine(b1, b2);
                b1.sortKey = originalSortKey;
                // The update step then sets b2 to myTemp, which is the body that preceded the
                // removed one.
                b2 = myTemp.next;
                
                hitFound = true;
              }
            }
            
            final double mostRelevantSortKey = b1.sortKey + supportRadiusForBody;
            for (b2 = b1.next; b2 != null; b2 = b2.next) {
              if (b2.sortKey > mostRelevantSortKey) break;
              
              if (this.areClose(b1, b2)) {
                final Body3 myTemp = b2.next;
                final double originalSortKey = b1.sortKey;
                b1 = target.combine(b1, b2);
                b1.sortKey = originalSortKey;
                // The update step then sets b2 to myTemp, which is the body that followed the
                // removed one, or to null when the removed one was last.
                b2 = (myTemp == null) ? target.tail : myTemp.prev;
                
                hitFound = true;
              }
            }
          }
          fullSort = false;
        } while (hitFound);
        target.partitionLeaves();
      }
    }
    assert target.leavesFirst();
    
    // The target started with no nested clusters, and every path that merged either collapsed the
    // target or partitioned it, so the first child is a cluster exactly when some merge happened.
    return target.head.next.flagged;
  }
  
  //tell whether two bodies are close enough to merge for the given timestep
  public final boolean canMerge(Body3 b1, Body3 b2, double timestep) {
    cutoffSquared = separation * timestep;
    cutoffSquared *= cutoffSquared;
    
    return this.areClose(b1, b2);
  }
  //bodies are close when the cube of their distance is within massSum * cutoffSquared;
  //each axis is checked on its own first to reject early
  private boolean areClose(Body3 b1, Body3 b2) {
    double massSum = b1.mass + b2.mass;
    if (massSum <= this.minMass) return false;
    
    double deltaX = Math.abs(b1.posX - b2.posX);
    double xxDiffSquared = deltaX * deltaX;
    
    double precutoffSquared = massSum * cutoffSquared;
    
    double xxNormalSquared = xxDiffSquared * deltaX;
    
    // No axis difference can exceed the full distance, so one axis whose cube is over the bound
    // already rules the pair out.
    if (precutoffSquared < xxNormalSquared) return false;
    double deltaY = Math.abs(b1.posY - b2.posY);
    double yyDiffSquared = deltaY * deltaY;
    
    double yyNormalSquared = yyDiffSquared * deltaY;
    
    if (precutoffSquared < yyNormalSquared) return false;
    double deltaZ = Math.abs(b1.posZ - b2.posZ);
    double zzDiffSquared = deltaZ * deltaZ;
    
    double zzNormalSquared = zzDiffSquared * deltaZ;
    
    if (precutoffSquared < zzNormalSquared) return false;
    double distanceSquared = xxDiffSquared + yyDiffSquared + zzDiffSquared;
    
    // Comparing the sixth power with the squared bound avoids a square root; with cutoffSquared 1
    // and masses 4 and 4, precutoffSquared is 8, so a distance of 2 passes (64 <= 64) and 2.1
    // fails.
    double timesDistanceSquared = distanceSquared * distanceSquared * distanceSquared;
    double fourthIntermediate = precutoffSquared * precutoffSquared;
    
    if (timesDistanceSquared <= fourthIntermediate) return true;
    return false;
  }
  
  //largest distance at which areClose() can hold for the pair
  private double pairRadius(Body3 b1, Body3 b2) {
    double massSum = b1.mass + b2.mass;
    
    if (massSum <= this.minMass) return 0.0;
    
    // Cube root of the bound used in areClose; with cutoffSquared 1 and a mass sum of 8, the
    // radius is 2.
    return MathUtil.cbrt(massSum * cutoffSquared);
  }
  
  private static void collapseToOne(BodyCluster target) {
    // Each combine removes one child from the target, so the loop ends with a single child;
    // callers reach this only after a hit, so at least two children exist.
    while (target.size != 1) {
      target.combine(target.head.next, target.head.next.next);
    }
  }
  //merge every later sibling close to b1 into it, returning whether any merge happened
  private boolean absorbNeighbors(BodyCluster target, Body3 b1) {
    boolean hitFound = false;
    Body3 b2 = b1.next;
    while (b2 != null) {
      if (this.areClose(b1, b2)) {
        // Saved before combine unlinks b2; b1 is replaced by the cluster combine returns, so later
        // hits join that cluster.
        Body3 nextToB2 = b2.next;
        
        b1 = target.combine(b1, b2);
        b2 = nextToB2;
        
        hitFound = true;
      } else {
        b2 = b2.next;
      }
    }
    return hitFound;
  }
}
