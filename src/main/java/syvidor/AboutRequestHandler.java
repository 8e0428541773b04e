/*
 * Answers the desktop About request by running the about action, but ignores it while any window
 * is full screen.
 */
package syvidor;

import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;

final class AboutRequestHandler implements AboutHandler {
    private AppMain app;

    AboutRequestHandler(AppMain sysObj) {
        this.app = sysObj;
    }

    public final void handleAbout(AboutEvent info) {
        if (AppMain.isFullScreen()) {
            return;
        }

        new AboutAction().perform(null);
    }
}
