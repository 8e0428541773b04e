package syvidor;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Finds the items of a frame's menu bar by the text their Control bundle keys give them.
 */
final class MenuTestSupport {

    private MenuTestSupport() {
    }

    /** The text a menu key shows, as CommandAction and MenuGroup read it. */
    static String text(String key) {
        // The shown text is the bundle value of the key plus "+Text".
        return LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control", key + "+Text", new Object[0]);
    }

    /** The menu of the menu bar that the given key names. */
    static JMenu menu(AppFrame frame, String key) {
        JMenuBar bar = frame.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            // Menus are matched by their shown text, so the lookup follows the bundle of the
            // current locale.
            if (text(key).equals(bar.getMenu(i).getText())) {
                return bar.getMenu(i);
            }
        }
        throw new AssertionError("no menu " + key);
    }

    /** The item reached from the menu bar through the given menu keys, the last one being the item. */
    static JMenuItem item(AppFrame frame, String... keys) {
        JMenu menu = menu(frame, keys[0]);
        for (int k = 1; k < keys.length; k++) {
            JMenuItem found = null;
            // If two items show the same text, the last one wins.
            for (Component c : menu.getMenuComponents()) {
                if (c instanceof JMenuItem && text(keys[k]).equals(((JMenuItem) c).getText())) {
                    found = (JMenuItem) c;
                }
            }
            if (found == null) {
                throw new AssertionError("no menu item " + keys[k]);
            }
            if (k == keys.length - 1) {
                return found;
            }
            // Every key except the last must name a submenu; a plain item here throws
            // ClassCastException.
            menu = (JMenu) found;
        }
        // Reached only when one key is given, since a menu alone names no item.
        throw new AssertionError("no menu item " + String.join(" > ", keys));
    }
}
