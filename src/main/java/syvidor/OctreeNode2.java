package syvidor;

/**
 * A box-shaped bounding volume for collision detection.
 */
final class OctreeNode2
{
  /**
   * The bodies that intersect with <tt>this</tt>.
   */
  private SphereList sphereList;
  
  /**
   * The x position of the center of <tt>this</tt>.
   */
  double centerX;
  /**
   * The y position of the center of <tt>this</tt>.
   */
  double centerY;
  /**
   * The z position of the center of <tt>this</tt>.
   */
  double centerZ;
  
  /**
   * The half-width in the positive x-direction of <tt>this</tt>.
   */
  double halfWidthX;
  /**
   * The half-width in the positive y-direction of <tt>this</tt>.
   */
  double halfWidthY;
  /**
   * The half-width in the positive z-direction of <tt>this</tt>.
   */
  double halfWidthZ;
  
  private OctreeNode2 parent;
  private OctreeNode2 cachedChild;
  
  /**
   * Marked as having total bounding volume < total shape volume.
   * <p>
   * Note: this value is not evaluated until <tt>adjustInterval()</tt> is called.
   * </p>
   */
  private boolean overdense;

  private EventDrivenSolver solver;
  
  /**
   * Creates an empty OctreeNode2 for the given solver.
   */
  public OctreeNode2(EventDrivenSolver solver)
  {
    this.solver = solver;
    sphereList = new SphereList(this.solver);
  }
  
  /**
   * Frees <tt>this</tt>.
   * 
   * @throws Throwable
   *           Invoked by the Java Virtual Machine.
   * @see Object#finalize()
   */
  protected final void finalize() throws Throwable
  {
    super.finalize();
  }
  
  /**
   * Returns a <tt>String</tt> representation of <tt>this</tt>.
   * 
   * @return A <tt>String</tt> representation of <tt>this</tt>.
   */
  public final String toString()
  {
    // Builds a line of the form "level 2, 40 spheres, volume = ..., density = ...".
    StringBuilder result = new StringBuilder(0);
    
    result.append("level ");

    OctreeNode2 a;
    int level;
    a = this;
    level = 0;
    // Counts ancestors, so the root reports level 0.
    a = a.parent;
    while (a != null)
    {
      ++level;
      a = a.parent;
    }
    result.append(level).append(", ");
    
    result.append(sphereList.size).append(" spheres");
    result.append(", volume = ").append(8.0*halfWidthX*halfWidthY*halfWidthZ);
    // Density is swept volume over bounding volume; adjustInterval shortens the interval once it
    // reaches 1.5.
    result.append(", density = ").append(totalSweptVolume()/boundingVolume());
    
    return result.toString();
  }
  
  /**
   * Restarts the root from every sphere of the solver, then refits the bounds, the centroid and
   * the predictions in that order, because each step reads the one before it.
   */
  public final void refresh()
  {
    /* Add Spheres */
    sphereList.copyFrom(solver.sphereList, solver.sphereCount);
    
    /* Set position to center of Spheres */
    computeBounds();

    /* Set centroid and prediction wrt centroid */
    computeCentroid();
    updateSpheres();

    adjustInterval();
  }
  
  /**
   * Returns the child of <tt>this</tt> at a given index.
   * 
   * @param childIndex
   *        A value in the range 0 - 3 that represent one of the quadrants.
   *        This value is used for a bit-mask.
   * @return The child of <tt>this</tt> at a given index.
   */
  private OctreeNode2 createChild(int childIndex)
  {
    assert((childIndex >= 0)&&(childIndex < 4)) : childIndex;
    // A single cached node is reused by all four children, so each child must be fully subdivided
    // before the next call to createChild overwrites it.
    if (cachedChild == null)
      cachedChild = new OctreeNode2(solver);
    OctreeNode2 result;
    result = cachedChild;
    result.parent = this;

    result.halfWidthX = halfWidthX;
    result.centerX = centerX;
    result.halfWidthY = halfWidthY;
    result.centerY = centerY;
    result.halfWidthZ = halfWidthZ;
    result.centerZ = centerZ;
    if (halfWidthX >= halfWidthY)
    {
      result.halfWidthX *= 0.5;
      result.centerX += ((childIndex & 1) == 0) ? -result.halfWidthX : result.halfWidthX;
      
      if (halfWidthY >= halfWidthZ)
      {
        result.halfWidthY *= 0.5;
        result.centerY += ((childIndex & 2) == 0) ? -result.halfWidthY : result.halfWidthY;
      }
      else
      {
        result.halfWidthZ *= 0.5;
        result.centerZ += ((childIndex & 2) == 0) ? -result.halfWidthZ : result.halfWidthZ;
      }
    }
    else
    {
      result.halfWidthY *= 0.5;
      result.centerY += ((childIndex & 1) == 0) ? -result.halfWidthY : result.halfWidthY;
      
      if (halfWidthX >= halfWidthZ)
      {
        result.halfWidthX *= 0.5;
        result.centerX += ((childIndex & 2) == 0) ? -result.halfWidthX : result.halfWidthX;
      }
      else
      {
        result.halfWidthZ *= 0.5;
        result.centerZ += ((childIndex & 2) == 0) ? -result.halfWidthZ : result.halfWidthZ;
      }
    }
    // Starts from an empty list because the cached child still holds the spheres of its previous
    // use.
    result.sphereList.size = 0;
    int c = sphereList.size;
    for (int i = 0; i < c; ++i)
    {
      BoundingSphere b;
      b = sphereList.elements[i];
      // A sphere may overlap several children and is then tested in each of them, so one pair can
      // be solved more than once.
      if (b.overlapsNode(result))
        result.sphereList.add(b);
    }
    // Each child sets the shared centroid and may shorten the solver's shared interval, which
    // affects every node processed after it.
    result.computeCentroid();
    result.updateSpheres();
    result.adjustInterval();
    
    return result;
  }
  
