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
        // Runs on the EDT; performs a full step, turns redraw off and beeps only when enabled.
        assert SwingUtilities.isEventDispatchThread();
    
        simulation.commitState();
        simulation.publish();
        simulation.display.setRedrawEnabled(false);
        if(simulation.skipInitial) Toolkit.getDefaultToolkit().beep();
    }
}
