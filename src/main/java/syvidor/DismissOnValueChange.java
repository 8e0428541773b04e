package syvidor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Closes a progress monitor's dialog when the value of its option pane 
 * changes.
 */
final class DismissOnValueChange implements PropertyChangeListener {
	
	/* FIELDS */
	
	/** The linked dialog. */
	private JDialog dialog;
	/** The option pane to listen to. */
	private ProgressOptionPane optionPane;

	
	/* METHODS */

	/**
	 * Creates a listener for the given dialog that listens to the given option 
	 * pane.
	 */
	DismissOnValueChange(final ProgressOptionPane optionPaneToListenTo, 
			final JDialog dialogToClose) {
		this.optionPane = optionPaneToListenTo;
		this.dialog = dialogToClose;
	}
	
	/**
	 * Hides and disposes of the dialog if it is visible and the value or 
	 * input value of the option pane has changed.
	 */
	@Override
	public final void propertyChange(final PropertyChangeEvent event) {
		// The visibility check keeps a second value change from disposing the dialog again; events
		// from other sources and other properties are ignored.
		if (this.dialog.isVisible()
				&& (event.getSource() == this.optionPane)
				&& (event.getPropertyName().equals(JOptionPane.VALUE_PROPERTY)
					|| event.getPropertyName().equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
            dialog.setVisible(false);
            dialog.dispose();
		}
	}
}
