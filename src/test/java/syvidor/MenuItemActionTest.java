package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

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

        // The path runs View > Show > Barycenters.
        JMenuItem item = MenuTestSupport.item(frame, "View", "Show", "Show+Barycenters");
        item.doClick();

        assertEquals(!before, view.viewState.barycenters);
        // The check box must follow the view setting after the click.
        assertEquals(view.viewState.barycenters, item.isSelected());
        frame.dispose();
    }
}
