/*
 * Runs a printer job on a SwingWorker background thread and cleans up on the event dispatch thread
 * when it ends. doInBackground stores any exception instead of letting it escape. done closes the
 * progress dialog and stops the cancel-polling timer. If the colors were inverted, it restores the
 * print panel's markers. It then reports the stored exception: an abort as a message, another
 * printer error as a warning, anything else as a stack trace.
 */
package syvidor;

import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.SwingWorker;
import javax.swing.Timer;

final class PrintWorker extends SwingWorker<Void, Void> {

    // Acquired resources:
    private PrintAction owner;
    private ProgressDialog progressDialog;
    private Timer timer;
    private PrinterJob printerJob;
    
    // Encapsulated resources:
    private Exception exception = null;
    
    PrintWorker(PrintAction panelProxy,
            PrinterJob pJob,
            ProgressDialog progressDialog, Timer timer)
    {
        super();
        this.owner              = panelProxy;
        this.printerJob         = pJob;
        this.progressDialog     = progressDialog;
        this.timer              = timer;
    }

    @Override
    public final Void doInBackground() {
        // Order the print job.
        try {
            this.printerJob.print();
        } catch (Exception e) {
            // The exception is kept for done, which runs on the event dispatch thread and may show
            // dialogs.
            this.exception = e;
        }
        return null;
    }

    @Override
    public final void done() {
        // Close the standby dialog.
        this.progressDialog.close();
        // Stopping the timer ends the cancellation polling, since the job has finished either way.
        this.timer.stop();
        
        // Revert to normal colors.
        if (this.owner.invertedColors) {
            // Reads the owner's fields, which PrintAction set before starting this worker.
            this.owner.printPanel.setMarkersVisible(false);
        }
        
        // Report exceptions, if applicable.
        if (exception != null) {
            // PrinterAbortException is tested first because it is a subclass of PrinterException.
            if      (this.exception instanceof PrinterAbortException) {
                Dialogs.showMessage(null, "PrintingAborted", new Object[0]);
            } else if (this.exception instanceof PrinterException) {
                Dialogs.showWarning(null, "PrinterError");
            } else {
                this.exception.printStackTrace();
            }
        }
    }
    
}
