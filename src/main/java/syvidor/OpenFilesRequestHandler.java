/*
 * Handles desktop open-file requests and does nothing while a window is full screen. For each
 * file, an already open document only has its frames raised. Otherwise an unreadable file is
 * skipped, and a readable one is loaded into a new Context and added to the application.
 */
package syvidor;

import java.awt.desktop.OpenFilesEvent;
import java.awt.desktop.OpenFilesHandler;
import java.io.File;
import java.io.IOException;
import java.util.List;

final class OpenFilesRequestHandler implements OpenFilesHandler {
    private AppMain app;

    OpenFilesRequestHandler(AppMain sysObj) {
        this.app = sysObj;
    }

    public final void openFiles(OpenFilesEvent stuff) {
        if (AppMain.isFullScreen()) {
            return;
        }

        // Open each file, or raise its frames if it is already open
        List list = stuff.getFiles();
        for (int i = 0; i < list.size(); i++) {
            File file = (File) list.get(i);
            Context document = app.findDocumentByFile(file);
            if (document == null) {
                if (!SwingUtils.checkReadable(file)) {
                    continue;
                }

                try {
                    document = new Context(file);
                    app.addDocument(document);
                } catch (IOException stdError) {
                    SwingUtils.reportReadError(file, stdError);
                }
                continue;
            }

            document.frames.bringAllToFront();
        }
    }
}
