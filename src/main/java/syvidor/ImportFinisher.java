/*
 * Drives the stepwise import that doImport starts. On each unlocked index-4 event it adds every
 * object whose epoch equals the current time, then jumps to the next epoch, or to the final time
 * after the last one. It shares owner.index with ProgressUpdater as the position in the
 * epoch-sorted list. The import finishes when all objects are added, when the monitor is
 * cancelled, or when the simulation stops off the expected epoch. It then re-enables events 0 and
 * 2, detaches, and stops the progress timer. If the simulation reached the final time, it restores
 * the stars' saved states; otherwise it undoes the recorded edit. Either way it restores the time
 * step and reports the count.
 */
package syvidor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ProgressMonitor;
import javax.swing.Timer;

final class ImportFinisher implements SimulationListener
{
    private int expectedCount;
    private ProgressMonitor monitor;
    private List objects;
    private Centre reference;
    /**
     * Node the new bodies are inserted under, chosen by doImport.
     */
    private Body result;
    private boolean keepView;
    private double targetTime;
    private Timer timer;
    private SimulationSettings history;
    /**
     * Holds the time step that was active before the import, not a time, and is restored on
     * finish.
     */
    private double startTime;
    private int baseCount;
    private ObjectImporter owner;

    ImportFinisher(ObjectImporter owner, int count, ProgressMonitor monitor, List objects,
              Centre tr, Body parent, boolean resetCamera, double endTime,
              Timer timer, SimulationSettings sim, double tempTimestep, int oldCount)
    {
        this.owner = owner;
        this.expectedCount = count;
        this.monitor = monitor;
        this.objects = objects;
        this.reference = tr;
        this.result = parent;
        this.keepView = resetCamera;
        this.targetTime = endTime;
        this.timer = timer;
        this.history = sim;
        this.startTime = tempTimestep;
        this.baseCount = oldCount;
    }

    public final void stateChanged(SystemEvent e)
    {
        Simulation simulation = e.getUniverse();
        if(e.index == 4)
            if(!simulation.locked)
            {
                boolean finished = false;
                if(owner.index >= expectedCount || monitor.isCanceled())
                    finished = true;
                else
                {
                    double t = ((ImportedObject) objects.get(owner.index)).getEpoch();
                    // A mismatch means the run stopped somewhere other than the next epoch, so the
                    // import ends here.
                    if(t != simulation.time)
                        finished = true;
                    else
                    {
                        // add every object whose epoch has been reached
                        ArrayList families = new ArrayList();
                        // Example: with sorted epochs 10, 10, 20 and time 10, this adds the first
                        // two objects, leaves index at 2 and then jumps to 20.
                        while(owner.index < expectedCount &&
                                ((ImportedObject) objects.get(owner.index)).getEpoch() == t)
                        {
                            ImportedObject orbit = (ImportedObject) objects.get(owner.index);
                            families.add(owner.createBody(reference, orbit));
                            owner.index++;
                        }
                        owner.addBodiesToSystem(result, families);

                        if(owner.index < expectedCount)
                            owner.jumpToTime(((ImportedObject) objects.get(owner.index)).getEpoch(), keepView);
                        else
                            owner.jumpToTime(targetTime, keepView);
                    }
                }
                if(finished)
                {
                    simulation.setEventEnabled(0, true);
                    simulation.setEventEnabled(2, true);
                    simulation.detachListener(this);
                    if(timer != null)
                        timer.stop();

                    // Success needs both no cancel and arrival at the end time, which doImport
                    // sets to the start time.
                    if(!monitor.isCanceled() && simulation.time == targetTime)
                    {
                        // restore the states the original bodies had before the import
                        Simulation bodies = owner.app.project.bodySystem;
                        double savedTime = bodies.time;
                        for(int i = 0; i < bodies.families.size(); i++)
                        {
                            CelestialBody star = bodies.getFamily(i).star;
                            // Looks up by star number; stars added by this import were never
                            // captured, give null and keep their new state.
                            TimedFullState state = (TimedFullState) owner.savedStates.get(star.number);
                            if(state != null)
                            {
                                // States were captured at the start time and the simulation should
                                // be back there, so the times must match when assertions are on.
                                if(!ObjectImporter.form1Off && state.getTime() != savedTime)
                                    throw new AssertionError();
                                star.getPosition().copyFrom(state.getPosition());
                                star.getVelocity().set(state.getVelocity());
                            }
                        }
                        bodies.reset();
                        owner.savedStates.clear();
                    } else
                    {
                        // Reverts the edit that doImport recorded and then trims it, which
                        // discards the partial import.
                        owner.app.undoHistory.undo();
                        owner.app.undoHistory.trimLastEdit();
                        simulation.reset();
                    }
                    monitor.close();
                    history.setTimeStep(startTime);
                    // The difference in family count gives how many bodies were actually added.
                    owner.showImportMessage(objects, simulation.families.size() - baseCount);
                }
            }
    }
}
