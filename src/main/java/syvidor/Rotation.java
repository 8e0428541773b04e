/*
 * Contract for time-driven rotation models that expose angles, a pole direction, both rotation
 * matrices and a copy.
 */
package syvidor;

public interface Rotation extends Cloneable {
   String getName();
   ReadableVector getOrientation();
   double getTilt();
   double getSpinAngle();
   double getNodeAngle();
   AxisRotation getRotation();
   AxisRotation getTransform();
   void setTime(double time);
   Rotation asBase();
};
