/*
 * Runs the preferences action when the desktop sends a Preferences request; the request is dropped
 * while any window is full screen on the default screen.
 */
package syvidor;

import java.awt.desktop.PreferencesEvent;
import java.awt.desktop.PreferencesHandler;

final class PreferencesRequestHandler implements PreferencesHandler {
    private AppMain app;

    PreferencesRequestHandler(AppMain sysObj) {
        this.app = sysObj;
    }

    public final void handlePreferences(PreferencesEvent info) {
        if (AppMain.isFullScreen()) {
            return;
        }

        // Invoke application preferences dialog
        new PreferencesAction().perform(null);
    }
}
