/*
 * Hides the overflow popup while its window is inactive and shows it again on activation if the
 * button still marks it open.
 */
package syvidor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Listens to main window activation. */
final class PopupWindowListener extends WindowAdapter
{
	private OverflowMenuButton owner;

	PopupWindowListener(OverflowMenuButton owner)
	{
		super();

		this.owner = owner;
	}

	@Override
	public final void windowActivated(final WindowEvent event)
	{
		// The popup exists only after the button has been opened once.
		if (this.owner.popup != null)
			this.owner.popup.setVisible(this.owner.popupOpen);
	}

	@Override
	public final void windowDeactivated(final WindowEvent event)
	{
		if (this.owner.popup != null)
			this.owner.popup.setVisible(false);
	}
}
