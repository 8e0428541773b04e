package syvidor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.Timer;

import org.junit.jupiter.api.Test;

/**
 * View > Customize Tool Bar... gives the windows already open the chosen buttons.
 */
class CustomizeToolBarIT {

    private static final String TOOL = "Evolve+StepForward";

    private static boolean shows(AppFrame frame) {
        for (Component c : frame.toolBar.getComponents())
            if (MenuTestSupport.text(TOOL).equals(c.getName()))
                return true;
        return false;
    }

    private static ToolBarCustomizePanel panel(Container c) {
        for (Component child : c.getComponents()) {
            ToolBarCustomizePanel found = child instanceof ToolBarCustomizePanel ? (ToolBarCustomizePanel) child
                : child instanceof Container ? panel((Container) child) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    void anOpenWindowLosesTheButtonTakenOff() {
        boolean shown = Preferences2.isToolShown(TOOL);
        Preferences2.setToolShown(TOOL, true);
        Context document = new Context();
        AppMain.INSTANCE.addDocument(document);
        AppFrame frame = document.frames.get(0);
        assertTrue(shows(frame));
        // The dialog has the button taken off and is accepted.
        Timer timer = new Timer(50, e -> {
            for (Window w : Window.getWindows())
                if (w instanceof OptionDialog && w.isShowing()) {
                    panel(w).buttons.get(TOOL).setSelected(false);
                    ((OptionDialog) w).accept();
                }
        });
        timer.start();
        try {
            MenuTestSupport.item(frame, "View", "View+CustomizeToolBar").doClick();
            assertFalse(shows(frame));
        } finally {
            timer.stop();
            Preferences2.setToolShown(TOOL, shown);
            document.closeDocument();
        }
    }
}
