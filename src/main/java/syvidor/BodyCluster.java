package syvidor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Children form a doubly linked list hanging off a sentinel head; the cluster's own mass, position
 * and velocity are the mass-weighted aggregate of those children.
 */
public final class BodyCluster extends Body3 {
  //CLUSTER BODY FIELDS
  private ClusterPool pool;
  public int size;
  
  //the sum and center of mass are kept in the inherited fields of this Body3 object
  
  //LINKEDLIST TRACKS HOW THIS BODY IS RELATED TO EACH ELEMENT IN head
  //head's ('prev' = null) indicates start, while head's ('next' = Body3) points to the first element
  //last links to ('prev' = Body3), while its ('next' = null) indicates the end
  public final Body3 head;
  //tail is a handy reference to allow O(1) addition of elements to the end
  public Body3 tail;
  
  //CLUSTER BODY METHODS
  
  public BodyCluster() {
    this(new ClusterPool());
  }
  /**
   * Clusters made here share the given pool, so released children go back to the same free list
   * that acquire() draws from.
   */
  BodyCluster(ClusterPool pool) {
    this.pool = pool;
    this.size = 0;
    
    // The sentinel is never a child and is never counted in size; an empty cluster has tail ==
    // head.
    this.head = new Body2();
    this.tail = this.head;
    
    // reset() sets this again, since pooled clusters must keep reading as clusters after being
    // recycled.
    this.flagged = true;
    /*the Body3 flag marks this Body3 as a BodyCluster object
     *so that code can check 'if (someBody.flagged)'
     *rather than 'if (someBody instanceof BodyCluster)'
     */
  }
  
  //BODYCLUSTER INFO OUTPUT METHODS
  @Override
  public final String toString() {
    return this.describe();
  }
  @Override
  public final String describe() {
    StringBuilder stringToAssemble = new StringBuilder();
    stringToAssemble.append('(');
    
    for (Body3 currentBody = this.head.next; currentBody != null; currentBody = currentBody.next) {
      stringToAssemble.append(currentBody.describe());
      // Comparing against tail rather than next == null keeps the separator logic tied to the tail
      // invariant.
      if (currentBody != this.tail) {
        stringToAssemble.append(", ");
      }
    }
    
    stringToAssemble.append(')');
    return stringToAssemble.toString();
  }
  //return true if any child is a nested BodyCluster
  public final boolean hasBodies() {
    for (Body3 currentBody = this.head.next; currentBody != null; currentBody = currentBody.next) {
      if (currentBody.flagged) {
        return true;
      }
    }
    return false;
  }
  /**
   * True only when some child cluster itself holds a nested cluster, so this checks for depth of
   * at least three levels.
   */
  public final boolean hasNestedBodies() {
    for (Body3 currentBody = this.head.next; currentBody != null; currentBody = currentBody.next) {
      if (currentBody.flagged) {
        if (((BodyCluster)(currentBody)).hasBodies()) return true;
      }
    }
    return false;
  }
  
  //BODYCLUSTER MODIFICATION METHODS
  
  //clear all represented bodies and reset to a prestine well-formed existence
  @Override
  public final void reset() {
    // The superclass reset runs first; the flag and list state are then restored on top of it.
    super.reset();
    
    this.flagged = true;
    this.size = 0;
    
    this.tail = this.head;
    // Only the sentinel's next is cleared; former children keep their own links and are simply
    // dropped.
    this.tail.next = null;
  }
  
  //append an already existing Body3-like object and fold it into the center of mass
  private void append2(Body3 newChild) {
    this.size++;
    
    // Linking before absorb is harmless because absorb reads only the child's physical fields, not
    // its links.
    BodyCluster.link(this.tail, newChild);
    this.tail = newChild;
    // Clearing next matters when newChild came from another list, where it may still point at its
    // old successor.
    this.tail.next = null;
    
    this.absorb(newChild);
  }
  /**
   * The bodies' old prev/next links are overwritten in order, so an array must not repeat a body
   * or contain one still linked in this list.
   */
  public final void addAll(Body3[] otherBodies) {
    this.size += otherBodies.length;
    
    for (int i = 0; i < otherBodies.length; i++) {
      BodyCluster.link(this.tail, otherBodies[i]);
      this.tail = otherBodies[i];
    }
    this.tail.next = null;
    
    // Unlike append2, this recomputes the aggregates from scratch in one pass over all children.
    this.clearJerk();
  }
  
