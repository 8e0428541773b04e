/*
 * Recycles BodyCluster objects through a free list threaded through their inherited next field,
 * and counts how many were created and how many are waiting in the pool. acquire pops a pooled
 * cluster or builds a new one bound to this pool; release resets a cluster and pushes it back. Its
 * counting and list methods synchronize on the pool.
 */
package syvidor;

final class ClusterPool {
  //MEMORY RECLAIMER FIELDS
  private int createdCount;
  private int pooledCount;
  
  private BodyCluster freeHead;
  
  //MEMORY RECLAIMER METHODS
  
  public ClusterPool() {
    
  }
  @Override
  protected final void finalize() throws Throwable {
    super.finalize();
  }
  
  @Override
  public final synchronized String toString() {
    StringBuilder gizmo = new StringBuilder();
    
    gizmo.append("created = ").append(this.createdCount());
    gizmo.append(", in use = ").append(this.inUseCount());
    gizmo.append(", pool size = ").append(this.pooledCount());
    
    return gizmo.toString();
  }
  
  //MEMORY RECLAIMER AUDITING METHODS
  private synchronized int createdCount() {
    return this.createdCount;
  }
  private synchronized int inUseCount() {
    // Clusters that were created but are not pooled; for example, 5 created and 2 pooled means 3
    // are handed out.
    return this.createdCount() - this.pooledCount();
  }
  private synchronized int pooledCount() {
    assert this.pooledCount == this.countFree();
    return this.pooledCount;
  }
  
  //MEMORY RECLAIMER ALLOCATION METHODS
  
  //reuse a pooled cluster if there is one, else create a new one
  public final synchronized BodyCluster acquire() {
    BodyCluster bucket;
    if (freeHead == null) {
      bucket = new BodyCluster(this);
      this.createdCount++;
    } else {
      bucket = freeHead;
      freeHead = (BodyCluster)(freeHead.next);
      // Clears the free-list links so that the cluster leaves the pool detached.
      bucket.prev = null;
      bucket.next = null;
      this.pooledCount--;
    }
    
    return bucket;
  }
  public final synchronized void release(BodyCluster clusterToReclaim) {
    // Resetting first means the next acquire hands out an empty cluster whose tail is its head.
    clusterToReclaim.reset();
    
    clusterToReclaim.next = this.freeHead;
    this.freeHead = clusterToReclaim;
    this.pooledCount++;
  }
  private synchronized int countFree() {
    int freeCount = 0;
    for (Body3 currentCluster = this.freeHead; currentCluster != null; currentCluster = currentCluster.next) {
      assert currentCluster.flagged;
      freeCount++;
    }
    return freeCount;
  }
}
