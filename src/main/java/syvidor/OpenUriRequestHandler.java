/*
 * Takes desktop open-URI requests; the method returns at once whether or not a window is full
 * screen, and opens nothing.
 */
package syvidor;

import java.awt.desktop.OpenURIEvent;
import java.awt.desktop.OpenURIHandler;

final class OpenUriRequestHandler implements OpenURIHandler {
    private AppMain app;

    OpenUriRequestHandler(AppMain sysObj) {
        this.app = sysObj;
    }

    public final void openURI(OpenURIEvent jep) {
        if (AppMain.isFullScreen()) {
            return;
        }
    }
}
