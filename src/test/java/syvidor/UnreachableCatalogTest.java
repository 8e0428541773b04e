/*
 * Points a catalog download at a loopback port with no listener and checks how it ends. A Swing
 * timer disposes each showing dialog every 50 ms and records its option pane's message, so the run
 * goes on past each modal message. The runner's onFinished releases a latch; the test then waits
 * up to ten more seconds for two messages and compares them, with whitespace collapsed, to the
 * Message bundle's DataReadError and Internet texts.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * A catalog address that nothing answers ends the download without items and with the program's
 * own messages, shown as dialogs, instead of an exception.
 */
class UnreachableCatalogTest
{
    @Test
    void refusedConnectionEndsInTheProgramsMessages() throws Exception
    {
        // Skipped when headless, since the messages can only be seen as shown dialogs.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "the messages are dialogs");

        // A port of this machine that was free a moment ago and has nobody listening now.
        int port;
        // Port 0 asks for any free port, bound to loopback with a backlog of one; closing the
        // socket at the end of the block leaves that port with nobody listening.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            port = socket.getLocalPort();
        }
        ImportSettings source = new ImportSettings(Comet.class, Centre.JPL, "JPL Comets",
            "http://127.0.0.1:" + port + "/ELEMENTS.COMET", new CompactLineParser());

        List<String> shown = new CopyOnWriteArrayList<>();
        // Runs on the event thread; a dialog without an option pane is disposed without being
        // recorded.
        Timer closer = new Timer(50, e -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                {
                    JOptionPane pane = findPane(w);
                    if (pane != null)
                        shown.add(String.valueOf(pane.getMessage()).replaceAll("\\s+", " ").trim());
                    w.dispose();
                }
        });
        closer.start();
        try
        {
            CountDownLatch ended = new CountDownLatch(1);
            ProgressRunner2[] runner = new ProgressRunner2[1];
            // Built on the event thread and kept in an array so the lambda can hand it out; the
            // overridden onFinished is the test's only signal that the run ended.
            SwingUtilities.invokeAndWait(() -> runner[0] = new ProgressRunner2(null, source)
            {
                @Override
                public void onFinished()
                {
                    ended.countDown();
                }
            });
            assertTrue(ended.await(30, TimeUnit.SECONDS), "the download did not end");
            // onFinished has run while isFinished stays false, which tells an ended download from
            // a completed one.
            assertFalse(runner[0].isFinished());
            assertTrue(runner[0].getSettings().orbits.isEmpty());

            // Messages can still be shown after onFinished, so this polls for up to ten seconds
            // until two are recorded.
            long deadline = System.currentTimeMillis() + 10000;
            while (shown.size() < 2 && System.currentTimeMillis() < deadline)
                Thread.sleep(50);
        }
        finally
        {
            // Stopped in finally so the timer does not keep closing dialogs after a failed
            // assertion.
            closer.stop();
        }

        // Compared as sets, so the order of the two messages does not matter; the size check first
        // catches an extra or repeated message.
        Set<String> expected = Set.of(message("DataReadError"), message("Internet"));
        assertEquals(2, shown.size(), shown.toString());
        assertEquals(expected, new HashSet<>(shown));
    }

    private static String message(String key)
    {
        // Collapsed the same way as the recorded messages, so line breaks in either text do not
        // affect the match.
        return LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", key).replaceAll("\\s+", " ").trim();
    }

    /**
     * Depth-first; returns the first option pane found, or null.
     */
    private static JOptionPane findPane(Container c)
    {
        for (Component child : c.getComponents())
        {
            if (child instanceof JOptionPane)
                return (JOptionPane) child;
            if (child instanceof Container)
            {
                JOptionPane pane = findPane((Container) child);
                if (pane != null)
                    return pane;
            }
        }
        return null;
    }
}
