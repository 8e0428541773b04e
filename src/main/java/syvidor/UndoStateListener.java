package syvidor;

final class UndoStateListener implements UpdateListener {
    // Menu to update.
    private ApplicationBase owner;

    // Creates listener.
    UndoStateListener(ApplicationBase owner) {
        this.owner = owner;
    }

    /**
     * Refreshes only the undo and redo names and states, not the other items.
     */
    @Override
    public final void changed() {
        // Update menu items.
        owner.updateUndoRedoLabels();
    }
}
