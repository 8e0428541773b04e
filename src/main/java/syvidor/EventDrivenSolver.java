package syvidor;

public class EventDrivenSolver implements CollisionEvent
{
  /**
   * The number of spheres above which an OctreeNode2 subdivides.
   */
  int leafCapacity;
  
  public EventDrivenSolver()
  {
    leafCapacity = 100;
  }
  
  /**
   * Frees <tt>this</tt>.
   *
   * @throws Throwable Invoked by the Java Virtual Machine.
   * @see Object#finalize()
   */
  protected void finalize() throws Throwable
  {
    super.finalize();
  }
  
  /**
   * Returns the time until the next contact event.
   *
   * @return The time of the next contact event between two bodies.
   */
  public final double getDuration()
  {
    return nextEventTime;
  }
  
  /**
   * Returns the first body involved in the next contact event.
   *
   * @return
   * The Body2 which will have a contact with another Body2.
   * If no such Body2 exists, then return <code>null</code>.
   */
  public final Body2 getFirstBody()
  {
    return firstEventBody;
  }
  
  /**
   * Returns the second body involved in the next contact event.
   *
   * @return
   * The Body2 which will have a contact with another Body2.
   * If no such Body2 exists, then return <code>null</code>.
   */
  public final Body2 getSecondBody()
  {
    return secondEventBody;
  }
  
  /**
   * Searches the given bodies for the earliest contact event
   * within the given interval of time.
   * <p>
   * All event times of the bodies are reset before searching.
   * The interval is searched piece by piece until an event is found
   * or the whole interval has been searched.
   * </p>
   * @param bodyList
   * The linked list of bodies to search.
   * @param timeInterval
   * The interval of time to search.
   * @return
   * <code>true</code> if a contact event was found.<br>
   * <code>false</code> if no event was found or fewer than two bodies were given.
   */
  public final boolean isContactAllowedAt(Body3 bodyList, double timeInterval)
  {
    endTime = timeInterval;
    setInterval(0.0, 1.0);
    if ((bodyList != null)&&(bodyList.next != null))
    {
      Body3 a;
      Body2 b;
      BoundingSphere s;
      
      /* Update Octree bodies */
      a = bodyList;
      // Counts the list so that sphereList can be grown once and the new BoundingSphere objects
      // created before any are filled in.
      int c = 0;
      while (a != null)
      {
        a = a.next;
        ++c;
      }
      a = bodyList;
      sphereList.ensureCapacity(c);
      // Spheres are only ever added, never dropped, so later calls with fewer bodies reuse the
      // existing objects and only the first sphereCount are read.
      for (int i = sphereList.size; i < c; ++i)
        sphereList.add(new BoundingSphere(this));
      sphereCount = c;
      for (int i = 0; a != null; a = a.next)
      {
        b = (Body2) a;
        // Positive infinity marks a body with no scheduled event; a non-null parent marks the
        // partner of a scheduled event.
        b.spareValue = Double.POSITIVE_INFINITY;
        b.parent = null;
        s = sphereList.elements[i++];
        s.body = b;
        // Volume of a ball, (4/3)*pi*r^3; with r = 2 this is about 33.5.
        s.bodyVolume = b.radius * ((4.0/3.0) * Math.PI) * b.radius * b.radius;
      }

      /* Search the interval piece by piece until an event is found */
      eventQueue.setDuration(timeInterval);
      // Each failed search has already moved intervalEnd closer to the start, so the loop resumes
      // from there and only returns false once the search covered up to 1.0.
      while (!findNextEvent(true))
      {
        if (intervalEnd == 1.0)
          return false;

        // Event marks from the failed piece are cleared, because findNextEvent treats any finite
        // spareValue with a parent as a real event.
        setInterval(intervalEnd, 1.0);
        a = bodyList;
        while (a != null)
        {
          b = (Body2) a;
          b.spareValue = Double.POSITIVE_INFINITY;
          b.parent = null;
          a = a.next;
        }
      }
      return true;
    }
    return false;
  }
  
