/*
 * Closes the welcome dialog when its continue button fires, hiding it and then disposing it to
 * release its window resources.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Responds to actions of the continue button.
 * 
 */
final class ContinueListener implements ActionListener
{
	private WelcomeDialog dialog;

	ContinueListener(WelcomeDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		dialog.setVisible(false);
		dialog.dispose();
	}
}
