/*
 * Action listener that saves the append-sources check box state to preferences each time it is
 * toggled.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

final class SourcesCheckListener implements ActionListener
{
	private JCheckBox checkBox;
	private Panel catalogPanel;

	SourcesCheckListener(Panel catalogPanel, JCheckBox checkBox)
	{
		this.catalogPanel = catalogPanel;
		this.checkBox = checkBox;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// Update the preferences from the check box 
		Preferences2.setAppendSourcesToNames(checkBox.isSelected());
	}
}
