package syvidor;

/**
 * Waits for the simulation to unlock, then reverts the last edit if the body it checked no longer
 * passes the filter at the time the edit was made.
 */
final class UndoCheckListener implements SimulationListener {

    private Simulation owner;
    private double time;
    private Body target;
    private AppFrame context;
    private Filter filter;

    UndoCheckListener(Filter filter, Simulation owner, double time, Body target, AppFrame context) {
        this.filter = filter;
        this.owner = owner;
        this.time = time;
        this.target = target;
        this.context = context;
    }

    @Override
    public final void stateChanged(SystemEvent e) {
        if (e.index == 4) {
            // Act once, as soon as the simulation is no longer locked.
            if (!this.owner.locked) {
                // Detach before acting so this check runs at most once, even if later events
                // arrive.
                this.owner.detachListener(this);

                // Undo only if still at the original time
                if (this.owner.time == this.time) {
                    // Was the object added?
                    if (!this.filter.addObject(this.target)) {
                        // No, so undo
                        context.getActivePanel().undo();
                    }
                    // Reset the simulation
                    this.owner.reset();
                }
            }
        }
    }
}