  /**
   * Detects contacts among the spheres of <tt>this</tt>.
   * <p>
   * Nodes with fewer than two spheres are skipped.  When all pairs are tested,
   * <tt>this</tt> subdivides into four children while it holds more than the
   * leaf capacity of spheres and is not overdense.
   * </p>
   * 
   * @param runAll
   *        If <tt>true</tt>, all pairs of Spheres are tested.<br>
   *        If <tt>false</tt>, only Spheres whose body has no event time are
   *        tested against the others.
   */
  public final void subdivide(boolean runAll)
  {
    /* Perform simple test for termination conditions */
    int sphereListSize;
    if ((sphereListSize = sphereList.size) < 2)
      return;

    /* Discover and react to contacts */
    if (runAll)
    {
      /* Divide or detect collisions against all spheres */
      if ((sphereListSize > solver.leafCapacity)&&!overdense)
      {
        /* Divide */
        computeBounds();
        for (int c = 0; c < 4; ++c)
          createChild(c).subdivide(runAll);
      }
      else
      {
        /* Detect collisions in this node */
        for (int a = 0; a < sphereListSize; ++a)
        {
          BoundingSphere s;
          Body2 b;
          s = sphereList.elements[a];
          b = s.body;
          // Caps an untouched limit at the end of the interval, so the solver only searches times
          // before that point.
          if (b.spareValue > solver.endDistance)
            b.spareValue = solver.endDistance;
          for (int i = a+1; i < sphereListSize; ++i)
            collidePair(s, sphereList.elements[i]);
        }
      }
    }
    else
    {
      /* Only detect collisions for focusable spheres */
      for (int i = 0; i < sphereListSize; ++i)
      {
        BoundingSphere s;
        Body2 b;
        s = sphereList.elements[i];
        b = s.body;
        if (b.spareValue == Double.POSITIVE_INFINITY)
        {
          if (b.spareValue > solver.endDistance)
            b.spareValue = solver.endDistance;
          // Every other sphere is tried, not only later ones, because the partner may already hold
          // an event that this body could come before.
          for (int j = 0; j < sphereListSize; ++j)
            if (j != i)
              collidePair(s, this.sphereList.elements[j]);
        }
      }
    }
  }
  
  /**
   * Detect and schedule a potential collision.
   * <p>
   * If both <tt>Bounding Spheres</tt> overlap, the contact time of their
   * bodies is solved up to the earlier of their current event times.
   * A collision event is scheduled if an earlier time is found.
   * </p>
   * @param microsecondSphere
   * The first Bounding Sphere for colliding.
   * @param secondSphere
   * The second Bounding Sphere for colliding.
   */
  private void collidePair(BoundingSphere microsecondSphere, BoundingSphere secondSphere)
  {
    if (microsecondSphere.overlapsSphere(secondSphere))
    {
      Body2 obj1;
      Body2 obj2;

      /* Determine whether a collision is possible (terminating case). */
      obj1 = microsecondSphere.body;
      obj2 = secondSphere.body;
      // Solving only up to the earlier existing limit means a new event is kept only if it comes
      // before both bodies' current events.
      double oldTimeLimit = Math.min(obj1.spareValue, obj2.spareValue);
      /* Compute the new limit of the Bodys. */
      for (;;)
      {
        double newTimeLimit = solver.eventQueue.solveInterval(
          obj1, obj2, solver.startDistance, oldTimeLimit
        );
        // Also returns when the result is NaN.
        if (!(newTimeLimit < oldTimeLimit))
          return;
        /* A collision event is used to avoid checking further collision events */
        scheduleCollision(obj1, obj2, newTimeLimit);
        return;
      }
    }
  }
  
