/*
 * Squared separation between one point on each of two orbits, placed by both anomalies or by the
 * second alone.
 */
package syvidor;

interface PairSeparation extends Metric {
   void init(EllipticElements first, EllipticElements second);

   void setAnomalies(double anomaly1, double anomaly2);

   void searchAt(double anomaly2);

   double getDistanceSquared();
}
