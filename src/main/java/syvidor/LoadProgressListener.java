package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ProgressMonitor;

/**
 * Timer callback that turns the loader's state into progress-monitor updates and stops polling
 * when the load is cancelled or finished.
 */
final class LoadProgressListener implements ActionListener {
    LoadProgressListener(TextLoader loader, ProgressMonitor monitor) {
        this.loader = loader;
        this.monitor = monitor;
        this.text = new StringBuilder();
        this.dots = 0;
    }

    @Override
	public final void actionPerformed(ActionEvent e) {
        text.setLength(0);

        if (!loader.loaded) {
            monitor.setProgress(0);

            // Show a message that the connection is being made.
            text.append(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Connecting", new Object[0]));

            // Append a number of dots.
            dots++;
            // Cycles through 1 to 10 dots so the connecting message visibly animates.
            if (dots > 10) {
                dots = 1;
            }

            for (int i = dots; --i >= 0; ) {
                text.append('.');
            }
        } else {
            // Show the user the progress thus far.
            int loMark = monitor.getMinimum();
            int hiMark = monitor.getMaximum();

            // Also covers bytesTotal being zero, which avoids a division by zero below.
            if (loader.bytesRead >= loader.bytesTotal) {
                // Held one below the maximum, since ProgressMonitor closes itself when progress
                // reaches the maximum.
                monitor.setProgress(hiMark - 1);
            } else {
                // The multiplication is done in long arithmetic before dividing. For example, with
                // a range of 0 to 100, 50 bytes read of 200 gives 25.
                int progress = loMark + (int) ((hiMark - loMark) * loader.bytesRead / loader.bytesTotal);
                monitor.setProgress(MathUtil2.clamp(loMark, progress, hiMark - 1));
            }

            text.append(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "LinesRead", new Object[0])).append(": ").append(loader.linesRead);
        }

        monitor.setNote(text.toString());

        // The cancel request is checked before the finished state, so a user cancel always reaches
        // the downloader.
        if (monitor.isCanceled()) {
            // Inform the downloader to stop.
            loader.cancelled = true;

            // Stop polling the loading thread for updates.
            loader.pollTimer.stop();
        } else if (loader.cancelled || loader.finished) {
            // Finish off the dialog box.
            monitor.close();

            // Stop polling the loading thread for updates.
            loader.pollTimer.stop();
        }
    }

    private StringBuilder text;
    private int dots;
    private TextLoader loader;
    private ProgressMonitor monitor;
}
