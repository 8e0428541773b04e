/*
 * Body-system listener that recomputes which Window menu items are enabled, reacting only to
 * events with index 4.
 */
package syvidor;

final class WindowMenuRefresher implements SimulationListener {
    private WindowMenu owner;

    WindowMenuRefresher(WindowMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(SystemEvent event) {
        if (event.index == 4) {
            owner.refreshChecks();
        }
    }
}
