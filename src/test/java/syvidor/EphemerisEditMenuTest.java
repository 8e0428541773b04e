package syvidor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Import Objects is offered for a document with an ephemeris (one that holds the Sun), and Date and
 * Time only for one without.
 */
class EphemerisEditMenuTest {

    @Test
    void importObjectsNeedsAnEphemerisDocument() {
        Context document = new Context();
        AppFrame frame = document.frames.get(0);
        // Enabled states are computed on refresh, not when the document is made.
        frame.menuBar.menus.refresh();
        assertFalse(MenuTestSupport.item(frame, "Edit", "Edit+ImportObjects").isEnabled());
        assertTrue(MenuTestSupport.item(frame, "Edit", "Edit+DateTime").isEnabled());

        // The Sun's number makes the document one with an ephemeris, as reading a file decides.
        document.project.bodySystem.getFamily(0).star.number = 10;
        // The simulation mode is set to 1 as well as the Sun's number.
        document.project.simMode = 1;
        // Refreshed again so the changed fields show in the items' enabled state.
        frame.menuBar.menus.refresh();

        assertTrue(MenuTestSupport.item(frame, "Edit", "Edit+ImportObjects").isEnabled());
        assertFalse(MenuTestSupport.item(frame, "Edit", "Edit+DateTime").isEnabled());
        frame.dispose();
    }
}
