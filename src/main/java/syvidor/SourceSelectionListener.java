/*
 * Action listener that records the chosen import source from the radio button's action command,
 * both on the panel and in preferences.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SourceSelectionListener implements ActionListener
{
	private Panel catalogPanel;

	SourceSelectionListener(Panel catalogPanel)
	{
		this.catalogPanel = catalogPanel;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// The action command is the source index as a string    
		int index = Integer.parseInt(e.getActionCommand());
		catalogPanel.selectedIndex = index;
		Preferences2.setSmallBodyIndex(catalogPanel.selectedIndex);
	}
}
