/*
 * Writes the recent-files list back to the preferences each time that list reports a change.
 */
package syvidor;

public final class AppEventListener implements RecentFilesListener {
    private AppMain app;

    AppEventListener(AppMain sysObj) {
        this.app = sysObj;
    }

    public final void onRecentFilesChanged() {
        Preferences2.setRecentFiles(app.dispatcher);
    }
}
