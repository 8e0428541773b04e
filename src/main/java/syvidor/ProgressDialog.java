package syvidor;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * A progress monitor that shows an indeterminate progress dialog with a 
 * cancel button.
 * 
 * The dialog is shown once the interval set by 
 * {@link #setMillisToDecideToPopup} has elapsed, unless the monitor has been 
 * closed before.
 */
public final class ProgressDialog extends ProgressMonitor {
	
	/* FIELDS */

	/** The parent for this monitor's dialog. */
    Component parent;
    
    /** The message shown in the dialog. */
    Object message;
    
    /** The note shown below the message. */
    String note;
    
    /** Whether the dialog is modal. */
    boolean modal;

    /** The dialog generated for this monitor. */
    JDialog dialog;

    JOptionPane optionPane;
	
    /**
     * The label that shows the note in the dialog.
     */
    JLabel messageLabel;
    
    /** The list that contains the single cancel button option for this dialog. */
    Object[] cancelOptions;

    /** The timer that shows the dialog when it expires. */
    private Timer popupTimer;
	
	
	/* METHODS */
    
	/** Creates a new progress dialog. */
	public ProgressDialog( final AppFrame parent, final String message, final String note ) {
		// The range 0 to 100 is never used, because setProgress does nothing and the bar is
		// indeterminate.
		super( parent, message, note, 0, 100 );
		
		this.parent = parent;
		this.message = message;
		this.note = note;
		
		this.cancelOptions = new Object[1];
        this.cancelOptions[0] = UIManager.getString( "OptionPane.cancelButtonText" );
		
        // show dialog when the timer expires
        ProgressDialog progressMonitor = this;
        this.popupTimer = new Timer( this.getMillisToDecideToPopup(), 
        		new DialogShower(progressMonitor) );
        // The timer fires once; the dialog is never shown a second time.
        progressMonitor.popupTimer.setRepeats(false);
        progressMonitor.popupTimer.start();
	}
	
	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}
	
	/**
	 * Returns the note of this progress monitor.
	 */
	@Override
	public final String getNote() {
		return this.note;
	}
	
	/**
	 * Returns the interval after which the dialog is shown.
	 * @return the time in milliseconds after which the dialog is shown
	 */
	@Override
	public final int getMillisToDecideToPopup() {
		return super.getMillisToDecideToPopup();
	}
	
	/**
	 * Returns whether the user has canceled the task.
	 * This is determined by polling the underlying {@link JOptionPane} of this dialog.
	 * 
	 * @return whether the cancel button has been pressed or the dialog closed
	 */
	@Override
	public final boolean isCanceled() {
		// Before the timer fires there is no dialog, so the task cannot have been canceled.
		if (this.optionPane == null)
            return false;
		
        Object v = this.optionPane.getValue();
        // The dialog counts as canceled when the cancel button is pressed or the window is closed.
        if ((v != null)
                && (((this.cancelOptions.length == 1)
                        && (v.equals(this.cancelOptions[0])))
                        || ((v instanceof Integer)
                                && (((Integer) v).intValue() == JOptionPane.CLOSED_OPTION)))) {
            return true;
        }
        return false;
	}

	/** Sets the note of this progress monitor. */
	@Override
	public final void setNote(final String note) {
		this.note = note;
		
		// Before the dialog exists only the field is updated; DialogShower reads it when it builds
		// the label.
		if (this.messageLabel != null) {
			this.messageLabel.setText(note);
			// fit the dialog to the new note
			this.dialog.pack();
		}
	}
	
	@Override
	public final void setProgress(final int nv) {
		// no-op
	}
	
	// TASKS
	
	/** Sets the interval after which the dialog is shown and restarts the timer. */
	@Override
	public final void setMillisToDecideToPopup(final int millisToDecideToPopup) {
		super.setMillisToDecideToPopup(millisToDecideToPopup);
		// The timer is restarted, so the delay counts from this call rather than from
		// construction.
		this.popupTimer.stop();
        this.popupTimer.setInitialDelay(millisToDecideToPopup);
        this.popupTimer.start();
	}
	
	/** Stops the timer and disposes of the dialog, if shown. */
	@Override
	public final void close() {
		// Stopping the timer first keeps a dialog from being shown after the monitor has been
		// closed.
		this.popupTimer.stop();
		
		if (this.dialog != null) {
            dialog.setVisible(false);
            dialog.dispose();
            dialog = null;
            // optionPane is cleared together with the dialog, so isCanceled returns false after
            // close.
            optionPane = null;
		}
	}
}
