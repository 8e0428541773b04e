package syvidor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Assumptions;

/** Clicks a menu item on the event thread and answers the modal dialogs its action opens. */
final class DialogAnswers {

    private DialogAnswers() {
    }

    /** Clicks the item while a timer hands each showing modal dialog to the answer, until the click returns. */
    static void click(JMenuItem item, Consumer<Dialog> answer) throws Exception {
        // Skipped, not failed, when there is no display.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "a dialog needs a display");
        // A modal dialog's show runs a nested event loop, so this timer still fires on the event
        // thread while doClick is blocked inside the dialog.
        Timer timer = new Timer(100, e -> {
            // Each tick hands every showing modal dialog to the answer, so an answer that leaves a
            // dialog open meets it again 100 ms later.
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing())
                    answer.accept((Dialog) w);
        });
        timer.start();
        try {
            // invokeAndWait cannot be called from the event thread, so click must be called from
            // another thread.
            SwingUtilities.invokeAndWait(item::doClick);
        } finally {
            // Stopped in finally so a failed click leaves no timer answering later dialogs.
            timer.stop();
        }
    }

    /** Fills the program's option dialog and presses its OK; any other dialog, such as an error message, is closed. */
    static void fill(JMenuItem item, Consumer<OptionDialog> fill) throws Exception {
        click(item, d -> {
            if (d instanceof OptionDialog) {
                fill.accept((OptionDialog) d);
                ((OptionDialog) d).accept();
            } else {
                // Closing other dialogs lets the click return instead of blocking.
                d.dispose();
            }
        });
    }

    /**
     * Answers as a user would: the given changes and OK in the program's option dialogs, the given
     * file in its file chooser. The preferences, where file choosers remember their folders, are put back.
     */
    static void click(JMenuItem item, Consumer<Container> change, File file) throws Exception {
        // Taken before the click, since the file chooser may store its folder.
        SavedPreferences preferences = new SavedPreferences();
        try {
            click(item, d -> {
                if (d instanceof OptionDialog) {
                    change.accept(((OptionDialog) d).getContentPane());
                    ((OptionDialog) d).accept();
                } else if (!all(d, JFileChooser.class).isEmpty()) {
                    find(d, JFileChooser.class).setSelectedFile(file);
                    // Approving the selection closes the chooser.
                    find(d, JFileChooser.class).approveSelection();
                }
            });
        } finally {
            preferences.restore();
        }
    }

    /** Presses the button that shows the given text. */
    static void press(Container container, String text) {
        for (AbstractButton button : all(container, AbstractButton.class))
            if (text.equals(button.getText())) {
                button.doClick();
                return;
            }
        // A missing button fails the test at once.
        throw new AssertionError("no button " + text);
    }

    /** The first component of the given type inside the container. */
    static <T> T find(Container container, Class<T> type) {
        // Throws IndexOutOfBoundsException when the container holds no such component.
        return all(container, type).get(0);
    }

    /** The components of the given type inside a container, in the order a depth-first walk meets them. */
    static <T> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        // A parent is listed before its children.
        for (Component c : container.getComponents()) {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(all((Container) c, type));
        }
        return found;
    }
}