  //return a BodyCluster that contains the two given Body3-like objects
  //reusing one of them if it already is a BodyCluster
  //if neither parent is already a BodyCluster,
  //will make a new one and insert it where 'parent1' used to be
  public final BodyCluster combine(Body3 parent1, Body3 parent2) {
    this.size--;
    
    //unlink parent2 from this list
    if (this.tail == parent2) {
      // When parent2 is the tail, its prev becomes the new tail; this is the head when the list
      // empties.
      this.tail = parent2.prev;
      this.tail.next = null;
    } else {
      BodyCluster.link(parent2.prev, parent2.next);
    }
    
    BodyCluster targetHome;
    if (parent1.flagged) {
      targetHome = (BodyCluster)(parent1);
      
      if (parent2.flagged) {
        BodyCluster parent2ToJoin = (BodyCluster)(parent2);
        // An empty cluster adds nothing, so it is returned to the pool without splicing.
        if (parent2ToJoin.size == 0) {
          parent2ToJoin.release();
        } else {
          targetHome.size += parent2ToJoin.size;
          
          // The whole child list of parent2 is spliced after targetHome's tail in O(1); nodes are
          // moved, not copied.
          BodyCluster.link(targetHome.tail, parent2ToJoin.head.next);
          targetHome.tail = parent2ToJoin.tail;
          targetHome.tail.next = null; //deals with case of size 1, where the first/last child initially still points to the remainder of the old list
          
          //fold in all the center-of-mass data
          targetHome.absorb(parent2ToJoin);
          
          // Released only after the splice, because reset() detaches its head from the moved
          // children.
          parent2ToJoin.release();
        }
      } else {
        targetHome.append2(parent2);
      }
    } else {
      //first, figure out the destination of the combined bodies
      if (parent2.flagged) {
        targetHome = (BodyCluster)(parent2);
      } else {
        //neither is a cluster, so grab one from the pool
        targetHome = this.pool.acquire();
        // A fresh pooled cluster starts empty, so parent2 goes in first and parent1 is added
        // below.
        targetHome.append2(parent2);
      }
      
      // targetHome takes parent1's place in this list, keeping parent1's position in the order.
      if (this.tail == parent1) {
        BodyCluster.link(parent1.prev, targetHome);
        this.tail = targetHome;
        this.tail.next = null;
      } else {
        // Inserting between parent1's neighbours must happen before parent1 is relinked into
        // targetHome, while parent1.prev/next are still valid.
        BodyCluster.insertBetween(parent1.prev, targetHome, parent1.next);
      }
      
      //an empty cluster just gets parent1 appended
      if (targetHome.tail == targetHome.head) { // (targetHome.size == 0)
        targetHome.append2(parent1);
      } else {
        //otherwise parent1 goes to the front of the cluster
        targetHome.size++;
        // Putting parent1 at the front keeps the earlier-listed body first in the merged order.
        BodyCluster.insertBetween(targetHome.head, parent1, targetHome.head.next);
        targetHome.absorb(parent1);
      }
    }
    
    return targetHome;
  }
  
  //flatten nested clusters into this one, releasing them to the pool
  public final void clearAccel() {
    Body3 currentBody = this.head;
    // The cursor stays on the node before the one checked, so a node spliced in after it is
    // examined on the next pass; nesting of any depth is flattened.
    while (currentBody != this.tail) {
      Body3 bodyToAdopt = currentBody.next;
      if (bodyToAdopt.flagged) {
        BodyCluster clusterToAdopt = (BodyCluster)(bodyToAdopt);
        //flatten out the tree structure without reallocating anything
        if (clusterToAdopt.size == 0) {
          // An empty nested cluster is just removed, which drops size by one.
          this.size--;
          if (this.tail == clusterToAdopt) {
            this.tail = currentBody;
            this.tail.next = null;
          } else {
            BodyCluster.link(currentBody, clusterToAdopt.next);
          }
        } else {
          // The nested cluster is replaced by its children: it removes one and adds its own size.
          this.size += clusterToAdopt.size - 1;
          BodyCluster.link(currentBody, clusterToAdopt.head.next);
          if (this.tail == clusterToAdopt) {
            this.tail = clusterToAdopt.tail;
            this.tail.next = null;
          } else {
            BodyCluster.link(clusterToAdopt.tail, clusterToAdopt.next);
          }
        }
        // Releasing is safe here because the nested cluster's former children are already relinked
        // into this list.
        clusterToAdopt.release();
      } else {
        // Advance only after a leaf; after a splice the same cursor re-checks the node that now
        // follows it.
        currentBody = bodyToAdopt;
      }
    }
  }
  
