package syvidor;

import java.awt.print.PrinterJob;

import javax.swing.SwingWorker;
import javax.swing.Timer;

/**
 * printPanel and invertedColors are shared with the print worker, which restores the colors
 * afterwards.
 */
public class PrintAction extends Action {

    // Acquired resources:
    ViewPanel printPanel    = null;
    boolean invertedColors      = false;

    @Override
    public final void perform(AppFrame p) {
        // If this window has an object panel, then give the user the option
        // to invert the panel colors before printing.
        if (p.content instanceof ViewPanel) {
            printPanel = (ViewPanel) p.content;
            // Asks only if the panel is not already printing.
            if (!printPanel.viewState.printing &&
                    Dialogs.confirm(null, "InvertColors")) {
                printPanel.setMarkersVisible(true);
                invertedColors = true;
            }
        }
        
        // Create and display a printer dialog.
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        if (printerJob.printDialog()) {
            // Validate the page format.
            p.pageFormat = printerJob.validatePage(p.pageFormat);
            
            // Create a printable/document.
            printerJob.setPrintable(p, p.pageFormat);

            // Create a progress dialog.
            ProgressDialog progressDialog =
                    new ProgressDialog(p, "",
                    LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control", "File+Print+Text", new Object[0]));
            progressDialog.modal = true;
            
            // Create a timer to watch for cancellation; discontinue the job
            // if the user clicks cancel.
            Timer timer = new Timer(250, new PrintCancelListener(this, progressDialog, printerJob));
            timer.start();
            
            // Create a thread to perform the printing.
            SwingWorker<Void, Void> task = new PrintWorker(this, printerJob, progressDialog, timer);
            // Printing runs off the event thread so that the dialog stays responsive.
            task.execute();
        } else if (invertedColors) {
            // Revert to normal colors.
            printPanel.setMarkersVisible(false);
        }
    }
    
}
