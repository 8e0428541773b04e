/*
 * When the window moves while the overflow popup is open, this closes and reopens the popup so it
 * shows again beside the button.
 */
package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Listens to main window movement. */
final class PopupMoveListener extends ComponentAdapter
{
	private OverflowMenuButton owner;

	PopupMoveListener(OverflowMenuButton owner)
	{
		super();

		this.owner = owner;
	}

	@Override
	public final void componentMoved(final ComponentEvent event)
	{
		if (this.owner.popupOpen)
		{
			this.owner.setPopupOpen(false);
			this.owner.setPopupOpen(true);
		}
	}
}
