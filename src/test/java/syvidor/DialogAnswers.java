package syvidor;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Assumptions;

/**
 * Clicks a menu item and answers the modal dialogs its action opens, as a user would: the given
 * changes and OK in the program's option dialogs, the given file in its file chooser. The folders
 * that file choosers remember in the user's preferences are put back as they were.
 */
final class DialogAnswers {

    private DialogAnswers() {
    }

    static void click(JMenuItem item, Consumer<Container> change, File file) throws Exception {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "the dialogs need a display");
        Timer timer = new Timer(50, e -> {
            for (Window w : Window.getWindows()) {
                List<JFileChooser> chooser = w.isShowing() ? all(w, JFileChooser.class) : List.of();
                if (w instanceof OptionDialog && w.isShowing()) {
                    change.accept(((OptionDialog) w).getContentPane());
                    ((OptionDialog) w).accept();
                } else if (!chooser.isEmpty()) {
                    chooser.get(0).setSelectedFile(file);
                    chooser.get(0).approveSelection();
                }
            }
        });
        boolean existed = Preferences.userRoot().nodeExists("SyviDor/Directory");
        Preferences folders = Preferences.userRoot().node("SyviDor/Directory");
        String[] keys = folders.keys();
        String[] values = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = folders.get(keys[i], null);
        }
        timer.start();
        try {
            SwingUtilities.invokeAndWait(item::doClick);
        } finally {
            timer.stop();
            folders.clear();
            for (int i = 0; i < keys.length; i++) {
                folders.put(keys[i], values[i]);
            }
            if (!existed) {
                folders.removeNode();
            }
        }
    }

    /** The components of the given type inside a container, in the order a depth-first walk meets them. */
    static <T> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            } else if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }
}
