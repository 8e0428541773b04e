/*
 * Contract for orbit models: time-driven longitude and latitude, plus copying.
 */
package syvidor;

public interface Orbit2 extends Cloneable {
   double getLongitude();
   double getLatitude();
   void setTime(double time0);
   Orbit2 copy();
}
