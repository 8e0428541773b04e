/*
 * Shows the panel's content while its toggle is selected and removes it when deselected, reacting
 * to each toggle state change.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CollapsibleItemListener implements ItemListener
{
	private CollapsiblePanel panel;

	CollapsibleItemListener(CollapsiblePanel panel) { this.panel = panel; }

	@Override
	public final void itemStateChanged(final ItemEvent event)
	{
		if (this.panel.toggle.isSelected())
			this.panel.add(this.panel.content, BorderLayout.CENTER);
		else
			this.panel.remove(this.panel.content);

		// Repacking resizes the window to fit the added or removed content.
		this.panel.packWindow();
	}
}
