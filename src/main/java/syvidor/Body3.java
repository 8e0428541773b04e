/*
 * Holds one body's state for an integrator: position, velocity, an accumulated velocity change
 * (deltaVel), acceleration and jerk, plus list links and a sortKey that BodyComparator2 orders by.
 * Each position, velocity and deltaVel component has a private companion field. Setters zero the
 * companion, negateVel flips it, and the snapshot methods carry it along, while the add methods
 * change only the main component. Callers can saveState, change the body, then restoreState to
 * undo, as PostNewtonianForce does around each trial gravity call. Subclasses supply a description
 * and two radii, which effectiveMass combines with both masses.
 */
package syvidor;

public abstract class Body3
{
  public double mass=0;
  public boolean flagged=false;
  public Body3 prev=null;
  public Body3 next=null;

  // Sort key:

  double sortKey;
  public double posX;
  private double savedPosX;
  public double posY;
  private double savedPosY;
  public double posZ;
  private double savedPosZ;
  public double velX;
  private double savedVelX;
  public double velY;
  private double savedVelY;
  public double velZ;
  private double savedVelZ;
  double deltaVelX;
  private double savedDeltaVelX;
  double deltaVelY;
  private double savedDeltaVelY;
  double deltaVelZ;
  private double savedDeltaVelZ;
  public double accX;
  public double accY;
  public double accZ;
  public double jerkX;
  public double jerkY;
  public double jerkZ;
  /**
   * Snapshot written by saveState and read back by restoreState; it covers position and velocity
   * with their companions, but not deltaVel, acceleration or jerk, so those survive a restore.
   */
  double storedPosX;
  private double storedSavedPosX;
  double storedPosY;
  private double storedSavedPosY;
  double storedPosZ;
  private double storedSavedPosZ;
  double storedVelX;
  private double storedSavedVelX;
  double storedVelY;
  private double storedSavedVelY;
  double storedVelZ;
  private double storedSavedVelZ;
  private DoubleDouble scratch=new DoubleDouble();

  protected void finalize() throws Throwable
  {
    super.finalize();
  }

  public abstract String describe();

  /**
   * Zeroing the companion means no leftover companion value from the previous position carries
   * over to the new one.
   */
  public final void setPosX(double x)
  {
    this.posX=x;
    this.savedPosX=0;
  }

  public final void setPosY(double y)
  {
    this.posY=y;
    this.savedPosY=0;
  }

  public final void setPosZ(double z)
  {
    this.posZ=z;
    this.savedPosZ=0;
  }

  public final void setVelX(double vx)
  {
    this.velX=vx;
    this.savedVelX=0;
  }

  public final void setVelY(double vy)
  {
    this.velY=vy;
    this.savedVelY=0;
  }

  public final void setVelZ(double vz)
  {
    this.velZ=vz;
    this.savedVelZ=0;
  }

  /**
   * clearForces leaves deltaVel alone, so a full clear of accumulated effects needs both this call
   * and clearForces.
   */
  public final void clearDeltaVel()
  {
    deltaVelX=0;
    savedDeltaVelX=0;
    deltaVelY=0;
    savedDeltaVelY=0;
    deltaVelZ=0;
    savedDeltaVelZ=0;
   }

  private void clearAccel()
  {
    this.accX=0;
    this.accY=0;
    this.accZ=0;
  }

  private void clearJerk()
  {
    this.jerkX=0;
    this.jerkY=0;
    this.jerkZ=0;
  }

  public final void clearForces()
  {
    clearAccel();
    clearJerk();
  }

  /**
   * Each velocity component and its companion change sign together; positions and deltaVel keep
   * their sign.
   */
  public final void negateVel()
  {
    this.velX=-this.velX;
    this.savedVelX=-this.savedVelX;
    this.velY=-this.velY;
    this.savedVelY=-this.savedVelY;
    this.velZ=-this.velZ;
    this.savedVelZ=-this.savedVelZ;
  }

  /**
   * Changes posX alone; its companion keeps its value, unlike setPosX, which zeroes it.
   */
  public final void addPosX(double x)
  {
    this.posX+=x;
  }

  public final void addPosY(double y)
  {
    this.posY+=y;
  }

  public final void addPosZ(double z)
  {
    this.posZ+=z;
  }

