package syvidor;

import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.Timer;

import org.junit.jupiter.api.Assumptions;

/** Closes the modal dialogs that a job opens, such as a verifier's error dialog. */
final class ErrorDialogCloser {

    private ErrorDialogCloser() {
    }

    /**
     * Runs the field's verifier while dialogs are closed, and returns its answer.
     */
    static boolean verify(JComponent field) {
        // Skipped, not failed, when there is no display.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "an error dialog needs a display");
        Timer timer = start();
        try {
            return field.getInputVerifier().verify(field);
        } finally {
            // Stopped in finally so no later dialog is closed by it.
            timer.stop();
        }
    }

    /** Starts a timer that closes every dialog on screen until it is stopped. */
    static Timer start() {
        // Every 50 ms every showing dialog is closed, modal or not.
        Timer timer = new Timer(50, e -> {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing())
                    w.dispose();
        });
        timer.start();
        return timer;
    }
}
