package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The View menu of a view window: Magnification > Larger enlarges the view's scale and
 * Brightness > Brighter raises its brightness, each by one step of its sensitivity preference.
 */
class ViewMenuTest {

    @Test
    void largerEnlargesTheScale() throws Exception {
        AppFrame frame = new AppFrame(AppFrame.GRAPH_FRAME, new Context());
        ImageSize view = ((ViewPanel) frame.content).viewState;
        double scale = view.scale;

        // Clicked on the event thread and waited for, so the change is done before the assertion
        // reads it.
        SwingUtilities.invokeAndWait(MenuTestSupport.item(frame, "View", "Magnification", "Magnification+Larger")::doClick);

        // One step multiplies the scale by the sensitivity: scale 100 at sensitivity 1.25 becomes
        // 125. The tolerance is relative to the scale.
        assertEquals(scale * Preferences2.getMagnificationSensitivity(), view.scale, 1e-9 * scale);
        frame.dispose();
    }

    @Test
    void brighterRaisesTheBrightness() throws Exception {
        AppFrame frame = new AppFrame(AppFrame.GRAPH_FRAME, new Context());
        ImageSize view = ((ViewPanel) frame.content).viewState;
        double brightness = view.getBrightness();

        SwingUtilities.invokeAndWait(MenuTestSupport.item(frame, "View", "Brightness", "Brightness+Brighter")::doClick);

        // Brightness is multiplied by its own sensitivity in the same way, with a tolerance
        // relative to the starting brightness.
        assertEquals(brightness * Preferences2.getBrightnessSensitivity(), view.getBrightness(), 1e-9 * brightness);
        frame.dispose();
    }
}
