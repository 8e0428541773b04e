package syvidor;

import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.function.Consumer;

import javax.swing.JMenuItem;
import javax.swing.Timer;

import org.junit.jupiter.api.Assumptions;

/** Clicks a menu item whose action asks in an OptionDialog, fills that dialog and presses its OK. */
final class OptionDialogFiller {

    private OptionDialogFiller() {
    }

    /** Any other dialog, such as an error message, is closed. */
    static void click(JMenuItem item, Consumer<OptionDialog> fill) {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "a dialog needs a display");
        Timer timer = new Timer(50, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof OptionDialog && w.isShowing()) {
                    fill.accept((OptionDialog) w);
                    ((OptionDialog) w).accept();
                } else if (w instanceof Dialog && w.isShowing()) {
                    w.dispose();
                }
            }
        });
        timer.start();
        try {
            item.doClick();
        } finally {
            timer.stop();
        }
    }
}
