package syvidor;

/**
 * <code>LatticeFactory</code> splits a star into a lattice of smaller bodies.
 */

public final class LatticeFactory {

  private LatticeFactory() { }

  @Override
  protected final void finalize() throws Throwable { super.finalize(); }

  /**
   * Returns a string that identifies this <code>LatticeFactory</code>.
   */
  
  @Override
  public final String toString() { return this.getClass().getName(); } //toString()

  //----------------------------------------------------------------------
  // Static Variables
  //

  public static final LatticeFactory INSTANCE = new LatticeFactory();
  
  //----------------------------------------------------------------------
  // Public Static Methods
  //
  
  public static ItemList createCoarseLattice(CelestialBody star, int numPlanets, boolean labelAlpha, double period, Vector32 angularVelocity) {
    return populate(star, numPlanets, 2 /*N_DIM*/, labelAlpha, period, angularVelocity);
  }
  
  public static ItemList createFineLattice(CelestialBody star, int numPlanets, boolean labelAlpha, double period, Vector32 angularVelocity) {
    return populate(star, numPlanets, 3 /*N_DIM*/, labelAlpha, period, angularVelocity);
  }
  
  //----------------------------------------------------------------------
  // Private Static Methods
  //
  
  private static ItemList populate(CelestialBody star, int numPlanets, final int numDimension, boolean labelAlpha, double period, Vector32 angularVelocity) {
    final String starName = star.name; //backup the original star's labels
    final BodyType starType = BodyType.fromCode(star.spectralType);
    final int red = star.getRed();
    final int green = star.getGreen();
    final int blue = star.getBlue();

    // Luminosity and mass are split evenly, so the planets' totals equal the star's.
    final double luminosity = star.luminosity / numPlanets; //fraction of luminosity assigned to each planet
    final double mass = star.getMass() / numPlanets;         //fraction of mass assigned to each planet
    // Radius is divided by the cube root of the count so total volume is kept; 8 planets halve the
    // radius.
    final double radius = star.radius / MathUtil.cbrt(numPlanets);
    final MutableVector3 centroid = star.getPosition();
    final Vector32 velocity = star.getVelocity();

    final ItemList items;

    /* Populate */ {
      /*
       * Size the box so that it holds about 4/π (n = 2) or 6/π (n = 3) times
       * numPlanets lattice points, enough to cut a disk or ball of numPlanets
       * points out of it.
       */
      
      final int length, width, height;
      if (numDimension == 2) {
        // A hexagonal grid of ndv points in a near-square box, with rows SQRT3 apart.
        final int ndv = (int) (1.2732395447351628 * numPlanets); //4/π
        length = (int) Math.sqrt(SQRT3 / 2.0 * ndv) + 1; //horizontal
        width  = (int) Math.sqrt(2.0 / SQRT3 * ndv) + 1; //vertical
        height = 1;
      }
      else {
        final int ndv = (int) (1.909859317102744 * numPlanets); //6/π
        // For a close-packed 3D grid the three edges follow the 2, SQRT3 and SQRT_8_3 spacings.
        length = (int) MathUtil.cbrt(SQRT3 * SQRT_8_3 / 2.0 * ndv) + 1;
        width  = (int) MathUtil.cbrt(2.0 * SQRT_8_3 / SQRT3 * ndv) + 1;
        height = (int) MathUtil.cbrt(2.0 * SQRT3 / SQRT_8_3 * ndv) + 1;
      }
      
      /*
       * Build a list of candidate particles.
       */
      
      items = buildGrid(length, width, height);

      /*
       * Retain only the numPlanets points nearest the center and destroy the
       * rest.
       */
      
      final RadialComparator comparator = new RadialComparator();
      // Sorting by distance from the box center and dropping the far points cuts a disk or ball.
      items.sort(comparator);
      // Assumes the grid holds at least numPlanets points, which the sizing above gives.
      items.removeRange(numPlanets, items.count);
      // Recentering after trimming puts the kept points' centroid at the origin; then they are
      // sorted again.
      recenter(items);
      items.sort(comparator);
    }

    /* Scale the resulting points and label the planets. */ {
      // Lattice neighbors sit 2 apart at radius 1, so scaling by radius times 1.01 leaves gaps
      // between planets.
      final double scale = radius * 1.01; //scale up, to avoid collision
      for (int i = 0; i < numPlanets; i++) {
        final CelestialBody planet;
        final String name = starName + "-" + formatLabel(i, labelAlpha);
        (planet = (CelestialBody) items.getChild(i)).name = name;
        planet.setSpectralType(starType);
        planet.color =  randomizeComponent(red) << 16
                      | randomizeComponent(green) << 8
                      | randomizeComponent(blue) << 0;
        planet.luminosity = luminosity;
        planet.setMass(mass);
        planet.setRadius(radius);
        planet.getPosition().scale(scale);
      }
    }

    /* Set the planets' initial velocities. */ {
      // Despite the name this is the angular speed 2π/period; v = ω × r about the z axis.
      final double newPeriod = 2 * Math.PI / period;
      assert items.count == numPlanets: items.count + " != " + numPlanets;
      for (int i = 0; i < numPlanets; i++) {
        final CelestialBody planet = (CelestialBody) items.getChild(i);
        final double x = planet.getPosition().x, y = planet.getPosition().y;
        planet.getVelocity().setComponents(-newPeriod * y, newPeriod * x, 0);
      }
    }

    /* Turn the lattice so that its spin axis follows angularVelocity. */ {
      final ClipRegion rotation;
      // Axis-aligned spins use fixed matrices; the general case below needs a nonzero cross
      // product with z.
      if (angularVelocity.getX() == 0 && angularVelocity.getY() == 0) {
        if (angularVelocity.getZ() > 0) rotation = new ClipRegion();
        else rotation = new ClipRegion(1,0,0, 0,-1,0, 0,0,-1);
      } else if (angularVelocity.getY() == 0 && angularVelocity.getZ() == 0) {
        if (angularVelocity.getX() > 0) rotation = new ClipRegion(0,0,-1, 0,1,0, 1,0,0);
        else rotation = new ClipRegion(0,0,1, 0,1,0, -1,0,0);
      } else if (angularVelocity.getZ() == 0 && angularVelocity.getX() == 0) {
        if (angularVelocity.getY() > 0) rotation = new ClipRegion(1,0,0, 0,0,-1, 0,1,0);
        else rotation = new ClipRegion(1,0,0, 0,0,1, 0,-1,0);
      } else {
        final Vector32 crossVector = new Vector32(ReadableVector.UNIT_Z);
        crossVector.crossWith(angularVelocity);
        final double length = Math.sqrt(crossVector.getNormSquared());
        assert length > 0.0;
        crossVector.scale(Math.atan2(length, angularVelocity.getZ()) / length);
        rotation = new ClipRegion(crossVector);
      }
      items.transform(rotation);
    }

    /* Add back the original star's centroid and velocity. */
    items.getPosition().add(centroid);
    items.getVelocity().add(velocity);
    return items;
  } //populate()