  //BODYCLUSTER LINKEDLIST MANIPULATION METHODS
  
  public final boolean contains(Body2 bodyToFind) {
    for (Body3 currentBody = this.head.next; currentBody != null; currentBody = currentBody.next) {
      if (currentBody == bodyToFind) return true;
    }
    return false;
  }
  //return true if all flagged bodies come before unflagged bodies
  public final boolean leavesFirst() {
    Body3 firstLeaf = null;
    for (Body3 currentBody = this.head.next; currentBody != null; currentBody = currentBody.next) {
      if (!currentBody.flagged) {
        firstLeaf = currentBody;
        break;
      }
    }
    for (Body3 currentBody = firstLeaf; currentBody != null; currentBody = currentBody.next) {
      if (currentBody.flagged) return false;
    }
    return true;
  }
  //rearrange cluster to have flagged bodies before all not-flagged bodies,
  //returning the number of flagged bodies
  public final int partitionLeaves() {
    
    //locate first unflagged child
    Body3 firstLeaf = null;
    int countFlaggedBodies = 0;
    for (Body3 currentBody = this.head.next; currentBody != null; currentBody = currentBody.next) {
      if (!currentBody.flagged) {
        firstLeaf = currentBody;
        break;
      }
      countFlaggedBodies++;
    }
    if (firstLeaf == null) {
      //no unflagged children were found, so nothing to order
      return countFlaggedBodies;
    }
    
    //end of the current run of unflagged bodies
    Body3 subsectionLast = null;
    //end of the chain of flagged bodies collected so far
    Body3 subsectionFirst = firstLeaf.prev;
    
    Body3 currentBody = firstLeaf;
    boolean aFlaggedBodyHasBeenPassed = false;
    while (currentBody != null) {
      if (currentBody.flagged) {
        if (!aFlaggedBodyHasBeenPassed) {
          //move this run of flagged bodies onto the flagged chain
          aFlaggedBodyHasBeenPassed = true;
          subsectionLast = currentBody.prev;
          BodyCluster.link(subsectionFirst, currentBody);
        }
        countFlaggedBodies++;
      } else if (aFlaggedBodyHasBeenPassed) {
        //reattach this run of unflagged bodies to the unflagged chain
        aFlaggedBodyHasBeenPassed = false;
        subsectionFirst = currentBody.prev;
        BodyCluster.link(subsectionLast, currentBody);
      }
      
      currentBody = currentBody.next;
    }
    
    // The tail ends whichever chain was open last; the other chain's end was already recorded.
    if (((Body3)(this.tail)).flagged) {
      subsectionFirst = this.tail;
    } else {
      subsectionLast = this.tail;
    }
    
    // Joins the end of the flagged chain to the start of the unflagged chain.
    BodyCluster.link(subsectionFirst, firstLeaf);
    this.tail = subsectionLast;
    this.tail.next = null;
    
    return countFlaggedBodies;
  }
  //rearrange cluster to have bodies heavier than the threshold before the rest,
  //returning the number of heavier bodies
  public final int partitionAt(double approxThresholdMass) {
    
    //locate first child not heavier than the threshold
    Body3 firstLeaf = null;
    int countFlaggedBodies = 0;
    for (Body3 currentBody = this.head.next; currentBody != null; currentBody = currentBody.next) {
      // Written as !(mass > t) so that NaN falls into the lighter group, to match the main loop.
      if (!(currentBody.mass > approxThresholdMass)) {
        firstLeaf = currentBody;
        break;
      }
      countFlaggedBodies++;
    }
    if (firstLeaf == null) {
      //all children are heavier, so nothing to order
      return countFlaggedBodies;
    }
    
    //end of the current run of lighter bodies
    Body3 subsectionLast = null;
    //end of the chain of heavier bodies collected so far
    Body3 subsectionFirst = firstLeaf.prev;
    
    Body3 currentBody = firstLeaf;
    boolean aFlaggedBodyHasBeenPassed = false;
    while (currentBody != null) {
      if (currentBody.mass > approxThresholdMass) {
        if (!aFlaggedBodyHasBeenPassed) {
          //move this run of heavier bodies onto the heavier chain
          aFlaggedBodyHasBeenPassed = true;
          subsectionLast = currentBody.prev;
          BodyCluster.link(subsectionFirst, currentBody);
        }
        countFlaggedBodies++;
      } else if (aFlaggedBodyHasBeenPassed) {
        //reattach this run of lighter bodies to the lighter chain
        aFlaggedBodyHasBeenPassed = false;
        subsectionFirst = currentBody.prev;
        BodyCluster.link(subsectionLast, currentBody);
      }
      
      currentBody = currentBody.next;
    }
    
    if (this.tail.mass > approxThresholdMass) {
      subsectionFirst = this.tail;
    } else {
      subsectionLast = this.tail;
    }
    
    BodyCluster.link(subsectionFirst, firstLeaf);
    this.tail = subsectionLast;
    this.tail.next = null;
    
    return countFlaggedBodies;
  }
  //return true if all bodies heavier than the threshold come before the rest
  public final boolean addDeltaVelX(double zeroVelRoughlyAt) {
    Body3 firstFastNumber = null;
    for (Body3 currentBody = this.head.next; currentBody != null; currentBody = currentBody.next) {
      if (currentBody.mass <= zeroVelRoughlyAt) {
        firstFastNumber = currentBody;
        break;
      }
    }
    for (Body3 currentBody = firstFastNumber; currentBody != null; currentBody = currentBody.next) {
      if (currentBody.mass > zeroVelRoughlyAt) return false;
    }
    return true;
  }
  
