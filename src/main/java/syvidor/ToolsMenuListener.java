/*
 * Forwards simulation events with index 4 to the owning menu's refreshEnabledState and ignores
 * every other index.
 */
package syvidor;

final class ToolsMenuListener implements SimulationListener {

    private ToolsMenu owner;

    ToolsMenuListener(ToolsMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(SystemEvent event) {
        if (event.index == 4) {
            this.owner.refreshEnabledState();
        }
    }
}
