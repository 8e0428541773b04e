package syvidor;

import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.Timer;

import org.junit.jupiter.api.Assumptions;

/** Runs a verifier whose refusal opens a modal error dialog, and closes that dialog. */
final class ErrorDialogCloser {

    private ErrorDialogCloser() {
    }

    static boolean verify(JComponent field) {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "an error dialog needs a display");
        Timer timer = new Timer(50, e -> {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing())
                    w.dispose();
        });
        timer.start();
        try {
            return field.getInputVerifier().verify(field);
        } finally {
            timer.stop();
        }
    }
}
