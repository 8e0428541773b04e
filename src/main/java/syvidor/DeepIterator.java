package syvidor;

//iterates over the children of its 'root' cluster, stepping into nested 'parent' clusters one level deep
public final class DeepIterator implements ClusterIterator {
  BodyCluster root;
  Body3 cursor; //might point immediately at .head
  BodyCluster parent; //never .head
  
  @Override
  protected final void finalize() throws Throwable {
    super.finalize();
  }
  
  @Override
  public final Body3 start(BodyCluster clusterToStart) {
    // Requires clusters first, so once a leaf is reached no later child needs descending into.
    assert clusterToStart.leavesFirst() : clusterToStart;
    
    this.root = clusterToStart;
    
    this.cursor = this.root.head.next;
    
    if (this.cursor == null) {
      //respect an empty/drained cluster
      this.parent = null;
      return null;
    } else if (this.cursor.flagged) {
      this.parent = (BodyCluster)(this.cursor);
      // The cursor rests on the nested head so that advance() moves it to the first grandchild.
      this.cursor = this.parent.head;
      
      return this.advance();
    } else {
      this.parent = null;
      return this.cursor;
    }
  }
  
  //start iterating using information about the position of a different DeepIterator
  public final Body3 startFrom(DeepIterator other) {
    this.root = other.root;
    
    if (other.parent == null) {
      this.cursor = other.cursor;
    } else {
      this.cursor = other.parent.tail;
    }
    
    this.parent = other.parent;
    
    return this.advance();
  }
  
  @Override
  public final Body3 advance() {
    while (true) {
      this.cursor = this.cursor.next;
      if (this.cursor != null) {
        //simple case: still inside the same list
        return this.cursor;
      }
      
      //complex case: popping into parent
      
      if (this.parent == null) {
        //respect the end
        return null;
      }
      
      // The end of a nested list steps to the root sibling after that cluster.
      this.cursor = this.parent.next;
      
      if (this.cursor == null) {
        //respect the end
        return null;
      }
      
      // An empty nested cluster loops again and is skipped, because its head.next is null.
      if (this.cursor.flagged) {
        this.parent = (BodyCluster)(this.cursor);
        this.cursor = this.parent.head;
      } else {
        this.parent = null;
        return this.cursor;
      }
    }
  }
  
  public final Body3 currentParent() {
    if (parent == null) {
      return root;
    } else {
      return parent;
    }
  }
}
