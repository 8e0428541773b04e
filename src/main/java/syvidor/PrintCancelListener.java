/*
 * Polled by the Swing timer that PrintAction starts with a 250 ms delay. Once the progress dialog
 * reports cancellation, it cancels the printer job exactly once.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;

final class PrintCancelListener implements ActionListener {
    
    // Acquired resources:
    private PrintAction owner;
    private ProgressDialog printTask;
    private PrinterJob printerJob;

    // State variables:
    private boolean cancelled;
    
    PrintCancelListener(PrintAction panelProxy, ProgressDialog progressDialog, PrinterJob pJob) {
        this.cancelled          = false;
        this.owner              = panelProxy;
        this.printTask          = progressDialog;
        this.printerJob         = pJob;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The cancelled flag stops later timer ticks from calling cancel again while the job winds
        // down.
        if (!this.cancelled && this.printTask.isCanceled()) {
            this.printerJob.cancel();
            this.cancelled = true;
        }
    }

}
