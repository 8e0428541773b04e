/*
 * Holds one position and velocity offset and applies it to a cluster tree. apply subtracts the
 * offset from a cluster and, recursively, from every nested cluster and leaf. drift adds it back,
 * with the position first advanced by velocity times the timestep.
 */
package syvidor;

public final class Drifter {
  public double posX;
  public double posY;
  public double posZ;
  public double velX;
  public double velY;
  public double velZ;
  
  public BodyCluster cluster;
  
  public Drifter() {
    
  }
  @Override
  protected final void finalize() throws Throwable {
    super.finalize();
  }
  
  @Override
  public final String toString() {
    return this.getClass().getName();
  }
  
  public final void apply(BodyCluster c) {
    final double localPosX = this.posX;
    final double localPosY = this.posY;
    final double localPosZ = this.posZ;
    final double localVelX = this.velX;
    final double localVelY = this.velY;
    final double localVelZ = this.velZ;
    
    c.subPos(localPosX, localPosY, localPosZ);
    c.subVel(localVelX, localVelY, localVelZ);
    
    for (Body3 currentBody = c.head.next; currentBody != null; currentBody = currentBody.next) {
      // A nested cluster has its own aggregate shifted by the recursive call, as well as its
      // members.
      if (currentBody.flagged) {
        this.apply((BodyCluster)(currentBody));
      } else {
        currentBody.subPos(localPosX, localPosY, localPosZ);
        currentBody.subVel(localVelX, localVelY, localVelZ);
      }
    }
  }
  
  public final void drift(BodyCluster c, double timestep) {
    // The position is pushed forward one timestep before it is added; posX 1, velX 2 and timestep
    // 0.5 add 2 to every x.
    final double localPosX = this.posX + this.velX * timestep;
    final double localPosY = this.posY + this.velY * timestep;
    final double localPosZ = this.posZ + this.velZ * timestep;
    final double localVelX = this.velX;
    final double localVelY = this.velY;
    final double localVelZ = this.velZ;
    
    c.addPos(localPosX, localPosY, localPosZ);
    c.addVel(localVelX, localVelY, localVelZ);
    
    for (Body3 currentBody = c.head.next; currentBody != null; currentBody = currentBody.next) {
      if (currentBody.flagged) {
        this.drift((BodyCluster)(currentBody), timestep);
      } else {
        currentBody.addPos(localPosX, localPosY, localPosZ);
        currentBody.addVel(localVelX, localVelY, localVelZ);
      }
    }
  }
}
