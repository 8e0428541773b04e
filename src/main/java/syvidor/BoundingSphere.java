package syvidor;

/**
 * A spherical bounding volume for collision detection.
 */
final class BoundingSphere
{
  /**
   * The body that <tt>this</tt> bounds.
   */
  Body2 body;
  
  /**
   * The x-position of the center of <tt>this</tt>.
   */
  private double predictedX;
  /**
   * The y-position of the center of <tt>this</tt>.
   */
  private double predictedY;
  /**
   * The z-position of the center of <tt>this</tt>.
   */
  private double predictedZ;
  /**
   * The radius of <tt>this</tt>, covering the motion of the body.
   * This value is always >= the radius of the body.
   */
  private double motionRadius;
  
  /**
   * The volume of the sphere of the body.
   */
  double bodyVolume;

  /**
   * The volume swept out by the body from solver.intervalStart to solver.intervalEnd.
   */
  double sweptVolume;

  private EventDrivenSolver solver;
  
  /**
   * Creates a new {@code BoundingSphere} for the given solver.
   */
  public BoundingSphere(EventDrivenSolver solver)
  {
    this.solver = solver;
  }
  
  /**
   * Frees {@code this}.
   *
   * @throws Throwable Invoked by the Java Virtual Machine.
   * @see Object#finalize()
   */
  protected final void finalize() throws Throwable
  {
    super.finalize();
  }
  
  /**
   * Returns a {@code String} representation of {@code this}.
   *
   * @return A {@code String} representation of {@code this}.
   */
  public final String toString()
  {
    return body.toString();
  }
  
  public final void updatePrediction()
  {
    // A zero-length interval is excluded; intervalStart == 0 selects the simpler single-end form
    // below.
    assert((0.0 <= solver.intervalStart)&&
           (solver.intervalStart < solver.intervalEnd)&&
           (solver.intervalEnd <= 1.0)) :
           solver.intervalStart+" : "+solver.intervalEnd;

    Body2 body;
    body = this.body;

    /* Determine the position and difference vector */
    if (solver.intervalStart == 0.0)
    {
      /* Determine prediction and sweptVolume wrt to <tt>solver.centroid</tt> */
      double distanceX;
      double distanceY;
      double distanceZ;
      double squareDistance;
      // Displacement relative to the centroid over the interval end: (v - c)*t*T/2 + a*t^2/2.
      // Halving the velocity term centres the sphere on the midpoint of the motion.
      distanceX = (body.velX - solver.centroidX)*solver.endHalfDistance + solver.endHalfSquare*body.accX;
      this.predictedX = body.posX + distanceX;
      distanceY = (body.velY - solver.centroidY)*solver.endHalfDistance + solver.endHalfSquare*body.accY;
      this.predictedY = body.posY + distanceY;
      distanceZ = (body.velZ - solver.centroidZ)*solver.endHalfDistance + solver.endHalfSquare*body.accZ;
      this.predictedZ = body.posZ + distanceZ;
      squareDistance = distanceX*distanceX + distanceY*distanceY + distanceZ*distanceZ;
      /* Evaluate a tight bounding sphere */
      this.motionRadius = Math.sqrt(squareDistance) + body.radius;
    }
    else
    {
      /* Determine prediction and sweptVolume wrt to <tt>solver.centroid</tt> */
      double beginX, beginY, beginZ;
      double endX, endY, endZ;
      double distanceSquare;
      /* Determine the extreme positions of the body */
      beginX = (body.velX - solver.centroidX)*solver.startHalfDistance + solver.startHalfSquare*body.accX;
      beginY = (body.velY - solver.centroidY)*solver.startHalfDistance + solver.startHalfSquare*body.accY;
      beginZ = (body.velZ - solver.centroidZ)*solver.startHalfDistance + solver.startHalfSquare*body.accZ;
      endX = (body.velX - solver.centroidX)*solver.endHalfDistance + solver.endHalfSquare*body.accX;
      endY = (body.velY - solver.centroidY)*solver.endHalfDistance + solver.endHalfSquare*body.accY;
      endZ = (body.velZ - solver.centroidZ)*solver.endHalfDistance + solver.endHalfSquare*body.accZ;
      /* Find the average position of the body and the change in position */
      this.predictedX = body.posX + (beginX + endX);
      this.predictedY = body.posY + (beginY + endY);
      this.predictedZ = body.posZ + (beginZ + endZ);
      // Reuses the begin variables to hold the displacement between start and end.
      beginX = endX - beginX;
      beginY = endY - beginY;
      beginZ = endZ - beginZ;
      /* Compute motionRadius */
      distanceSquare = beginX*beginX + beginY*beginY + beginZ*beginZ;
      this.motionRadius = Math.sqrt(distanceSquare) + body.radius;
    }

    /* Evaluate swept volume */
    this.sweptVolume = (4.0/3.0) * Math.PI * motionRadius * motionRadius * motionRadius;
  }
  
  public final boolean overlapsNode(OctreeNode2 node)
  {
    double difference;
    double edgeDistance;
    double distanceToEdge = 0;
    
    if ((difference = predictedX - node.centerX) < 0)
      difference = -difference;
    // Per-axis distance from the sphere centre to the box face; a value of zero or less means the
    // centre is inside the box on that axis.
    edgeDistance = difference - node.halfWidthX;
    if (edgeDistance > motionRadius)
      return false;
    if (edgeDistance > 0)
      distanceToEdge += edgeDistance*edgeDistance;

    if ((difference = predictedY - node.centerY) < 0)
      difference = -difference;
    edgeDistance = difference - node.halfWidthY;
    if (edgeDistance > motionRadius)
      return false;
    if (edgeDistance > 0)
      distanceToEdge += edgeDistance*edgeDistance;

    if ((difference = predictedZ - node.centerZ) < 0)
      difference = -difference;
    edgeDistance = difference - node.halfWidthZ;
    if (edgeDistance > motionRadius)
      return false;
    if (edgeDistance > 0)
      distanceToEdge += edgeDistance*edgeDistance;

    // Spheres that only touch the box do not count, because the test is strict.
    if (distanceToEdge < motionRadius*motionRadius)
      return true;
    return false;
  }
  
  public final boolean overlapsSphere(BoundingSphere sphere)
  {
    double distanceSquare;
    double differenceX;
    double differenceY;
    double differenceZ;
    double radiusSum;

    radiusSum = this.motionRadius + sphere.motionRadius;
    if ((differenceX = this.predictedX - sphere.predictedX) < 0)
      differenceX = -differenceX;
    // A cheap per-axis rejection before the full squared distance test.
    if (differenceX > radiusSum)
      return false;
    if ((differenceY = this.predictedY - sphere.predictedY) < 0)
      differenceY = -differenceY;
    if (differenceY > radiusSum)
      return false;
    if ((differenceZ = this.predictedZ - sphere.predictedZ) < 0)
      differenceZ = -differenceZ;
    if (differenceZ > radiusSum)
      return false;

    /* Check for direct collision */
    distanceSquare = differenceX*differenceX + differenceY*differenceY + differenceZ*differenceZ;
    // Spheres that only touch do not count as overlapping.
    if (distanceSquare < radiusSum*radiusSum)
      return true;
    
    return false;
  }
}
