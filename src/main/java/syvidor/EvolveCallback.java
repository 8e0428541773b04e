/*
 * Waits for an evolve run to stop, then imports the objects if the simulation ended exactly at the
 * requested time.
 */
package syvidor;

import java.util.List;

final class EvolveCallback implements SimulationListener
{
    private Simulation simulation;
    private double targetTime;
    private Centre reference;
    private List objects;
    private boolean zoom;
    private boolean keepView;
    private ObjectImporter owner;

    EvolveCallback(ObjectImporter owner, Simulation simulation, double time,
                   Centre tr, List objects, boolean resetCamera, boolean animating)
    {
        this.owner = owner;
        this.simulation = simulation;
        this.targetTime = time;
        this.reference = tr;
        this.objects = objects;
        this.zoom = resetCamera;
        this.keepView = animating;
    }

    public final void stateChanged(SystemEvent e)
    {
        // Acts only on event index 4, and only while the simulation is unlocked; a locked event is
        // ignored and the listener stays attached for a later one.
        if(e.index == 4)
            if(!simulation.locked)
            {
                // make sure it doesn't get called twice
                simulation.detachListener(this);
                // Exact equality: if the run stopped anywhere short of the target, nothing is
                // imported, and the listener is already detached, so it will not try again.
                if(simulation.time == targetTime)
                    owner.doImport(reference, objects, zoom, keepView);
            }
    }
}
