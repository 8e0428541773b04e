/*
 * Opens the log file and then the error file in their desktop-associated applications, each only
 * when SwingUtils.checkReadable accepts it; without Desktop support nothing happens.
 */
package syvidor;

import java.awt.Desktop;
import java.io.IOException;

public class LogsAction extends Action {

    @Override
    public final void perform(AppFrame frame) {
        if (Desktop.isDesktopSupported()) {
            try {
                if (SwingUtils.checkReadable(Platform.logFile())) {
                    Desktop.getDesktop().open(Platform.logFile());
                }
                if (SwingUtils.checkReadable(Platform.errorFile())) {
                    Desktop.getDesktop().open(Platform.errorFile());
                }
            }
            catch (IOException | UnsupportedOperationException ex) {
                ex.printStackTrace();
            }
        }
    }

}
