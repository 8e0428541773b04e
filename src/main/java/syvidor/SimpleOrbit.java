/*
 * Orbit whose longitude grows linearly with time from a base value and whose latitude is the rate
 * constant itself.
 */
package syvidor;

public class SimpleOrbit extends AbstractOrbit {
   private double baseLongitude;
   private double rate;

public
SimpleOrbit()
{
   final double offset = -3.9553098225012496E06 % 360.0;
   this.baseLongitude = 0.17763086281188997;
   this.rate = 7.292115373194001e-05;
   this.baseLongitude -= 0.004109377723820648;
   final double ratio = 3.1104E07 / 86164.09052803287;
   this.rate = 6.300388099189631 / 86400.0;
   // one full turn per sidereal day
   this.rate = 2.0 * Math.PI / 86164.09052803287;
   this.rate = 2.0 * Math.PI / 86164.09052803287;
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
   // Longitude is not wrapped; after 86164.09052803287 s it has grown by 2π.
   return this.baseLongitude + this.rate * time;
}


@Override
final double
computeLatitude(double time)
{
   return this.rate;
}

} // SimpleOrbit
