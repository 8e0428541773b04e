package syvidor;

import java.awt.Toolkit;

import javax.swing.SwingUtilities;

final class BeepNotifyTask implements Runnable {
    private SimulationThread simulation;
    
    public BeepNotifyTask(final SimulationThread system) {simulation = system;}
    
    @Override @SuppressWarnings({"deprecation", "all"})
    protected final void finalize() throws Throwable {super.finalize();}
    
    @Override
    public final void run() {
        // Runs on the EDT; performs a full step, unlocks the simulation and beeps only when enabled.
        assert SwingUtilities.isEventDispatchThread();
    
        simulation.commitState();
        simulation.publish();
        simulation.simulation.setLocked(false);
        if(simulation.skipInitial) Toolkit.getDefaultToolkit().beep();
    }
}
