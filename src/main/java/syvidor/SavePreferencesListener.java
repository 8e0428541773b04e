package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Carry out save preferences file action.
 */
final class SavePreferencesListener implements ActionListener {

    /**
     * Reference to the preferences panel.
     */
    private PreferencesPanel panel;

    /**
     * Required constructor with argument that sets the reference.
     */
    SavePreferencesListener(final PreferencesPanel p) {
        this.panel = p;
    }

    /**
     * Called when the user clicks the save button to save a
     * preferences file.
     */
    @Override
    public final void actionPerformed(final ActionEvent event) {

        String title = LabelResources.getLabelFromBundle
            ("Resources/Bundles/Label/Label", "SavePreferences");
        
        // The suggested name is the Preferences menu label with any trailing dots removed, plus
        // ".xml".
        File file = SwingUtils.chooseFile
            (AppMain.INSTANCE.getTopFrame(), title, FileKind.PREFERENCES,
             TextUtil2.stripTrailingDots
             (LabelResources.getLabelFromBundle
              ("Resources/Bundles/Control/Control",
               "Edit+Preferences+Text")) + ".xml");

        if (file != null) {

            // Ensure that the user's choice carries the correct filename
            // suffix.

            file = Platform.withSuffix(file, ".xml");

            // Clears the read-only flag an earlier save leaves behind, so the same file can be
            // overwritten.
            file.setWritable(true);

            if (SwingUtils.checkWritable(file)) {
                // Exports the whole "SyviDor" user node, which is the subtree an import
                // restores.
                Preferences preferences = Preferences.userRoot().node
                    ("SyviDor");

                try (FileOutputStream stream = new FileOutputStream(file)) {
                    preferences.exportSubtree(stream);

                    // A successful export leaves the file read-only.
                    file.setReadOnly();
                } catch (BackingStoreException e) {
                    Dialogs.showError
                        (null, "?FileWriteError", file.getName());
                } catch (IOException e) {
                    SwingUtils.reportWriteError(file, e);
                }
            }
        }
        
    }

}