  //rearrange cluster into order determined by user-provided comparator
  //calling this while an iterator is pointing at this is undefined behavior
  public final void sortChildren(Comparator comp, ArrayList retainedCache) {
    // Guards get(0) below; an empty list keeps its current links.
    if (this.size == 0) return;
    
    if (retainedCache == null) {
      retainedCache = new ArrayList(this.size);
    } else {
      // Reusing the caller's list avoids an allocation on every sort; its old contents are
      // discarded.
      retainedCache.clear();
      retainedCache.ensureCapacity(this.size);
    }
    
    for (Body3 currentBody = this.head.next; currentBody != null; currentBody = currentBody.next) {
      retainedCache.add(currentBody);
    }
    
    // Collections.sort is stable, so bodies that compare equal keep their list order.
    Collections.sort(retainedCache, comp);
    
    //relink the children in sorted order
    BodyCluster.link(this.head, (Body3)(retainedCache.get(0)));
    // Runs to size, so size must equal the actual child count or the relinking is cut short or
    // goes out of range.
    for (int i = 1; i < this.size; i++) {
      BodyCluster.link((Body3)(retainedCache.get(i-1)), (Body3)(retainedCache.get(i)));
    }
    this.tail = (Body3)(retainedCache.get(this.size-1));
    this.tail.next = null;
  }
  
  //BODYCLUSTER CALCULATION UTILITY METHODS
  
  //sum of the children's values
  @Override
  public final double getRadiusA() {
    double totalForA = 0.0;
    for (Body3 currentBody = this.head.next; currentBody != null; currentBody = currentBody.next) {
      totalForA += currentBody.getRadiusA();
    }
    return totalForA;
  }
  @Override
  public final double getRadiusB() {
    double totalForB = 0.0;
    for (Body3 currentBody = this.head.next; currentBody != null; currentBody = currentBody.next) {
      totalForB += currentBody.getRadiusB();
    }
    return totalForB;
  }
  
