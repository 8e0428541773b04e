package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

/**
 * Shows the dialog of a progress monitor when its timer expires.
 */
final class DialogShower implements ActionListener {

	/* FIELDS */
	
	/** The progress monitor. */
	private ProgressDialog monitor;

	
	/* METHODS */
	
	/**
	 * Creates a dialog shower for the given progress monitor.
	 * @param monitorToTell the progress monitor
	 */
	DialogShower(final ProgressDialog monitorToTell) {
		this.monitor = monitorToTell;
	}
	
	@Override
	public final void actionPerformed(final ActionEvent ae) {
		ProgressDialog monitor = this.monitor;
		
		// A null note becomes an empty label, and the label is kept on the monitor so setNote can
		// update it later.
		monitor.messageLabel = new JLabel((monitor.note != null) ? monitor.note : "");
		
		JProgressBar bar;
        (bar = new JProgressBar()).setIndeterminate(true);
        bar.setMinimum(0);
        // The bar is indeterminate, so these bounds only give it a valid mid value.
        bar.setMaximum(2);
        bar.setValue(1);
		
		monitor.optionPane = new ProgressOptionPane(monitor, 
				new Object[] { monitor.message, monitor.messageLabel, bar } );
		
		monitor.dialog = monitor.optionPane.createDialog(
				monitor.parent, UIManager.getString("ProgressMonitor.progressText"));
		
		// Called before setVisible, which blocks here when the dialog is modal.
		SwingUtils.bringToFrontOnOpen(monitor.dialog);
		monitor.dialog.setVisible(true);
	}
}
