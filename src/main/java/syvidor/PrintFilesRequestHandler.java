/*
 * Takes desktop print-file requests; the method returns in both the full-screen and the normal
 * case, without printing anything.
 */
package syvidor;

import java.awt.desktop.PrintFilesEvent;
import java.awt.desktop.PrintFilesHandler;

final class PrintFilesRequestHandler implements PrintFilesHandler {
    private AppMain app;

    PrintFilesRequestHandler(AppMain sysObj) {
        this.app = sysObj;
    }

    public final void printFiles(PrintFilesEvent farewell) {
        if (AppMain.isFullScreen()) {
            return;
        }
    }
}
