package syvidor;

/**
 * The rotation angle of a body's prime meridian, W = W0 + W1 d, with d the days since J2000 (IAU
 * rotation elements), for the bodies of SpecialBodies, the Sun and the Moon.
 */
public final class PolynomialAngleModel extends AbstractOrbit {
   // number, W0 (degrees), W1 (degrees per day)
   private static final double[][] TABLE = {
      {  10,  84.176,  14.1844 },
      { 199, 329.5469,  6.1385025 },
      { 299, 160.20,   -1.4813688 },
      { 399, 190.147, 360.9856235 },
      { 301,  38.3213, 13.17635815 },
      { 499, 176.630, 350.89198226 },
      { 599, 284.95,  870.5360000 },
      { 699,  38.90,  810.7939024 },
      { 799, 203.81, -501.1600928 },
      { 899, 249.978, 541.1397757 },
      { 999, 302.695,  56.3625225 },
   };

   /** J2000, 2000 Jan 01 12:00, in seconds after 1970 Jan 01. */
   private static final double EPOCH = 946728000.0;

   private double baseLongitude;
   private double rate;

public
PolynomialAngleModel(int number)
{
   for (int i = 0; i < TABLE.length; ++i) {
      // The table holds whole numbers, so the cast is exact.
      if ((int) TABLE[i][0] == number) {
         this.baseLongitude = Math.toRadians(TABLE[i][1]);
         // Degrees per day become radians per second. Example: 399 gives about 7.29e-5 rad/s.
         this.rate = Math.toRadians(TABLE[i][2]) / 86400.0;
         return;
      }
   }
   // An unknown number is rejected, with the number as the message.
   throw new IllegalArgumentException(Integer.toString(number));
}


@Override
public String
toString()
{
   return getClass().getName();
}


@Override
final double
computeLongitude(double time)
{
   // % keeps the sign, so times before J2000 and negative rates need the shift. At time = EPOCH
   // the result is W0 in radians.
   final double angle = (this.baseLongitude + this.rate * (time - EPOCH)) % (2.0 * Math.PI);
   return angle < 0.0 ? angle + 2.0 * Math.PI : angle;
}


/**
 * The value is in radians per second, not a latitude.
 */
@Override
final double
computeLatitude(double time)
{
   // Returns the rate, as SimpleOrbit does.
   return this.rate;
}

} // PolynomialAngleModel
