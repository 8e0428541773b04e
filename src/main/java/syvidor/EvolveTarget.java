package syvidor;

/**
 * Marks the goal that a simulation run evolves towards.
 */
public interface EvolveTarget {
}