  private static void scheduleCollision(Body2 obj1, Body2 obj2, double timeLimit)
  {
    assert(timeLimit <= obj1.spareValue) : timeLimit+">"+obj1.spareValue;
    assert(timeLimit <= obj2.spareValue) : timeLimit+">"+obj2.spareValue;
    /* Remove all previous scheduled collisions */
    cancelCollision(obj1);
    cancelCollision(obj2);
    /* Set new scheduled collision between A and B */
    obj1.spareValue = timeLimit;
    obj1.parent = obj2;
    obj2.spareValue = timeLimit;
    obj2.parent = obj1;
  }
  
  private static void cancelCollision(Body2 obj)
  {
    Body2 otherObj;
    /* Remove this object's time limit from the process */
    otherObj = obj.parent;
    if (otherObj != null)
    {
      otherObj.spareValue = Double.POSITIVE_INFINITY;
      otherObj.parent = null;
    }  
  }
  
  /**
   * Fits the center and half-widths of <tt>this</tt> to the current
   * positions of the bodies it contains.
   */
  private void computeBounds()
  {
    /* Compute Maximums and Minimums */
    double min;
    double xMin;
    double yMin;
    double zMin;
    min = Double.POSITIVE_INFINITY;
    xMin = min;
    yMin = min;
    zMin = min;
    double max;
    double xMax;
    double yMax;
    double zMax;
    max = Double.NEGATIVE_INFINITY;
    xMax = max;
    yMax = max;
    zMax = max;
    // Uses body centres only; radii are added later by boundingVolume.
    for (int i = sphereList.size; --i >= 0;)
    {
      Body3 body;
      body = sphereList.elements[i].body;
      if (xMin > body.posX)
        xMin = body.posX;
      if (xMax < body.posX)
        xMax = body.posX;
      if (yMin > body.posY)
        yMin = body.posY;
      if (yMax < body.posY)
        yMax = body.posY;
      if (zMin > body.posZ)
        zMin = body.posZ;
      if (zMax < body.posZ)
        zMax = body.posZ;
    }
    /* Update the center and maxima */
    this.centerX = 0.5*(xMin + xMax);
    // Computed from the centre so the box is symmetric; an empty list leaves infinities and NaN.
    this.halfWidthX = xMax - centerX;
    this.centerY = 0.5*(yMin + yMax);
    this.halfWidthY = yMax - centerY;
    this.centerZ = 0.5*(zMin + zMax);
    this.halfWidthZ = zMax - centerZ;
  }
  
  /**
   * Shortens the solver's interval when the spheres are densely packed.
   * <p>
   * If the total swept volume reaches 1.5 times the bounding volume, the end
   * of the interval is moved closer to its start and unusable spheres are pruned.
   * If the total body volume exceeds the bounding volume, <tt>this</tt> is
   * marked overdense instead.
   * </p>
   */
  private void adjustInterval()
  {
    double currentPackingRatio;
    double desiredPackingRatio;
    double sweptSphereVolume;
    double unionVolume;
    double newEndTime;

    /* Ensure not already marked Overdense */
    overdense = false;
    
    /* If no spheres, then no scaling is required */
    if (sphereList.isEmpty())
      return;
    
    // Nothing is done while the swept spheres fill less than 1.5 times the box; for example a box
    // of 10 with a swept volume of 14 is left unchanged.
    if ((sweptSphereVolume = totalSweptVolume()) < (unionVolume = boundingVolume()) * 1.5)
      return;
    // This value is the summed body volume, not a ratio. Solid volume larger than the box cannot
    // be reduced by shortening time.
    if ((currentPackingRatio = totalBodyVolume()) > unionVolume)
    {
      overdense = true;
      return;
    }
    
    /* Compute new end-time */
    desiredPackingRatio = (unionVolume * 1.5) / sweptSphereVolume;
    assert(desiredPackingRatio <= 1.0) : desiredPackingRatio+">1.0";

    newEndTime =
      (MathUtil.cbrt(desiredPackingRatio * sweptSphereVolume) - MathUtil.cbrt(currentPackingRatio))/
      (MathUtil.cbrt(sweptSphereVolume) - MathUtil.cbrt(currentPackingRatio)) *
      (solver.intervalEnd - solver.intervalStart);
    assert(newEndTime <= (solver.intervalEnd - solver.intervalStart)) : newEndTime + ">" + (solver.intervalEnd - solver.intervalStart);
    // The 0.9 factor makes the new end fall short of the computed point, leaving a margin.
    newEndTime = solver.intervalStart + newEndTime*0.9;

    /* Adjust time interval */
    solver.setInterval(solver.intervalStart, newEndTime);
    // Sphere predictions depend on intervalEnd, so they are refreshed before pruning against the
    // box.
    this.updateSpheres();
    
    /* Prune unusable spheres */
    pruneSpheres();
  }
  
