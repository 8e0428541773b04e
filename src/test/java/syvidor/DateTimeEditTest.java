package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Edit > Date and Time on a document window. */
class DateTimeEditTest {

    @Test
    void aTimeThatDoesNotParseLeavesTheTimeAsItWas() throws Exception {
        Context document = new Context();
        AppFrame frame = document.frames.get(0);
        // The menus are refreshed so the items' enabled state fits the new document before one is
        // clicked.
        frame.menuBar.menus.refresh();
        double time = document.project.bodySystem.time;

        // A new document opens the dialog on the time entry.
        DialogAnswers.fill(MenuTestSupport.item(frame, "Edit", "Edit+DateTime"),
            d -> DialogAnswers.find(d, JTextField.class).setText("noon"));

        // Exact equality: a failed parse must not touch the time at all. fill closes the parse
        // error dialog.
        assertEquals(time, document.project.bodySystem.time);
        // Every window of the document is disposed so none stays open for later tests.
        for (Object f : document.frames)
            ((AppFrame) f).dispose();
    }
}
