/*
 * Shows the page setup dialog and stores the result as the frame's page format; cancelling returns
 * the passed format, so the frame keeps its previous one.
 */
package syvidor;

import java.awt.print.PrinterJob;

@SuppressWarnings("serial")
public class PageSetupAction extends Action {
    
    @Override
    public final void perform(AppFrame p) {
        p.pageFormat = PrinterJob.getPrinterJob().pageDialog(p.pageFormat);
    }
    
}
