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
        
        // Skips the step while running is set or the thread has died, but still releases both
        // locks so waiters never block.
        boolean pause = simulation.running || !simulation.isAlive() ? true : false;
        
        if(!pause) simulation.prepareStep();
        // stateLock is released between prepareStep and finishStep; this order must be kept.
        simulation.stateLock.release();
        if(!pause) simulation.finishStep();
        simulation.frameLock.release();
    }
}
