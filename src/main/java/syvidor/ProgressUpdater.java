/*
 * Fires every 250 ms during a stepwise import and turns the elapsed simulation time into a
 * progress fraction on the monitor. There are three phases, chosen by owner.index: the jump to the
 * first epoch, the walk through the epochs, and the return to the end time. Progress is measured
 * either by time alone or by work weighted with body counts. Cancelling in the monitor stops the
 * simulation, and ImportFinisher then ends the import.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ProgressMonitor;

final class ProgressUpdater implements ActionListener
{
    private Document simulation;
    private ProgressMonitor monitor;
    private boolean byTime;
    private double totalTime;
    private double totalWork;
    private int stepCount;
    private List bodies;
    private double startA;
    private double centreA;
    private double stepA;
    private double centreB;
    private double centreC;
    private int offset;
    private ObjectImporter owner;

    ProgressUpdater(ObjectImporter owner, Document simulation, ProgressMonitor monitor,
               boolean isPartial, double timeSpan, double progressSpan, int count,
               List objects, double startA, double centreA, double stepA, double centreB,
               double centreC, int oldCount)
    {
        this.owner = owner;
        this.simulation = simulation;
        this.monitor = monitor;
        // Chooses time-based progress when fewer objects are imported than already exist.
        this.byTime = isPartial;
        this.totalTime = timeSpan;
        this.totalWork = progressSpan;
        this.stepCount = count;
        this.bodies = objects;

        this.startA = startA;
        this.centreA = centreA;
        this.stepA = stepA;
        this.centreB = centreB;
        this.centreC = centreC;

        this.offset = oldCount;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // Updates only while the simulation runs, so a paused or stopped run leaves the last value
        // in place.
        if(simulation.isRunning())
        {
            double total = monitor.getMaximum();
            double current;
            // Each phase subtracts the distance still left to the target time from that phase's
            // cumulative end. For example, with startA 60, centreA 40 and elapsed 70, the first
            // phase gives 60 - 30 = 30.
            if(byTime)
                current = (owner.index == 0 ?
                        startA - Math.abs(centreA - simulation.getElapsed()) :
                        owner.index < stepCount ? startA + stepA -
                                Math.abs(centreB - simulation.getElapsed()) :
                                totalTime - Math.abs(centreC - simulation.getElapsed()));
            else
                current = (owner.index == 0 ?
                        offset * (startA - Math.abs(centreA - simulation.getElapsed())) :
                        owner.index < stepCount ? offset * startA +
                                ((owner.index - 1) * (offset + 0.5 * owner.index)) / (stepCount - 1) * stepA :
                                totalWork - (offset + stepCount) *
                                        Math.abs(centreC - simulation.getElapsed()));

            // Scales to the monitor's 0..1000000 range. In the example above, 30 out of 120 gives
            // 250000.
            monitor.setProgress((int) (total * (current / (byTime ? totalTime : totalWork))));
            monitor.setNote(owner.formatTime(simulation.getElapsed()) + "\t");
            // Stopping the simulation on cancel makes the next ImportFinisher event see isCanceled
            // and end the import.
            if(monitor.isCanceled())
                simulation.stopSimulation();
        }
    }
}
