/*
 * Pairs a position with a velocity, both as readable vectors.
 */
package syvidor;

public interface StateVectors {

    public ReadableVector position();
	
	public ReadableVector velocity();
};
