package syvidor;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/**
 * File > New puts the new document's window at the top of the application's window list, which
 * Preferences, Bring All to Front and full screen walk.
 */
class NewWindowListIT {

    @Test
    void newDocumentWindowJoinsTheWindowList() {
        Context first = new Context();
        AppFrame frame = first.frames.get(0);

        MenuTestSupport.item(frame, "File", "File+New").doClick();

        AppMain app = AppMain.INSTANCE;
        // The new document is the last one the application holds; its first window must top the
        // window list.
        Context created = app.getDocument(app.getDocumentCount() - 1);
        assertSame(created.firstFrame(), app.getTopFrame());
        // Both documents are closed so their windows do not reach later tests.
        created.closeDocument();
        frame.dispose();
    }
}
