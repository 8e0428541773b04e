package syvidor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * A new window's menus start in step with its document: an idle system cannot be stopped, and a
 * view cannot be exported as text.
 */
class NewFrameMenuStateTest {

    @Test
    void newWindowMenusMatchTheDocument() {
        Context document = new Context();
        // The document's first window is the table; a graph view is opened beside it.
        AppFrame table = document.frames.get(0);
        AppFrame view = new AppFrame(AppFrame.GRAPH_FRAME, document);

        // Nothing is running yet, so Stop starts disabled while a single step is allowed.
        assertFalse(MenuTestSupport.item(view, "Evolve", "Evolve+Stop").isEnabled());
        assertTrue(MenuTestSupport.item(view, "Evolve", "Evolve+StepForward").isEnabled());
        // Export as text is enabled for the table window only.
        assertFalse(MenuTestSupport.item(view, "Window", "Window+Export").isEnabled());
        assertTrue(MenuTestSupport.item(table, "Window", "Window+Export").isEnabled());
        view.dispose();
        table.dispose();
    }
}
