/*
 * Measures the squared distance between a point on a flat first orbit and a point on a
 * three-dimensional second orbit, each given by true anomaly. init caches sizes and the second
 * orbit's sines and cosines; setAnomalies places both points, while searchAt places the second and
 * picks the nearer of two points on the first orbit. Cached anomalies let either call skip a point
 * whose angle has not changed.
 */
package syvidor;

final class PairSeparationImpl implements PairSeparation {
   private double semiMajor1;
   private double eccentricity1;
   private double semiMajor2;
   private double eccentricity2;
   private double inclination2;
   private double node2;
   private double argPeri2;
   /**
    * Semi-latus rectum a(1 - e^2); each radius follows as p / (1 + e cos nu).
    */
   private double semiLatus1;
   private double semiLatus2;
   private double sinIncl2;
   private double cosIncl2;
   private double sinNode2;
   private double cosNode2;
   /**
    * Products precomputed for the node and inclination rotation.
    */
   private double sinNode2CosIncl2;
   private double cosNode2CosIncl2;
   private double sinArgPeri2;
   private double cosArgPeri2;
   /**
    * Current points; the first has no z because its orbit lies in the reference plane.
    */
   private double x1;
   private double y1;
   private double x2;
   private double y2;
   private double z2;
   private double trueAnom1;
   private double trueAnom2;
   private double distanceSquared;

   public PairSeparationImpl() {
   }

   @Override
   protected final void finalize() throws Throwable {
      super.finalize();
   }

   @Override
   public final String toString() {
      StringBuilder builder;
      (builder = new StringBuilder()).append("distance = ").append(Math.sqrt(this.distanceSquared) * 6.684587122268445E-12D);
      builder.append(", trueAnom1 = ").append(Math.toDegrees(this.trueAnom1));
      builder.append(", trueAnom2 = ").append(Math.toDegrees(this.trueAnom2));
      return builder.toString();
   }

   @Override
   public final double getRootDistance() {
      return Math.sqrt(this.distanceSquared);
   }

   @Override
   public final double getDistanceSquared() {
      return this.distanceSquared;
   }

   @Override
   public final double getAngle1() {
      return this.trueAnom1;
   }

   @Override
   public final double getAngle2() {
      return this.trueAnom2;
   }

   @Override
   public final void init(EllipticElements first, EllipticElements second) {
      // Both orbits must be valid, and the first must have zero inclination, node and periapsis
      // argument.
      if (!first.isInvalid() && !second.isInvalid()) {
         // the first orbit has to lie in the reference plane
         if (!(first.getInclination() == 0.0D && first.getAscendingNode() == 0.0D && first.getArgumentOfPeriapsis() == 0.0D)) {
            throw new IllegalArgumentException();
         } else {
            this.semiMajor1 = first.getSemiMajorAxis();
            this.eccentricity1 = first.getEccentricity();
            // A semi-major axis of 2 and eccentricity 0.5 give p = 2 times 0.75 = 1.5.
            this.semiLatus1 = this.semiMajor1 * (1.0D - this.eccentricity1 * this.eccentricity1);
            this.semiMajor2 = second.getSemiMajorAxis();
            this.eccentricity2 = second.getEccentricity();
            this.inclination2 = second.getInclination();
            this.node2 = second.getAscendingNode();
            this.argPeri2 = second.getArgumentOfPeriapsis();
            this.semiLatus2 = this.semiMajor2 * (1.0D - this.eccentricity2 * this.eccentricity2);
            this.sinIncl2 = MathUtil.sin(this.inclination2);
            this.cosIncl2 = MathUtil.cos(this.inclination2);
            this.sinNode2 = MathUtil.sin(this.node2);
            this.cosNode2 = MathUtil.cos(this.node2);
            this.sinNode2CosIncl2 = this.sinNode2 * this.cosIncl2;
            this.cosNode2CosIncl2 = this.cosNode2 * this.cosIncl2;
            this.sinArgPeri2 = MathUtil.sin(this.argPeri2);
            this.cosArgPeri2 = MathUtil.cos(this.argPeri2);
            // NaN equals no angle, so the first searchAt or setAnomalies always computes both
            // points.
            this.trueAnom1 = Double.NaN;
            this.trueAnom2 = Double.NaN;
            this.distanceSquared = Double.POSITIVE_INFINITY;
         }
      } else {
         throw new IllegalArgumentException();
      }
   }

