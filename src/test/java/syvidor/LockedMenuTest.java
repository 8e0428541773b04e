package syvidor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

/**
 * While the system is locked, the items that would change it stay disabled and do nothing.
 */
class LockedMenuTest {

    @Test
    void disabledItemStaysDisabledWhileLocked() {
        Context document = new Context();
        // The new document opens its table window.
        AppFrame frame = document.frames.get(0);
        Simulation simulation = document.project.bodySystem;
        JMenuItem runForward = MenuTestSupport.item(frame, "Evolve", "Evolve+RunForward");
        double time = simulation.time;

        simulation.locked = true;
        // The enabled state is checked after the event, both when locking and when unlocking.
        simulation.fireEvent(4);
        assertFalse(runForward.isEnabled());

        // Clicking a disabled item must not start a run. Refreshing the menus must not enable it
        // again, and the time must stay exactly the same.
        runForward.doClick();
        frame.menuBar.refresh();
        frame.menuBar.menus.refresh();
        assertFalse(runForward.isEnabled());
        assertFalse(document.project.isRunning());
        assertTrue(simulation.time == time);

        simulation.locked = false;
        simulation.fireEvent(4);
        assertTrue(runForward.isEnabled());
        frame.dispose();
    }
}