  /**
   * Searches for the next contact event after the last one.
   * <p>
   * Event times of bodies with a scheduled event are moved back by the
   * time of the last event, and the two bodies of the last event
   * are cleared before searching again.
   * </p>
   * @param bodyList The linked list of bodies to search.
   * @param timeInterval The interval of time to search.
   * @return
   * <code>true</code> if a contact event was found.<br>
   * <code>false</code> otherwise.
   */
  public final boolean isSeparatingAt(Body3 bodyList, double timeInterval)
  {
    Body2 a;

    /* Update time of Body2s that can have an event */
    endTime = timeInterval;
    setInterval(0.0, 1.0);
    // Event times are stored as distances along the interval, so a pending event is shifted by the
    // time already consumed; for example 0.8 becomes 0.3 after an event at 0.5.
    while (bodyList != null)
    {
      a = (Body2) bodyList;
      if (a.parent == null)
      {
        // A body with no partner but a finite limit only had a cap from the old search, so it is
        // reset to the full interval and still counts as searched.
        if (a.spareValue != Double.POSITIVE_INFINITY)
          a.spareValue = timeInterval;
      }
      else
        a.spareValue -= nextEventTime;
      bodyList = bodyList.next;
    }
    
    /* Clear last event */
    firstEventBody.spareValue = Double.POSITIVE_INFINITY;
    firstEventBody.parent = null;
    secondEventBody.spareValue = Double.POSITIVE_INFINITY;
    secondEventBody.parent = null;

    /* Search for the next event */
    eventQueue.setDuration(timeInterval);
    // Without a full rebuild only bodies at positive infinity are retested, which here means the
    // two cleared bodies and the partners that cancelCollision freed.
    if (!findNextEvent(false))
    {
      assert(intervalEnd == 1.0) : intervalEnd;
      return false;
    }
    return true;
  }
  
  private long spareCounter1 = 0L;
  private long spareCounter2 = 0L;
  private long spareCounter3 = 0L;
  private long spareCounter4 = 0L;
  private long spareCounter5 = 0L;
  private long spareCounter6 = 0L;
  private long spareCounter7 = 0L;

  SphereList sphereList = new SphereList(this);
  int sphereCount = 0;
  private OctreeNode2 rootNode = new OctreeNode2(this);
  ContactTimeSolver eventQueue = new ContactTimeSolver(1);

  private double nextEventTime;
  private Body2 firstEventBody;
  private Body2 secondEventBody;
  
  /**
   * Detects contacts in the octree and picks the earliest scheduled event.
   *
   * @param focusAll
   * If <code>true</code>, then the octree is rebuilt and all pairs are tested.<br>
   * If <code>false</code>, then only bodies without an event time
   * are tested against the others.
   * @return
   * <code>true</code> if an event was found before the end of the interval.<br>
   * <code>false</code> otherwise.
   */
  private boolean findNextEvent(boolean focusAll)
  {
    /* Reset Bounding Spheres and subdivide Octree */
    if (focusAll)
      rootNode.refresh();
    else
      rootNode.updateSpheres();
    rootNode.subdivide(focusAll);

    /* Find Earliest Event */
    nextEventTime = endDistance;
    firstEventBody = null;
    secondEventBody = null;
    for (int i = 0; i < sphereCount; ++i)
    {
      Body2 a;
      a = sphereList.elements[i].body;
      // Both bodies of a pair hold the same time, so the strict comparison keeps the first of the
      // two found and the other becomes secondEventBody.
      if ((nextEventTime > a.spareValue)&&(a.parent != null))
      {
        nextEventTime = a.spareValue;
        firstEventBody = a;
        secondEventBody = firstEventBody.parent;
      }
    }
    if (firstEventBody != null)
      return true;
    return false;
  }
  
  double intervalStart;
  private double startSquared;
  double startDistance;
  double startHalfSquare;
  double startHalfDistance;
  double intervalEnd;
  private double endSquared;
  double endDistance;
  double endHalfSquare;
  double endHalfDistance;
  
  double centroidX;
  double centroidY;
  double centroidZ;

  private double endTime;

  /**
   * The start is set before the end because both read endTime, which must already hold the full
   * interval length.
   */
  final void setInterval(double intervalStart, double intervalEnd)
  {
    setStartTime(intervalStart);
    setEndTime(intervalEnd);
  }
  
  private void setStartTime(double time)
  {
    intervalStart = time;
    // These cached products feed the motion terms v*t/2 and a*t^2/2 in BoundingSphere; with time
    // 0.5 and endTime 4, distance is 2 and half distance is 1.
    startSquared = time*time;
    startDistance = time*endTime;
    startHalfSquare = 0.5*startSquared;
    startHalfDistance = 0.5*startDistance;
  }
  
  private void setEndTime(double time)
  {
    intervalEnd = time;
    endSquared = time*time;
    endDistance = time*endTime;
    endHalfSquare = 0.5*endSquared;
    endHalfDistance = 0.5*endDistance;
  }
}