  //calculate and update mass, center of mass, and center of momentum
  //for this object, assuming any child BodyCluster objects have updated their numbers
  public final void clearJerk() {
    double totalMassCollected = 0.0;
    double massXCollected = 0.0;
    double massYCollected = 0.0;
    double massZCollected = 0.0;
    double momXCollected = 0.0;
    double momYCollected = 0.0;
    double momZCollected = 0.0;
    
    for (Body3 currentBody = this.head.next; currentBody != null; currentBody = currentBody.next) {
      totalMassCollected += currentBody.mass;
      massXCollected += currentBody.mass * currentBody.posX;
      massYCollected += currentBody.mass * currentBody.posY;
      massZCollected += currentBody.mass * currentBody.posZ;
      momXCollected += currentBody.mass * currentBody.velX;
      momYCollected += currentBody.mass * currentBody.velY;
      momZCollected += currentBody.mass * currentBody.velZ;
    }
    
    this.mass = totalMassCollected;
    
    //if cluster is composed of all massless particles, weight every child equally
    if (totalMassCollected == 0.0) {
      for (Body3 currentBody = this.head.next; currentBody != null; currentBody = currentBody.next) {
        totalMassCollected += 1.0;
        massXCollected += 1.0 * currentBody.posX;
        massYCollected += 1.0 * currentBody.posY;
        massZCollected += 1.0 * currentBody.posZ;
        momXCollected += 1.0 * currentBody.velX;
        momYCollected += 1.0 * currentBody.velY;
        momZCollected += 1.0 * currentBody.velZ;
      }
    }
    
    double inverseTotalMass = 1.0 / totalMassCollected;
    
    this.setPosX(massXCollected * inverseTotalMass);
    this.setPosY(massYCollected * inverseTotalMass);
    this.setPosZ(massZCollected * inverseTotalMass);
    this.setVelX(momXCollected * inverseTotalMass);
    this.setVelY(momYCollected * inverseTotalMass);
    this.setVelZ(momZCollected * inverseTotalMass);
  }
  //calcuate and update center of mass, center of momentum, and total mass of this object,
  //first updating any child BodyCluster objects recursively
  public final void updateCenters() {
    // Children are updated before the parent because clearJerk reads their fields.
    for (Body3 currentBody = this.head.next; currentBody != null; currentBody = currentBody.next) {
      if (currentBody.flagged) {
        ((BodyCluster)(currentBody)).updateCenters();
      }
    }
    
    this.clearJerk();
  }
  
  //BODYCLUSTER HELPER METHODS
  
  //put this cluster back into the ClusterPool to be recycled
  private void release() {
    this.pool.release(this);
  }
  //update this cluster with the physical contents of the newly chosen child
  private void absorb(Body3 newChild) {
    // A zero-mass cluster copies the child exactly, which is also the case for a fresh empty
    // cluster.
    if (this.mass == 0.0) {
      //copy over as-is to preserve numerical accuracy
      this.mass = newChild.mass;
      
      this.setPosX(newChild.posX);
      this.setPosY(newChild.posY);
      this.setPosZ(newChild.posZ);
      this.setVelX(newChild.velX);
      this.setVelY(newChild.velY);
      this.setVelZ(newChild.velZ);
    } else if (newChild.mass > 0.0) { //careful about 0.0/0.0
      //compute relative weights
      double magnitude = 1.0 / (this.mass + newChild.mass);
      double thisProportion = this.mass * magnitude;
      double newChildProportion = newChild.mass * magnitude;
      
      this.mass += newChild.mass;
      
      this.setPosX((thisProportion * this.posX) + (newChildProportion * newChild.posX));
      this.setPosY((thisProportion * this.posY) + (newChildProportion * newChild.posY));
      this.setPosZ((thisProportion * this.posZ) + (newChildProportion * newChild.posZ));
      this.setVelX((thisProportion * this.velX) + (newChildProportion * newChild.velX));
      this.setVelY((thisProportion * this.velY) + (newChildProportion * newChild.velY));
      this.setVelZ((thisProportion * this.velZ) + (newChildProportion * newChild.velZ));
    }
  }
  
  /**
   * Sets only the two facing pointers; one.prev and two.next are left untouched.
   */
  public static void link(Body3 one, Body3 two) {
    one.next = two;
    two.prev = one;
  }
  /**
   * Unlinks a child of this cluster. The aggregate is left as it is, so the child should be
   * massless.
   */
  public final void remove(Body3 child) {
    this.size--;
    child.prev.next = child.next;
    if (child.next != null) {
      child.next.prev = child.prev;
    } else {
      this.tail = child.prev;
    }
    child.prev = null;
    child.next = null;
  }
  private static void insertBetween(Body3 one, Body3 middle, Body3 two) {
    one.next = middle;
    middle.prev = one;
    middle.next = two;
    two.prev = middle;
  }
}
