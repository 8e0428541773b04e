package syvidor;

import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;

final class QuitRequestHandler implements QuitHandler {
    private AppMain app;

    QuitRequestHandler(AppMain sysObj) {
        this.app = sysObj;
    }

    public final void handleQuitRequestWith(QuitEvent sign_off, QuitResponse primary) {
        // In full screen no exit command runs, but the system quit is still cancelled below.
        if (!AppMain.isFullScreen()) {
            // Leave the quitting to the application's own exit command
            new ExitCommand().perform(null);
        }

        // The system quit is always cancelled
        primary.cancelQuit();
    }
}
