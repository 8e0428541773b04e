/*
 * Rebuilds the dynamic tail of the Window menu each time it opens. It removes the entries after
 * the fixed ones; then, for each open document, it adds a separator, a check item for the document
 * (checked if active) and an indented check item for each window in frameOrder (checked if it is
 * the top frame). Cancel and deselect events do nothing.
 */
package syvidor;

import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

final class WindowMenuListener implements MenuListener {
    private JMenu owner_menu;
    private WindowMenu owner;

    WindowMenuListener(WindowMenu owner, JMenu menu) {
        this.owner = owner;
        this.owner_menu = menu;
    }

    @Override
    public final void menuCanceled(MenuEvent e) {
    }

    @Override
    public final void menuDeselected(MenuEvent e) {
    }

    @Override
    public final void menuSelected(MenuEvent e) {
        // Remove the document and window entries listed last time, keeping the fixed menu items:
        final int FIXED_ITEMS = 16;
        // Removing at index FIXED_ITEMS repeatedly shifts the later entries down until none remain
        // past it; the constant must match the 16 entries WindowMenu adds.
        while (owner_menu.getItemCount() > FIXED_ITEMS) {
            owner_menu.remove(FIXED_ITEMS);
        }

        for (int i = 0; i < AppMain.INSTANCE.getDocumentCount(); i++) {
            owner_menu.addSeparator();

            Context document = AppMain.INSTANCE.getDocument(i);
            JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(document.project.getName2());
            menuItem.setIcon(Preferences2.isShowMenuIcons() ? IconCache.getIcon("Window+Simulation") : null);

            if (document == AppMain.INSTANCE.getActiveDocument()) {
                menuItem.setSelected(true);
            }

            int virtualKey = KeyEvent.VK_1 + document.serial;

            // Serials 0 to 8 get keys 1 to 9, matching the bindings in WindowMenu.getMenu; from
            // serial 9 up the key passes '9' and no accelerator is set.
            if (virtualKey <= '9') {
                menuItem.setAccelerator(SwingUtils.createKeyStroke(virtualKey, 0));
            }

            menuItem.addActionListener(new WindowItemAction(this, document));
            owner_menu.add(menuItem);

            FrameList internalWindows = document.frameOrder;

            for (int j = 0; j < internalWindows.windows.size(); j++) {
                AppFrame window = internalWindows.get(j);
                menuItem = new JCheckBoxMenuItem("\t" + window.getName());
                menuItem.setIcon(Preferences2.isShowMenuIcons() ? IconCache.getIcon("Window+" + window.getDocumentName()) : null);

                if (window == AppMain.INSTANCE.getTopFrame()) {
                    menuItem.setSelected(true);
                }

                menuItem.addActionListener(new ShowWindowAction(this, window));
                owner_menu.add(menuItem);
            }
        }
    }
}
