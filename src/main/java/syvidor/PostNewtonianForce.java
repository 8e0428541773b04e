/*
 * Adds to p1 and inter2 an extra acceleration that onContact builds from three trial evaluations.
 * The vector from inter2 to p1 is first put into the frame of inter2's orbit at time t. For each
 * of three signed offsets, the states of inter1, inter2 and p1 are saved, forces.applyGravity
 * runs, the positions of p2 and inter2 are read, and the states are restored. Each sampled vector
 * is turned about z by its own fixed angle and weighted by the inverse fifth power of its length.
 * The three terms are summed, turned back with the orbit's velocity rotation, and split between
 * inter2 and p1.
 */
package syvidor;

public final class PostNewtonianForce implements ContactListener
{
  private static final double solarScale;
  private static final double earthScale;

  static
  {
    // GM values given in AU^3/day^2, converted to m^3/s^2.
    final double sunScale=(0.0002959122082855911*
                MathUtil.cubeOf
                  (1.495978707E11))
                /
               MathUtil.squareOf(86400.0);
    solarScale=(8.887692445125634e-10*
                MathUtil.cubeOf
                  (1.495978707E11))
                /
               MathUtil.squareOf(86400.0);
    earthScale=(1.093189450742374e-11*
                MathUtil.cubeOf
                  (1.495978707E11))
               /
               MathUtil.squareOf(86400.0);
  }

  private static final double cosTilt=MathUtil.cos(-0.0);
  private static final double sinTilt=MathUtil.sin(-0.0);
  private static final double negSinTilt=-sinTilt;
  private static final double cosTiltAlt=cosTilt;
  private static final double cosRot=MathUtil.cos(-0.04639113750300221);
  private static final double sinRot=MathUtil.sin(-0.04639113750300221);
  private static final double negSinRot=-sinRot;
  private static final double cosRotAlt=cosRot;
  private static final double cosEcl=MathUtil.cos(-0.0163061880688057);
  private static final double sinEcl=MathUtil.sin(-0.0163061880688057);
  private static final double negSinEcl=-sinEcl;
  private static final double cosEclAlt=cosEcl;

  private PairInteraction stepper=new KeplerPairInteraction();
  private Forces forces=new Forces();
  private Vector32 scratch=new Vector32();
  private Vector32 scratch2=new Vector32();
  private int count=0;
  private double time=0;

  protected final void finalize() throws Throwable
  {
    super.finalize();
  }

  public final String toString()
  {
    return getClass().getName();
  }

