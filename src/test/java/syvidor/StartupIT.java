/*
 * Drives the program's start-up on the real event thread and checks each window as it appears,
 * polling for it rather than sleeping a fixed time. The test thread does all the waiting: await
 * runs a probe on the event thread until it returns something, so each window lookup and component
 * search reads Swing state from the thread that owns it. showing finds a visible window by type,
 * button and item search component trees and menu bars, and litPixels counts non-black pixels to
 * tell that a view has drawn. Errors left uncaught on any thread collect in a list that must be
 * empty at the end.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import syvidor.gui.SyviDor;

/**
 * Runs the program's start from its jar as a user would: main with no arguments, Continue in the
 * welcome dialog, the start-up document window, closing it brings the main window back, New there
 * opens a new document window, and its Window > New view opens a view that draws.
 */
class StartupIT {

    @Test
    void startShowsMainWindowAndNewDocumentWindow(@TempDir Path home) throws Exception {
        // Set before main runs, so anything the program reads or writes under user.home during
        // this start-up uses the temporary directory.
        System.setProperty("user.home", home.toString());
        List<Throwable> eventThreadErrors = new CopyOnWriteArrayList<>();
        // An exception thrown on the event thread does not fail the test by itself; this default
        // handler keeps it so the final assertion can report it.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> eventThreadErrors.add(error));
        // Start-up preference 0: no document and no open dialog at start.
        Preferences2.setStartup(0);

        // Windows may appear after main returns, so every later step waits for its window through
        // await.
        SyviDor.main(new String[0]);

        // The label comes from the program's own bundle plus the ellipsis, so the text match
        // follows the bundle's wording.
        String continueText = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Continue2", new Object[0]) + "...";
        // The command is null, so button matches on text alone; while the dialog is not yet
        // showing, showing returns null, button returns null and await tries again.
        JButton continueButton = await("welcome dialog", () -> button(showing(WelcomeDialog.class), continueText, null));
        SwingUtilities.invokeAndWait(continueButton::doClick);

        // With no screen menu bar the program opens a new document rather than leave no window.
        AppFrame startFrame = await("start-up document window", () -> showing(AppFrame.class));
        // WINDOW_CLOSING goes through the window's listeners as a user's close would, which is
        // what brings the main window back.
        SwingUtilities.invokeAndWait(() -> startFrame.dispatchEvent(new WindowEvent(startFrame, WindowEvent.WINDOW_CLOSING)));

        MainFrame mainFrame = await("main window", () -> showing(MainFrame.class));
        // Matched by action command with no text, so the button's label does not matter.
        JButton newButton = button(mainFrame, null, "File+New");
        assertNotNull(newButton);
        SwingUtilities.invokeAndWait(newButton::doClick);

        AppFrame frame = await("new document window", () -> showing(AppFrame.class));
        // A count of one shows that the start-up document closed before New opened its own.
        assertEquals(1, AppMain.INSTANCE.getDocumentCount());
        assertTrue(frame.getJMenuBar().getMenuCount() > 0);
        // The content must be laid out with a non-zero size, not merely added.
        assertTrue(frame.content.isShowing() && frame.content.getWidth() > 0 && frame.content.getHeight() > 0);
        assertTrue(Platform.logFile().length() > 0);

        // Window > New view: the view window of the new document draws its star.
        JMenuItem newView = await("Window > New view", () -> item(frame.getJMenuBar(),
                LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control", "Window+NewView+Text", new Object[0])));
        SwingUtilities.invokeAndWait(newView::doClick);
        // The window is accepted only once its captured image has a lit pixel, so polling goes on
        // until the view has drawn, not just opened.
        AppFrame viewFrame = await("view window", () -> {
            AppFrame f = showing(AppFrame.class, ViewPanel.class);
            return f != null && litPixels(f.captureImage(6)) > 0 ? f : null;
        });
        assertTrue(viewFrame.getJMenuBar().getMenuCount() > 0);
        // An empty task queued behind all pending events lets queued work finish, and report its
        // errors, before the list is checked.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(eventThreadErrors.isEmpty(), () -> eventThreadErrors.toString());
    }

    /**
     * Returns the first non-null probe result; after 300 tries 100 ms apart, about 30 seconds plus
     * probe time, it throws an AssertionError naming what. The array carries the result out of the
     * lambda, which cannot assign a local.
     */
    private static <T> T await(String what, Supplier<T> probe) throws Exception {
        for (int i = 0; i < 300; i++) {
            Object[] found = new Object[1];
            SwingUtilities.invokeAndWait(() -> found[0] = probe.get());
            if (found[0] != null) {
                @SuppressWarnings("unchecked")
                T result = (T) found[0];
                return result;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + what);
    }

    /**
     * Returns the first showing window of the type in Window.getWindows order, or null; with
     * several showing, that order decides which one comes back.
     */
    private static <W extends Window> W showing(Class<W> type) {
        for (Window window : Window.getWindows()) {
            if (type.isInstance(window) && window.isShowing()) {
                return type.cast(window);
            }
        }
        return null;
    }

    /**
     * As showing above, but also requires the frame's content to be of the given class, so a view
     * window is told apart from a table window.
     */
    private static AppFrame showing(Class<AppFrame> type, Class<?> content) {
        for (Window window : Window.getWindows()) {
            if (type.isInstance(window) && window.isShowing() && content.isInstance(((AppFrame) window).content)) {
                return (AppFrame) window;
            }
        }
        return null;
    }

    /**
     * Only the RGB bits count, so alpha is ignored: 0xFF000000 masks to 0 and is not lit, while
     * 0xFF000001 is.
     */
    private static int litPixels(BufferedImage image) {
        int lit = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if ((image.getRGB(x, y) & 0xFFFFFF) != 0) {
                    lit++;
                }
            }
        }
        return lit;
    }

    /**
     * Looks only at the direct components of each top-level menu, not inside submenus; null means
     * not found yet.
     */
    private static JMenuItem item(JMenuBar bar, String text) {
        for (int i = 0; i < bar.getMenuCount(); i++) {
            for (Component c : bar.getMenu(i).getMenuComponents()) {
                if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                    return (JMenuItem) c;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first, returning the first match; a null container gives null, so showing's result can
     * be passed straight in.
     */
    private static JButton button(Container container, String text, String command) {
        if (container == null) {
            return null;
        }
        for (Component c : container.getComponents()) {
            if (c instanceof JButton && (((JButton) c).getText().equals(text) || ((JButton) c).getActionCommand().equals(command))) {
                return (JButton) c;
            }
            if (c instanceof Container) {
                JButton found = button((Container) c, text, command);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
