/*
 * Rebuilds the Open Recent submenu's entries through the File menu's recent-files manager each
 * time the submenu is selected; deselection and cancellation do nothing.
 */
package syvidor;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

final class OpenRecentMenuListener implements MenuListener {
    
    // Acquired resources:
    private FileMenu fileMenu;

    OpenRecentMenuListener(FileMenu _fileMenu) {
        this.fileMenu = _fileMenu;
    }
    
    @Override
    public final void	menuCanceled    (MenuEvent e) {}
    @Override
    public final void	menuDeselected  (MenuEvent e) {}
    @Override
    public final void	menuSelected    (MenuEvent e) {
        this.fileMenu.openRecentManager.buildMenu();
    }
}