  public final void onContact
    (
      Body2 inter1,
      Body2 inter2,
      Body2 p1,
      Body2 p2,
      double t,
      boolean lowSpeed
    )
  {
    // p2 must be one of the saved bodies, since only inter1, inter2 and p1 are saved and restored;
    // reading p2 after applyGravity relies on its change being undone.
    assert p2==inter1 || p2==p1;

    // Position of p1 relative to inter2, in the frame of inter2's orbit:

    final RotatingBody orbit=inter2.orbit;
    // The orbit time is set before the two rotations are read, so both belong to time t.
    orbit.setTime(t);
    final AxisRotation posRot,velRot;
    posRot=orbit.getPositionVector();
    velRot=orbit.getVelocityVector();
    scratch.set(p1.posX,p1.posY,p1.posZ);
    scratch.subtract(inter2.posX,inter2.posY,inter2.posZ);
    scratch.transform(posRot);

    final double x,y,z,xy2,z2,r2,r5;
    x=scratch.x;
    y=scratch.y;
    z=scratch.z;
    xy2=x*x+y*y;
    z2=z*z;
    r2=xy2+z2;
    final double invR2=1/r2;
    // r5 is the fifth power of the distance: for r2=4, r2*r2*sqrt(r2)=16*2=32. kSlash grows with
    // p2.mass and falls off with that power.
    r5=r2*r2*Math.sqrt(r2);
    final double kSlash=1.5*((solarScale+earthScale)/solarScale)
      *p2.mass*1.0555261062078843E34/r5;

    // 1. Position of p2 relative to inter2 at the first time offset:

    final double w=lowSpeed ? 5529.6 : -5529.6;

    // Saving before each trial call and restoring right after makes all three samples start from
    // the same state, and the bodies leave with their incoming positions and velocities; deltaVel
    // is not in the snapshot.
    inter1.saveState(); inter2.saveState(); p1.saveState();
    forces.applyGravity(inter1, inter2, p1, w);
    final double x0,y0,z0,x02,y02,z02;
    x0=p2.posX;
    y0=p2.posY;
    z0=p2.posZ;
    x02=inter2.posX;
    y02=inter2.posY;
    z02=inter2.posZ;
    inter1.restoreState(); inter2.restoreState(); p1.restoreState();

    scratch.set(x0,y0,z0);
    scratch.subtract(x02,y02,z02);
    scratch.transform(posRot);
    final double xTimesCosTilt,xTimesNegSinTilt,yTimesSinTilt,yTimesCosTilt;
    xTimesCosTilt=cosTilt*scratch.x;
    xTimesNegSinTilt=negSinTilt*scratch.x;
    yTimesSinTilt=sinTilt*scratch.y;
    yTimesCosTilt=cosTiltAlt*scratch.y;
    final double xP0,yP0,zP0,rho02,zP02,r02,r05;
    // Plane rotation of the sample about z: x'=cos·x+sin·y, y'=−sin·x+cos·y, with z unchanged; the
    // Alt constants equal their cos partners.
    xP0=xTimesCosTilt+yTimesSinTilt;
    yP0=xTimesNegSinTilt+yTimesCosTilt;
    zP0=scratch.z;
    rho02=xP0*xP0 + yP0*yP0;
    zP02=zP0*zP0;
    r02=rho02+zP02;
    r05=r02*r02*Math.sqrt(r02);

    // P mixes the current offset with the first sample, 5·(z²·zP0² + ½·(x²+y²)·ρ0²)/r² − r0²; G
    // then subtracts P times the offset from a sample-weighted vector.
    final double P = 5*
                     (z2*zP02 + xy2*.5*rho02)
                       *invR2
                       - r02;

    final double
    Gx=rho02*x - P*x,
    Gy=rho02*y - P*y,
    Gz=zP02*2*z - P*z;
    final double KoverR5=kSlash*0.335/r05;
    final double Skip=0;
    double sumX,sumY,sumZ;
    sumX=Skip+KoverR5*Gx;
    sumY=Skip+KoverR5*Gy;
    sumZ=Skip+KoverR5*Gz;

    // 2. Position of p2 relative to inter2 at the second time offset:

    final double w2=lowSpeed ? -3801.599999999999 : 3801.599999999999;

    inter1.saveState(); inter2.saveState(); p1.saveState();
    forces.applyGravity(inter1, inter2, p1, w2);
    final double x1,y1,z1,x12,y12,z12;
    x1=p2.posX;
    y1=p2.posY;
    z1=p2.posZ;
    x12=inter2.posX;
    y12=inter2.posY;
    z12=inter2.posZ;
    inter1.restoreState(); inter2.restoreState(); p1.restoreState();

    scratch.set(x1,y1,z1);
    scratch.subtract(x12,y12,z12);
    scratch.transform(posRot);
    final double xTimesCosRot,xTimesNegSinRot,yTimesSinRot,yTimesCosRot;
    xTimesCosRot=cosRot*scratch.x;
    xTimesNegSinRot=negSinRot*scratch.x;
    yTimesSinRot=sinRot*scratch.y;
    yTimesCosRot=cosRotAlt*scratch.y;
    final double xP,yP,zP,r2P,r5P;
    xP=xTimesCosRot+yTimesSinRot;
    yP=xTimesNegSinRot+yTimesCosRot;
    zP=scratch.z;
    r2P=xP*xP + yP*yP + zP*zP;
    r5P=r2P*r2P*Math.sqrt(r2P);

    // Only the xy parts of offset and sample enter dotP; the z parts enter through Q and Sx..Sz.
    final double dotP=x*xP + y*yP;
    final double Q= z*10*zP*dotP*invR2,
    Sx=z*zP*xP - Q*x,
    Sy=z*zP*yP - Q*y,
    Sz=dotP*2*zP - Q*z;
    final double kappaEarthOverR5=kSlash*0.32/r5P;

    sumX+=kappaEarthOverR5*Sx;
    sumY+=kappaEarthOverR5*Sy;
    sumZ+=kappaEarthOverR5*Sz;

    // 3. Position of p2 relative to inter2 at the third time offset:

    final double w3=lowSpeed ? -8640.0 : 8640.0;

    inter1.saveState(); inter2.saveState(); p1.saveState();
    forces.applyGravity(inter1, inter2, p1, w3);
    final double x3,y3,z3,x32,y32,z32;
    x3=p2.posX;
    y3=p2.posY;
    z3=p2.posZ;
    x32=inter2.posX;
    y32=inter2.posY;
    z32=inter2.posZ;
    inter1.restoreState(); inter2.restoreState(); p1.restoreState();

    scratch.set(x3,y3,z3);
    scratch.subtract(x32,y32,z32);
    scratch.transform(posRot);
    final double xTimesCosEcl,xTimesNegSinEcl,yTimesSinEcl,yTimesCosEcl;
    xTimesCosEcl=cosEcl*scratch.x;
    xTimesNegSinEcl=negSinEcl*scratch.x;
    yTimesSinEcl=sinEcl*scratch.y;
    yTimesCosEcl=cosEclAlt*scratch.y;
    final double xE,yE,zE,rhoE2,rE2,rE5;
    xE=xTimesCosEcl+yTimesSinEcl;
    yE=xTimesNegSinEcl+yTimesCosEcl;
    zE=scratch.z;
    rhoE2=xE*xE + yE*yE;
    rE2=rhoE2 + zE*zE;
    rE5=rE2*rE2*Math.sqrt(rE2);

    final double dotE=x*xE + y*yE;
    final double T= 5*
                    (dotE*dotE - xy2*.5*rhoE2)
                      *invR2,
    Ux=dotE*2*xE - rhoE2*x - T*x,
    Uy=dotE*2*yE - rhoE2*y - T*y,
    Uz=0 - T*z;
    final double kappaEclOverR5=kSlash*0.32/rE5;

    // 4. Rotate the summed acceleration back and split it between the pair:

    scratch2.set
      (
        sumX+kappaEclOverR5*Ux,
        sumY+kappaEclOverR5*Uy,
        sumZ+kappaEclOverR5*Uz
      );

    scratch2.transform(velRot);
    // inter2 loses the massFrac share and p1 gains the rest, so their relative deltaVel changes by
    // the whole vector: with massFrac 0.1 and a vector (10,0,0), inter2 gets −1 and p1 gets +9, a
    // difference of 10.
    final double massFrac=earthScale/(solarScale+earthScale);
    inter2.subDeltaVel
      (
        massFrac*scratch2.x,
        massFrac*scratch2.y,
        massFrac*scratch2.z
      );
    p1.addDeltaVel
      (
        (1-massFrac)*scratch2.x,
        (1-massFrac)*scratch2.y,
        (1-massFrac)*scratch2.z
      );
  }
}
