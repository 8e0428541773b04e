/*
 * After two confirmations, deletes the stored SyviDor preference nodes and exits with status 0
 * whether or not deletion succeeded. The system node is touched only when
 * Platform.canUsePreferences allows it; a failure there is reported and the user node is still
 * cleared.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;

/**
 * Removes the stored SyviDor preferences and then exits the application.
 */
final class FactoryResetAction extends AbstractAction {
    // Fields

    private AppFrame owner;

    // Constructors

    FactoryResetAction(AppFrame window) {
        super();
        this.owner = window;
    }

    // Methods

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (Dialogs.confirm(null, "FactorySettings")) {
            if (Dialogs.confirm(null, "AreYouSure")) {
                try {
                    if (Platform.canUsePreferences()) {
                        // Has its own handler so a system-node failure doesn't skip the user node.
                        try {
                            clearNode(Preferences.systemRoot().node("SyviDor"));
                        } catch (BackingStoreException exc) {
                            Dialogs.showError(null, "DataAccessError");
                        }
                    }
                    clearNode(Preferences.userRoot().node("SyviDor"));
                } catch (BackingStoreException exc) {
                    Dialogs.showError(null, "DataAccessError");
                }
                System.exit(0);
            }
        }
    }

    /**
     * Removes the node, ignoring the IllegalStateException raised when it is already removed, then
     * flushes so the removal is written to the backing store.
     */
    private static void clearNode(Preferences node) throws BackingStoreException {
        try {
            node.removeNode();
        } catch (IllegalStateException exc) {
        }
        node.flush();
    }
}
