/*
 * Walks only a cluster's direct children and never enters nested clusters.
 */
package syvidor;

public final class FlatIterator implements ClusterIterator {
  private BodyCluster cluster;
  private Body3 cursor;
  
  @Override
  protected final void finalize() throws Throwable {
    super.finalize();
  }
  
  @Override
  public final Body3 start(BodyCluster clusterToStart) {
    this.cluster = clusterToStart;
    // Starting at the head sentinel makes the first advance return the first child, or null when
    // the cluster is empty.
    this.cursor = this.cluster.head;
    
    return this.advance();
  }
  
  @Override
  public final Body3 advance() {
    this.cursor = this.cursor.next;
    
    return this.cursor;
  }
}
