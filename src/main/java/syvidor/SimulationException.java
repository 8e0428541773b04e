package syvidor;

/**
 * <code>SimulationException</code> is a general exception for the
 * simulation.
 */

public final class SimulationException extends java.lang.RuntimeException {

} //class SimulationException
