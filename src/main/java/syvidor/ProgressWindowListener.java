package syvidor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Handles window events of a progress monitor's dialog.
 * Closing the window selects the cancel option.
 */
final class ProgressWindowListener extends WindowAdapter {
	
	/* FIELDS */
	
	/** Records whether the dialog window has been activated. */
	private boolean hasActivated = false;
	
	/** The option pane of a progress monitor. */
	private ProgressOptionPane optionPane;

	
	/* METHODS */
	
	/**
	 * Creates a window listener for the given option pane.
	 * @param optionPaneToNotify the option pane
	 */
	ProgressWindowListener(final ProgressOptionPane optionPaneToNotify) {
		super();
		
		this.optionPane = optionPaneToNotify;
	}
	
	@Override
	public final void windowClosing(final WindowEvent we) {
		// Closing the window sets the cancel value, so isCanceled reports it the same way as the
		// button.
		this.optionPane.setValue(this.optionPane.monitor.cancelOptions[0]);
	}
	
	@Override
	public final void windowActivated(final WindowEvent we) {
		if (!hasActivated) {
			// Focus is set on the cancel button only on the first activation, not each time the
			// window regains focus.
			this.optionPane.selectInitialValue();
			hasActivated = true;
		}
	}
}
