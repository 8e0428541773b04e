package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The sky view of the Home Location sample as its window draws it: the tracks of the shown objects
 * and the JNow equator.
 */
class SkyViewDrawingIT {

    /**
     * Relative to the working directory, so the test runs from the project root.
     */
    private static final File VIEWPOINT =
        new File("src/main/dist/Sample Simulations/English/Solar System/Viewpoints/Home Location.ast");

    private Context document;
    private AppFrame frame;
    private ViewPanel view;

    @BeforeEach
    void open() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                document = new Context(VIEWPOINT);
            } catch (Exception e) {
                // A Runnable cannot throw a checked exception; invokeAndWait passes this on as an
                // InvocationTargetException.
                throw new RuntimeException(e);
            }
            frame = document.findFrame(AppFrame.GRAPH_FRAME);
            view = (ViewPanel) frame.content;
        });
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> document.closeDocument());
    }

    /** Clicks a menu item and waits for the run it may start to end. */
    private void click(String... keys) throws Exception {
        SwingUtilities.invokeAndWait(() -> MenuTestSupport.item(frame, keys).doClick());
        // An array, so the lambda on the event thread can write the flag.
        boolean[] running = {true};
        // Polls every 20 ms for as long as the run lasts.
        while (running[0]) {
            Thread.sleep(20);
            SwingUtilities.invokeAndWait(() -> running[0] = document.project.isRunning());
        }
    }

    private BufferedImage draw() throws Exception {
        BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Paints into an image of the view's own size, on the event thread like a real repaint.
        SwingUtilities.invokeAndWait(() -> view.paint(image.createGraphics()));
        return image;
    }

    /** The count and the mean place of the pixels that differ between two drawings. */
    private static double[] change(BufferedImage a, BufferedImage b) {
        double n = 0, x = 0, y = 0;
        for (int i = 0; i < a.getWidth(); i++)
            for (int j = 0; j < a.getHeight(); j++)
                if (a.getRGB(i, j) != b.getRGB(i, j)) {
                    n++;
                    x += i;
                    y += j;
                }
        // If no pixel differs, n is 0 and the mean place is NaN.
        return new double[] {n, x / n, y / n};
    }

    @Test
    void theShownTracksAreDrawnAfterAFewSteps() throws Exception {
        // Four steps: with the start the track then has five samples, checked below.
        for (int i = 0; i < 4; i++)
            click("Evolve", "Evolve+StepForward");
        BufferedImage without = draw();
        click("View", "ShowAll", "ShowAll+Tracks");
        // Turning the tracks on must change more than 500 pixels.
        assertTrue(change(without, draw())[0] > 500);

        // Mars's track has a point for each step, the newest where Mars is seen now.
        SwingUtilities.invokeAndWait(() -> {
            CelestialBody mars = document.project.bodySystem.getFamilyByName("Mars").star;
            TrajectorySpline track = new TrajectorySpline(view.viewState.frame);
            new GeodesicTracer(document.project, view.viewState, view.projection).integrate(track, mars);
            // The start and one sample for each of the four steps.
            assertEquals(5, track.sampleCount);
            track.endTime();
            MutableVector3 newest = ((StateSample) track.samples.get(4)).position;
            Vector32 drawn = new Vector32(view.viewState.viewpointPosition, newest);
            Vector32 seen = new Vector32(view.viewState.viewpointPosition, mars.getPosition());
            // Within 1e-3 radians, about 0.06 degrees.
            assertEquals(0.0, drawn.angleTo(seen), 1e-3);
        });
    }

    @Test
    void theJNowEquatorPassesNearTheJ2000One() throws Exception {
        BufferedImage plain = draw();
        click("View", "Background", "Background+J2000Equator");
        double[] j2000 = change(plain, draw());
        // Clicked again to hide the J2000 equator, so the next drawing differs from the plain one
        // by the JNow equator alone.
        click("View", "Background", "Background+J2000Equator");
        click("View", "Background", "Background+JNowEquator");
        double[] jNow = change(plain, draw());
        // The two differ by the precession since 2000, a third of a degree.
        assertTrue(Point2D.distance(j2000[1], j2000[2], jNow[1], jNow[2]) < 30);
    }
}