  private static ItemList buildGrid(final int length, final int width, final int height) {
    ItemList items = new ItemList(length * width * height);
    for (int i = 0; i < length; i++) {
      final double x = 2.0 * i;
      for (int j = 0; j < width; j++) {
        final double y = SQRT3 * j;
        for (int k = 0; k < height; k++) {
          final double z = SQRT_8_3 * k;
          final CelestialBody p;
          (p = new CelestialBody()).setRadius(1);
          // Odd rows and layers are offset to give hexagonal and close-packed stacking.
          p.getPosition().set(MathUtil2.isEven(j + k) ? x : x + 1, MathUtil2.isEven(k) ? y : y + SQRT_1_3, z);
          items.add(p);
        }
      }
    }
    recenter(items);
    return items;
  } //buildGrid()

  private static void recenter(ItemList items) {
    final ReadablePosition centroid = items.getPosition();
    items.add(new Vector3(-centroid.getX(), -centroid.getY(), -centroid.getZ()));
  } //recenter()

  private final static double SQRT3 = Math.sqrt(3);
  private final static double SQRT_8_3 = Math.sqrt(8.0/3.0);
  private final static double SQRT_1_3 = Math.sqrt(1.0/3.0);

  /**
   * Returns an alphanumeric label for the particle identified by the specified
   * <var>number</var> (i.e. 0,1,2,...), which must greater than or equal zero.
   */
  
  private static String formatLabel(int i, boolean alpha) {
    if (alpha) { //use labels "A,B,...,Z,AA,...,ZZ,AAA,..."
      final StringBuilder sb = new StringBuilder(8);
      do {
        // Bijective base 26: 0 gives "A", 25 gives "Z", 26 gives "AA".
        sb.append(java.lang.Character.toString((char)((i % 26) + 0x41)));
        i /= 26;
      } while (--i >= 0);
      return sb.reverse().toString();
    }
    else return String.valueOf(i + 1); //use labels "1,2,3,..."
  } //formatLabel()

  private final static int LUM_RANGE = 20;

  private static int randomizeComponent(int component) {
    double low = component - LUM_RANGE;  //get the low end-point
    double high = component + LUM_RANGE; //get the high end-point
    // Near 0 or 255 the window is shifted, not cut, so it stays 40 wide inside 0..255.
    if (low < 0) {
      high += 0 - low;
      low = 0;
    }
    if (high > 255) {
      low -= high - 255;
      high = 255;
    }
    final double assigned = low + java.lang.Math.random() * (high - low);
    System.out.println("randomize: component=" + component
                     + ", range=" + (2.0 * LUM_RANGE)
                     + ", result=" + assigned);
    // Rounds to the nearest integer, giving 0 to 255.
    return (int) (assigned + 0.5);
  } //randomizeComponent()

} //class LatticeFactory
