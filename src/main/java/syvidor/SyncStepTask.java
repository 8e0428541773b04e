/*
 * Runs on the Swing event thread. Unless the simulation is cancelled or its thread is no longer
 * alive, it commits the state and publishes it. It always releases outputSecondary and then
 * outputPrimary, even when it skips that work.
 */
package syvidor;

import javax.swing.SwingUtilities;

final class SyncStepTask implements Runnable {
    private SimulationThread simulation;
    
    public SyncStepTask(final SimulationThread system) {simulation = system;}
    
    @Override @SuppressWarnings({"deprecation", "all"})
    protected final void finalize() throws Throwable {super.finalize();}
    
    @Override
    public final void run() {
        assert SwingUtilities.isEventDispatchThread();
        
        boolean pause = simulation.cancelled || !simulation.isAlive() ? true : false;
        
        if(!pause) simulation.commitState();
        // outputSecondary is released between commitState and publish; this order must be kept.
        simulation.outputSecondary.release();
        if(!pause) simulation.publish();
        simulation.outputPrimary.release();
    }
}