  public final void addPos(double x,double y,double z)
  {
    this.addPosX(x);
    this.addPosY(y);
    this.addPosZ(z);
  }

  public final void addVelX(double vx)
  {
    this.velX+=vx;
  }

  public final void addVelY(double vy)
  {
    this.velY+=vy;
  }

  public final void addVelZ(double vz)
  {
    this.velZ+=vz;
  }

  public final void addVel(double vx,double vy,double vz)
  {
    this.addVelX(vx);
    this.addVelY(vy);
    this.addVelZ(vz);
  }

  private void addDeltaVelX(double dvx)
  {
    this.deltaVelX+=dvx;
  }

  private void addDeltaVelY(double dvy)
  {
    this.deltaVelY+=dvy;
  }

  private void addDeltaVelZ(double dvz)
  {
    this.deltaVelZ+=dvz;
  }

  public final void addDeltaVel(double dvx,double dvy,double dvz)
  {
    this.addDeltaVelX(dvx);
    this.addDeltaVelY(dvy);
    this.addDeltaVelZ(dvz);
  }

  public final void addAccX(double ax)
  {
    this.accX+=ax;
  }

  public final void addAccY(double ay)
  {
    this.accY+=ay;
  }

  public final void addAccZ(double az)
  {
    this.accZ+=az;
  }

  public final void addJerkX(double jx)
  {
    this.jerkX+=jx;
  }

  public final void addJerkY(double jy)
  {
    this.jerkY+=jy;
  }

  public final void addJerkZ(double jz)
  {
    this.jerkZ+=jz;
  }

  /**
   * Implemented as adding the negated amounts, so it also leaves the companions untouched.
   */
  public final void subPos(double dx,double dy,double dz)
  {
    this.addPosX(-dx);
    this.addPosY(-dy);
    this.addPosZ(-dz);
  }

  public final void subVel(double dvx,double dvy,double dvz)
  {
    this.addVelX(-dvx);
    this.addVelY(-dvy);
    this.addVelZ(-dvz);
  }

  public final void subDeltaVel(double ddvx,double ddvy,double ddvz)
  {
    this.addDeltaVelX(-ddvx);
    this.addDeltaVelY(-ddvy);
    this.addDeltaVelZ(-ddvz);
  }

  /**
   * Copies deltaVel and its companions from other, overwriting this body's accumulated values;
   * accX..accZ and jerk are not copied.
   */
  public final void copyAccelFrom(Body3 other)
  {
    this.deltaVelX=other.deltaVelX;
    this.savedDeltaVelX=other.savedDeltaVelX;
    this.deltaVelY=other.deltaVelY;
    this.savedDeltaVelY=other.savedDeltaVelY;
    this.deltaVelZ=other.deltaVelZ;
    this.savedDeltaVelZ=other.savedDeltaVelZ;
  }

  /**
   * Velocity gains deltaVel scaled by t; for example deltaVelX=4 and t=0.25 add 1 to velX.
   * deltaVel itself is not cleared.
   */
  public final void addScaledDeltaVel(double t)
  {
    this.addVelX(deltaVelX*t);
    this.addVelY(deltaVelY*t);
    this.addVelZ(deltaVelZ*t);
  }

  public final void restoreState()
  {
    this.posX=storedPosX;
    this.savedPosX=storedSavedPosX;
    this.posY=storedPosY;
    this.savedPosY=storedSavedPosY;
    this.posZ=storedPosZ;
    this.savedPosZ=storedSavedPosZ;
    this.velX=storedVelX;
    this.savedVelX=storedSavedVelX;
    this.velY=storedVelY;
    this.savedVelY=storedSavedVelY;
    this.velZ=storedVelZ;
    this.savedVelZ=storedSavedVelZ;
  }

  public final void saveState()
  {
    this.storedPosX=this.posX;
    this.storedSavedPosX=this.savedPosX;
    this.storedPosY=this.posY;
    this.storedSavedPosY=this.savedPosY;
    this.storedPosZ=this.posZ;
    this.storedSavedPosZ=this.savedPosZ;
    this.storedVelX=this.velX;
    this.storedSavedVelX=this.savedVelX;
    this.storedVelY=this.velY;
    this.storedSavedVelY=this.savedVelY;
    this.storedVelZ=this.velZ;
    this.storedSavedVelZ=this.savedVelZ;
  }

