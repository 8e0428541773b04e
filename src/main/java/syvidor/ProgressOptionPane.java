package syvidor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/** The option pane shown by a visual progress monitor. */
final class ProgressOptionPane extends JOptionPane {
	
	/* FIELDS */
	
	/** The linked progress monitor. */
	final ProgressDialog monitor;

	
	/* METHODS */
	
	/**
	 * Creates an option pane for a progress monitor with the given message 
	 * components.
	 */
	ProgressOptionPane(final ProgressDialog monitor, final Object[] objs) {
		// The single cancel string is the only option, so isCanceled can compare the pane's value
		// with it.
		super(objs, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, 
				null, monitor.cancelOptions, null);
		
		this.monitor = monitor;
	}

	/** Chooses the maximum width of the text in the progress 
	 * monitor. */
	@Override
	public final int getMaxCharactersPerLineCount() {
		// Longer message text is wrapped at 60 characters.
		return 60;
	}

	/**
	 * Creates a dialog holding this option pane, modal if the monitor asks 
	 * for it.
	 */
	@Override
	public final JDialog createDialog(final Component parentComponent,
			final String title) {
		final Frame frame = JOptionPane.getFrameForComponent(parentComponent);
		JDialog dialog;
        // Modality is read from the monitor when the dialog is created; later changes have no
        // effect.
        dialog = new JDialog(frame, title, this.monitor.modal);
        
		Container contentPane = dialog.getContentPane();

		contentPane.setLayout(new BorderLayout());
		contentPane.add(this, BorderLayout.CENTER);
        
        dialog.pack();
        dialog.setLocationRelativeTo(parentComponent);
        dialog.addWindowListener(new ProgressWindowListener(this));
        
        // This listener closes the dialog when the pane's value changes through the cancel button
        // or the closing window.
        this.addPropertyChangeListener(new DismissOnValueChange(this, dialog));
        
        return dialog;
	}
}
