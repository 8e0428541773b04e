/*
 * Refreshes the File menu's enabled items when the body system reports an event with index 4; all
 * other events are ignored.
 */
package syvidor;

final class FileMenuUpdater implements SimulationListener {
    
    // Acquired resources:
    private FileMenu fileMenu;

    FileMenuUpdater(FileMenu _menu) {
        this.fileMenu = _menu;
    }
    
    @Override
    public final void	stateChanged(SystemEvent e) {
        if (e.index == 4) {
            this.fileMenu.updateItemStates();
        }
    }
}
