/*
 * Declares a validity check and position and velocity queries filling caller-supplied vectors.
 */
package syvidor;

public interface Orbit {
	public abstract boolean isValid();
    public abstract syvidor.MutableVector3 positionAt(double mean_anomaly, syvidor.MutableVector3 pos_out);
    public abstract Vector32 velocityAt(double mean_anomaly, Vector32 v_out);
}