  public abstract double getRadiusA();

  public abstract double getRadiusB();

  /**
   * Starts from the sum of both masses and subtracts a radius product for each body whose radiusA
   * is positive; a zero radiusA skips its term. For example masses 3 and 5, this radiusA 2, other
   * radiusB 0.5 and other radiusA 0 give 8-1=7. The assertions, when enabled, reject negative
   * radiusA.
   */
  public final double effectiveMass(Body3 other)
  {
    double mMu=this.mass+other.mass;
    double radiusA=this.getRadiusA();
    assert radiusA>=0:radiusA;
    if(radiusA>0)
    {
      mMu-=other.getRadiusB()*radiusA;
    }
    double otherRadiusA=other.getRadiusA();
    assert otherRadiusA>=0:otherRadiusA;
    if(otherRadiusA>0)
    {
      mMu-=this.getRadiusB()*otherRadiusA;
    }
    return mMu;
  }

  /**
   * Zeroes every field except scratch. Only this body's prev and next are cleared, so neighbours
   * that still point at it are not updated here.
   */
  public void reset()
  {
    this.mass=0;
    this.flagged=false;
    this.prev=null;
    this.next=null;
    this.sortKey=0;
    this.posX=0;
    this.savedPosX=0;
    this.posY=0;
    this.savedPosY=0;
    this.posZ=0;
    this.savedPosZ=0;
    this.velX=0;
    this.savedVelX=0;
    this.velY=0;
    this.savedVelY=0;
    this.velZ=0;
    this.savedVelZ=0;
    clearDeltaVel();
    clearAccel();
    clearJerk();
    this.storedPosX=0;
    this.storedSavedPosX=0;
    this.storedPosY=0;
    this.storedSavedPosY=0;
    this.storedPosZ=0;
    this.storedSavedPosZ=0;
    this.storedVelX=0;
    this.storedSavedVelX=0;
    this.storedVelY=0;
    this.storedSavedVelY=0;
    this.storedVelZ=0;
    this.storedSavedVelZ=0;
  }

  /**
   * Position moves by velocity times t; velX=2 and t=0.5 add 1 to posX.
   */
  public final void addScaledVel(double t)
  {
    this.addPosX(velX*t);
    this.addPosY(velY*t);
    this.addPosZ(velZ*t);
  }

  public final double distanceTo(Body3 other)
  {
    return Math.sqrt(distanceSquaredTo(other));
  }

  /**
   * The difference is taken as other minus this; squaring makes the order irrelevant and saves the
   * square root that distanceTo adds.
   */
  public final double distanceSquaredTo(Body3 other)
  {
    final double dx=(other.posX)-this.posX;
    final double dy=(other.posY)-this.posY;
    final double dz=(other.posZ)-this.posZ;
    return dx*dx+dy*dy+dz*dz;
  }

  /**
   * Returns |d2·v1 − d1·v2| / |d2·v1 + d1·v2|, where v1 and v2 point from this to p1 and p2 and
   * d1, d2 are their lengths; this equals the tangent of half the angle between v1 and v2. For
   * v1=(1,0,0) and v2=(0,1,0), p=2 and q=2, giving 1, the tangent of 45 degrees.
   */
  public final double angleBetween(Body2 p1,Body2 p2)
  {
    final double x1=p1.posX-this.posX;
    final double y1=p1.posY-this.posY;
    final double z1=p1.posZ-this.posZ;
    final double x2=p2.posX-this.posX;
    final double y2=p2.posY-this.posY;
    final double z2=p2.posZ-this.posZ;
    final double p1d=distanceTo(p1);
    final double p2d=distanceTo(p2);
    final double px=p2d*x1-p1d*x2;
    final double py=p2d*y1-p1d*y2;
    final double pz=p2d*z1-p1d*z2;
    final double p=px*px+py*py+pz*pz;
    final double qx=p2d*x1+p1d*x2;
    final double qy=p2d*y1+p1d*y2;
    final double qz=p2d*z1+p1d*z2;
    final double q=qx*qx+qy*qy+qz*qz;
    // q is zero when either point sits on this body or the two directions are exactly opposite;
    // the method then returns 1 instead of dividing by zero.
    if(q>0)
    { 
      return Math.sqrt(p/q);
    }
    return 1;
  }
}
