package syvidor;

final class DocumentChangeListener implements SimulationListener {
    // Menu to update.
    private ApplicationBase owner;

    // Creates listener.
    DocumentChangeListener(ApplicationBase owner) {
        this.owner = owner;
    }

    /**
     * Any simulation state change re-runs the full enable pass for the Edit menu.
     */
    @Override
    public final void stateChanged(SystemEvent event) {
        // Update menu items.
        owner.refresh();
    }
}
