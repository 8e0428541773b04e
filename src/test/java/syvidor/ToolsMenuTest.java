package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Container;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Tools menu: Calculate Orbits switches the document to the way of calculating orbits chosen
 * in its dialog, and Take Snapshot writes an image of a view window to the file chosen.
 */
class ToolsMenuTest {

    @Test
    void calculateOrbitsSwitchesToTheChoiceMade() throws Exception {
        Context document = new Context();
        AppFrame frame = document.frames.get(0);
        Simulation simulation = document.project.bodySystem;
        // Kept to compare with after the dialog.
        boolean paused = simulation.isPaused();

        // The choice not selected yet: pausing the simulation, or letting the orbits flicker.
        DialogAnswers.click(MenuTestSupport.item(frame, "Tools", "Tools+CalculateOrbits"), dialog -> DialogAnswers
                .all(dialog, JRadioButton.class).stream().filter(choice -> !choice.isSelected()).findFirst().get().doClick(), null);

        // Whichever choice was not selected, choosing it must flip the paused state.
        assertNotEquals(paused, simulation.isPaused());
        frame.dispose();
    }

    @Test
    void takeSnapshotWritesAnImageOfTheView(@TempDir Path dir) throws Exception {
        Context document = new Context();
        // The menu item is clicked on the event thread; the new view is then found as the graph
        // frame.
        SwingUtilities.invokeAndWait(MenuTestSupport.item(document.frames.get(0), "Window", "Window+NewView")::doClick);
        AppFrame view = document.findFrame(AppFrame.GRAPH_FRAME);

        // The dialog offers the view with its status bar first.
        DialogAnswers.click(MenuTestSupport.item(view, "Tools", "Tools+TakeSnapshot"), dialog -> { },
                dir.resolve("view").toFile());

        // Chosen as "view"; the file written has ".png" added.
        BufferedImage image = ImageIO.read(dir.resolve("view.png").toFile());
        // The image covers the content's parent, the view with its status bar, not the drawing
        // area alone.
        Container shown = view.content.getParent();
        assertEquals(shown.getWidth(), image.getWidth());
        assertEquals(shown.getHeight(), image.getHeight());
        // A new view draws the document's star at its centre.
        int x = view.content.getX() + view.content.getWidth() / 2, y = view.content.getY() + view.content.getHeight() / 2;
        // The alpha byte is masked off, so only a black pixel fails.
        assertNotEquals(0, image.getRGB(x, y) & 0xFFFFFF);
        // Disposed so the windows do not stay open for later tests.
        view.dispose();
        document.frames.get(0).dispose();
    }
}
