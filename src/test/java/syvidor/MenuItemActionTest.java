package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

/**
 * A menu item of a real document window runs the code of its action.
 */
class MenuItemActionTest {

    @Test
    void showToggleChangesTheViewSetting() {
        AppFrame frame = new AppFrame(AppFrame.GRAPH_FRAME, new Context());
        ViewPanel view = (ViewPanel) frame.content;
        boolean before = view.viewState.barycenters;

        JMenuItem item = MenuTestSupport.item(frame, "View", "Show", "Show+Barycenters");
        item.doClick();

        assertEquals(!before, view.viewState.barycenters);
        assertEquals(view.viewState.barycenters, item.isSelected());
        frame.dispose();
    }

    @Test
    void undoAfterAnEditRestoresTheObject() {
        Context document = new Context();
        // The new document opens its table window.
        AppFrame frame = document.frames.get(0);
        Simulation simulation = document.project.bodySystem;
        int number = simulation.getFamily(0).star.number;
        IntegerSelection selection = new IntegerSelection();
        selection.add(number);
        frame.setSelection(selection);

        MenuTestSupport.item(frame, "Edit", "Edit+Delete").doClick();
        assertNull(simulation.getFamilyById(number));

        // Undo comes first in the Edit menu; its text names the edit it undoes.
        MenuTestSupport.menu(frame, "Edit").getItem(0).doClick();
        assertNotNull(simulation.getFamilyById(number));
        frame.dispose();
    }
}
