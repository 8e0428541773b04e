package syvidor;

/**
 * A body in the system.
 */
public class Body2 extends Body3
{
   /** The scalar quantities describing the body. */
   public int index;
   public String name;
   public byte category;
   public int color;
   public double temperature;
   public double mass2; // = mass / G
   public double radius;
   public RotatingBody orbit;
   double spareValue;

   Body2 parent;
   public double density = Double.NaN;

   static final boolean assertionsDisabled = !Body2.class.desiredAssertionStatus();

   // descriptive text

   @Override
   public String toString()
   {
      return name;
   }

   @Override
   public final String describe()
   {
      return name;
   }

   // other properties

   /**
    * Sets the category of the body, and resets its radius if the body is
    * gravitating.
    */
   public final void setCategory( BodyType category)
   {
      this.category = category.code;
      if (isGravitating())
         radius = Astrophysics.gravitationalLengthOf( mass2);
      density = Double.NaN;
   }

   /**
    * Sets the body color.
    */
   public final void setColor( int packedColor)
   {
      this.color = packedColor;
      density = Double.NaN;
   }

   /**
    * Sets the mass of the body, and its product with the gravitational
    * constant G.  Resets the radius on a gravitating body, and erases the
    * recorded density of the body.
    */
   public final void setMass( double multipliedMass)
   {
      mass2 = multipliedMass;
      // mass is derived from mass2 using this constant; the two must always change together.
      mass = multipliedMass * 6.6725985e-11;
      if (isGravitating()) radius = Astrophysics.gravitationalLengthOf( mass2);
      density = Double.NaN;
   }

   @Override
   public final double getRadiusA()
   {
      return temperature;
   }

   @Override
   public final double getRadiusB()
   {
      // NaN marks a stale cache; setCategory, setColor, setMass and reset must clear it
      // whenever any input changes.
      if (Double.isNaN( density))
      {
         // 1 / (3 * 255), so the color term is at most 1
         double hue = 0.00130718954248366 * (redComponent() + greenComponent() + blueComponent());
         double irregularMass = mass2;
         if (irregularMass <= 0.0) irregularMass = 1000.0 * getVolume();
         density = radius * radius * (hue + 1.0) / (irregularMass * 1.199169832E09);
      }
      return density;
   }

   /**
    * Returns the volume of a sphere with this body's radius.
    */
   public final double getVolume()
   {
      return (4.0 * Math.PI / 3.0) * radius * radius * radius;
   }

   /**
    * Returns the body to its empty initial state.
    */
   @Override
   public final void reset()
   {
      super.reset();
      index = 0;
      name = null;
      category = 0;
      color = 0;
      temperature = 0.0;
      mass2 = 0.0;
      radius = 0.0;
      orbit = null;
      spareValue = 0.0;
      parent = null;
      density = Double.NaN;
   }

   // collision support ===================

   /**
    * Returns true if and only if the distance between this body and another
    * is less than the sum of their radii.
    */
   public final boolean collidesWith( Body2 other)
   {
      double rSum = radius + other.radius;
      double dx;
      // Each axis check is one-sided, ruling out only positive differences, so the
      // squared-distance test is the one that decides.
      if ((dx = posX - other.posX) >= rSum) return false;
      double dy;
      if ((dy = posY - other.posY) >= rSum) return false;
      double dz;
      if ((dz = posZ - other.posZ) >= rSum) return false;
      return dx * dx + dy * dy + dz * dz < rSum * rSum;
   }

   /**
    * Returns true if and only if the dot product of the relative position
    * and the relative velocity is not positive.
    */
   public final boolean isApproaching( Body2 other)
   {
      double dot;
      // Zero relative velocity, or coincident positions, counts as approaching.
      return (dot = ((posX - other.posX) * (velX - other.velX)
                   + (posY - other.posY) * (velY - other.velY)
                   + (posZ - other.posZ) * (velZ - other.velZ))) <= 0.0;
   }

   /**
    * Returns true if and only if this body is gravitating, as decided by the
    * black hole type for the body's category.
    */
   public final boolean isGravitating()
   {
      BodyType bodyType = BodyType.fromCode( category);
      // Gravitating means the body's type has BLACK_HOLE as an ancestor; a change of category
      // therefore changes the radius rule in setCategory.
      return BodyType.BLACK_HOLE.isAncestorOf( bodyType);
   }

   /**
    * Returns the red, green, or blue component of the body's color, in the
    * range 0..255 (8 bits).
    */
   final int redComponent()   {return color >>> 16 & 0xff;}
   final int greenComponent() {return color >>>  8 & 0xff;}
   final int blueComponent()  {return color        & 0xff;}
}
