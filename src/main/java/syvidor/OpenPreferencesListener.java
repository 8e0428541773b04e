package syvidor;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.prefs.InvalidPreferencesFormatException;
import java.util.prefs.Preferences;

/**
 * Carry out open preferences file action.
 */
final class OpenPreferencesListener implements ActionListener {

    /**
     * Reference to the preferences panel.
     */
    private PreferencesPanel panel;

    /**
     * Required constructor with argument that sets the reference.
     */
    OpenPreferencesListener(final PreferencesPanel p) {
        this.panel = p;
    }

    /**
     * Called when the user clicks the open button to import a
     * preferences file.
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {

        // Only .xml files are offered, which is the format Preferences.importPreferences reads.
        String title = LabelResources.getLabelFromBundle
            ("Resources/Bundles/Label/Label", "OpenPreferences");
        File file = SwingUtils.showFileDialog
            (AppMain.INSTANCE.getTopFrame(), title, FileDialog.LOAD,
             FileKind.PREFERENCES,
             null, new ExtensionFileFilter(".xml"),
             LabelResources.getLabelFromBundle
             ("Resources/Bundles/Label/Label", "Preferences"));

        // A null file means the user cancelled, and nothing is changed.
        if (file != null) {
            if (SwingUtils.checkReadable(file)) {
                try (FileInputStream stream = new FileInputStream(file)) {
                    // The import writes into the backing store. The in-memory settings are then
                    // reloaded so the panel refresh shows the imported values and not the old
                    // cache.
                    Preferences.importPreferences(stream);

                    // Reload preference settings into memory.

                    Preferences2.loadPreferences();

                    // Refresh panel.

                    this.panel.refresh();
                } catch (InvalidPreferencesFormatException e) {
                    // A malformed file gets a generic read-error dialog, while I/O failures go
                    // through the shared reporter.
                    Dialogs.showError(null, "?FileReadError",
                                      file.getName());
                } catch (IOException e) {
                    SwingUtils.reportReadError(file, e);
                }
            }
        }

    }

}