  private void pruneSpheres()
  {
    /* Prune unusable spheres */
    for (int i = sphereList.size; --i >= 0;)
    {
      // Walks backwards so removeAt shifting later elements does not skip any.
      if (!sphereList.elements[i].overlapsNode(this))
        sphereList.removeAt(i);
    }
  }
  
  /**
   * Stores the average velocity of the bodies in <tt>this</tt>
   * as the centroid of the solver.
   */
  private void computeCentroid()
  {
    /* Determine total of all velocities */
    double xTotal = 0.0;
    double yTotal = 0.0;
    double zTotal = 0.0;
    for (int i = sphereList.size; --i >= 0;)
    {
      Body3 body;
      body = sphereList.elements[i].body;
      xTotal += body.velX;
      yTotal += body.velY;
      zTotal += body.velZ;
    }
    double sizeFactor;
    // An empty node divides by zero here and sets the centroid to NaN.
    sizeFactor = 1.0 / sphereList.size;
    xTotal *= sizeFactor;
    yTotal *= sizeFactor;
    zTotal *= sizeFactor;
    solver.centroidX = xTotal;
    solver.centroidY = yTotal;
    solver.centroidZ = zTotal;
  }
  
  /**
   * Updates all the <tt>Bounding Spheres</tt> and their uncertainty wrt to
   * the centroid of the solver.
   */
  final void updateSpheres()
  {
    // Must follow computeCentroid and setInterval, because predictions read both from the solver.
    for (int i = sphereList.size; --i >= 0;)
      sphereList.elements[i].updatePrediction();
  }
  
  /**
   * Returns the volume of the box around <tt>this</tt> that also holds
   * every body including its radius.
   * 
   * @return The volume of the box bounding <tt>this</tt> and its bodies.
   */
  private double boundingVolume()
  {
    double xMin;
    double xMax;
    double yMin;
    double yMax;
    double zMin;
    double zMax;
    double radius;
    double volume;
    
    /* Compute Maximums and Minimums */
    xMin = centerX - halfWidthX;
    xMax = centerX + halfWidthX;
    yMin = centerY - halfWidthY;
    yMax = centerY + halfWidthY;
    zMin = centerZ - halfWidthZ;
    zMax = centerZ + halfWidthZ;
    for (int i = sphereList.size; --i >= 0;)
    {
      Body2 b;
      b = sphereList.elements[i].body;
      Body3 body;
      body = b;
      radius = b.radius;
      if (xMin > body.posX - radius)
        xMin = body.posX - radius;
      if (xMax < body.posX + radius)
        xMax = body.posX + radius;
      if (yMin > body.posY - radius)
        yMin = body.posY - radius;
      if (yMax < body.posY + radius)
        yMax = body.posY + radius;
      if (zMin > body.posZ - radius)
        zMin = body.posZ - radius;
      if (zMax < body.posZ + radius)
        zMax = body.posZ + radius;
    }
    /* Compute total volume */
    volume = xMax - xMin;
    volume *= yMax - yMin;
    volume *= zMax - zMin;
    
    return volume;
  }
  
  /**
   * Returns the total volume of the bodies in the octree node.
   * This is equal to the sum of each (4*pi/3)*r^3
   * 
   * @return The total volume of the bodies of the spheres in <tt>this</tt>.
   */
  private double totalBodyVolume()
  {
    double totalVolume = 0.0;
    /* Compute total volume */
    for (int i = sphereList.size; --i >= 0;)
      totalVolume += sphereList.elements[i].bodyVolume;
    
    return totalVolume;
  }
  
  /**
   * Returns the total volume swept by every Sphere
   * between the start and the end of the solver's interval.
   * 
   * @return The sum of the swept volumes of the spheres in <tt>this</tt>.
   */
  private double totalSweptVolume()
  {
    double totalVolume = 0.0;
    /* Compute total volume */
    for (int i = sphereList.size; --i >= 0;)
      totalVolume += sphereList.elements[i].sweptVolume;
    
    return totalVolume;
  }
}
