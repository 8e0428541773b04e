package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Listens to changes in the toggle state. */
final class ExpandToggleListener implements ItemListener
{
	private ExpandToggleButton button;

	/** @param button		button to be observed */
	ExpandToggleListener(ExpandToggleButton button) { this.button = button; }

	@Override
	public final void itemStateChanged(final ItemEvent event)
	{
		// Recompute the text associated with the button

		this.button.updateText();
	}
}
