/*
 * Routes the launcher buttons' action commands to the new, open and exit commands, passing null to
 * each, after printing the command; other commands are only printed.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuActionListener implements ActionListener {
	private MainFrame owner;

	MenuActionListener(final MainFrame theOwner) {
		super();
		owner = theOwner;
	}

	public final void actionPerformed(final ActionEvent e) {
		final String command = e.getActionCommand();
		System.out.println(command);
		if (command.equals("File+New"))
			new NewFileCommand().perform(null);
		else if (command.equals("File+Open"))
			new OpenFileCommand().perform(null);
		else if (command.equals("File+Exit"))
			new ExitCommand().perform(null);
	}
}
