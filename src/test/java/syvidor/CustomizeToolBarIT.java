/*
 * Turns a tool bar button on in the preferences, opens a document, then takes the button off
 * through the Customize Tool Bar dialog and checks the open window's tool bar after each step.
 * shows looks through the tool bar's direct components for one named with the text MenuTestSupport
 * gives for the tool key. panel searches the dialog depth-first for the customize panel and
 * returns null if there is none.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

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
    void anOpenWindowLosesTheButtonTakenOff() throws Exception {
        // The preference is read first so that the finally block can put it back however the test
        // ends.
        boolean shown = Preferences2.isToolShown(TOOL);
        Preferences2.setToolShown(TOOL, true);
        Context document = new Context();
        AppMain.INSTANCE.addDocument(document);
        AppFrame frame = document.frames.get(0);
        assertTrue(shows(frame));
        try {
            // The dialog has the button taken off and is accepted.
            DialogAnswers.fill(MenuTestSupport.item(frame, "View", "View+CustomizeToolBar"),
                dialog -> panel(dialog).buttons.get(TOOL).setSelected(false));
            assertFalse(shows(frame));
        } finally {
            Preferences2.setToolShown(TOOL, shown);
            document.closeDocument();
        }
    }
}
