/*
 * Popup for the overflow menu that is shown only while its button's window is active and the
 * button marks it open; any other request hides it.
 */
package syvidor;

import java.awt.Window;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/** Popup menu for displaying overflow button actions on collapsible toolbars. */
final class OverflowPopupMenu extends JPopupMenu
{
	private OverflowMenuButton owner;

	OverflowPopupMenu(OverflowMenuButton owner)
	{
		super();

		this.owner = owner;
	}

	@Override
	public final void setVisible(boolean visible)
	{
		final Window window = SwingUtilities.windowForComponent(this.owner);
		super.setVisible(window != null && window.isActive() && this.owner.popupOpen);
		// The button icon switches between its on and off images to match.
		this.owner.updateIcon();
	}
}
