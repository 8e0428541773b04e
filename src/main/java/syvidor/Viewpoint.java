package syvidor;

/**
 * A place to look from: a location on a body, and the bodies selected there.
 */
public final class Viewpoint {

    public IntegerSelection selection = new IntegerSelection();
    public Location location;

    /** The body the location is on, or null when it is not in the simulation. */
    public final CelestialBody findBody(Simulation simulation) {
        return location == null ? null : location.findBody(simulation);
    }
}