   @Override
   public final void searchAt(double anomaly2) {
      double angle = ClosestApproachSolver.wrapAngle2(anomaly2);
      // The second point comes from the conic radius, turned by the periapsis argument in its
      // plane, then by inclination and node; with both zero x2 and y2 equal planeX and planeY and
      // z2 is 0.
      if (this.trueAnom2 != angle) {
         double sin = MathUtil.sin(angle);
         double cos = MathUtil.cos(angle);
         double radius;
         double planeX = (radius = this.semiLatus2 / (1.0D + this.eccentricity2 * cos)) * (this.cosArgPeri2 * cos - this.sinArgPeri2 * sin);
         double planeY = radius * (this.sinArgPeri2 * cos + this.cosArgPeri2 * sin);
         this.x2 = planeX * this.cosNode2 - planeY * this.sinNode2CosIncl2;
         this.y2 = planeX * this.sinNode2 + planeY * this.cosNode2CosIncl2;
         this.z2 = planeY * this.sinIncl2;
      }

      // the closest point of the first orbit lies towards the projected second point or opposite to it
      double angle1;
      // angle1 is the direction of the second point projected onto the reference plane.
      double sin = MathUtil.sin(angle1 = MathUtil.atan2(this.y2, this.x2));
      double cos = MathUtil.cos(angle1);
      double eccCos = this.eccentricity1 * cos;
      double radius = this.semiLatus1 / (eccCos + 1.0D);
      this.x1 = radius * cos;
      this.y1 = radius * sin;
      double nearDistance = this.computeDistanceSquared();
      // The first orbit's radius opposite angle1 is p / (1 - e cos), so scaling by minus this
      // ratio reaches it: with e cos = 0.5 the radii are p/1.5 and p/0.5, ratio 3.
      double ratio = (eccCos + 1.0D) / (1.0D - eccCos);
      this.x1 = -ratio * this.x1;
      this.y1 = -ratio * this.y1;
      double farDistance = this.computeDistanceSquared();
      if (nearDistance < farDistance) {
         // The far point overwrote x1 and y1, so the near point is restored.
         this.x1 = radius * cos;
         this.y1 = radius * sin;
         this.trueAnom1 = angle1;
         this.trueAnom2 = angle;
         this.distanceSquared = nearDistance;
      } else {
         // Half a turn is added or removed so the result stays within [-pi, pi).
         this.trueAnom1 = angle1 >= 0.0D ? angle1 - Math.PI : angle1 + Math.PI;
         this.trueAnom2 = angle;
         this.distanceSquared = farDistance;
      }
   }

   @Override
   public final void setAnomalies(double anomaly1, double anomaly2) {
      double angle1 = ClosestApproachSolver.wrapAngle2(anomaly1);
      double angle2 = ClosestApproachSolver.wrapAngle2(anomaly2);
      // A point is recomputed only when its wrapped anomaly differs from the cached one; the
      // distance is recomputed on every call.
      if (this.trueAnom1 != angle1) {
         this.trueAnom1 = angle1;
         double sin = MathUtil.sin(angle1);
         double cos = MathUtil.cos(angle1);
         double radius = this.semiLatus1 / (1.0D + this.eccentricity1 * cos);
         this.x1 = radius * cos;
         this.y1 = radius * sin;
      }

      if (this.trueAnom2 != angle2) {
         this.trueAnom2 = angle2;
         double sin = MathUtil.sin(angle2);
         double cos = MathUtil.cos(angle2);
         double radius;
         double planeX = (radius = this.semiLatus2 / (1.0D + this.eccentricity2 * cos)) * (this.cosArgPeri2 * cos - this.sinArgPeri2 * sin);
         double planeY = radius * (this.sinArgPeri2 * cos + this.cosArgPeri2 * sin);
         this.x2 = planeX * this.cosNode2 - planeY * this.sinNode2CosIncl2;
         this.y2 = planeX * this.sinNode2 + planeY * this.cosNode2CosIncl2;
         this.z2 = planeY * this.sinIncl2;
      }

      this.distanceSquared = this.computeDistanceSquared();
   }

   private double computeDistanceSquared() {
      // The first point's z is zero, so only z2 enters the vertical term.
      return (this.x1 - this.x2) * (this.x1 - this.x2) + (this.y1 - this.y2) * (this.y1 - this.y2) + this.z2 * this.z2;
   }
}
