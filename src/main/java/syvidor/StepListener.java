package syvidor;

/**
 * Follows one evolution run. While the simulation is locked it keeps the latest time; once
 * unlocked it detaches and closes the progress UI.
 */
final class StepListener implements SimulationListener {
    
    private ProgressRunner owner;
    private AppFrame window;
    private double lastValue;

    StepListener(ProgressRunner t, AppFrame w) {
        owner = t;
        window = w;
    }
    
    @Override
    public final void stateChanged(SystemEvent event) {
        Simulation system = event.getUniverse();
        // Only events with index 4 are handled; all others are ignored.
        if (event.index == 4) {
            if (system.locked) {
                // Still running; record the current time.
                lastValue = system.time;
                return;
            }
            // Detach the listener to prevent this from being called again.
            system.detachListener(this);
            
            // No elapsed time since the last recorded step.
            if (system.time == lastValue) {
                // An unchanged time means the run made no progress, so its undo edit is
                // dropped.
                window.document.undoHistory.trimLastEdit();
            }
            // Each of these may be absent, so each is closed only if present.
            if (owner.progressMonitor != null) {
                owner.progressMonitor.close();
            }
            if (owner.timer != null) {
                owner.timer.stop();
            }
        }
    }
}
