package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Listens to size changes of a toolbar. */
final class ToolBarResizeListener extends ComponentAdapter
{
	private CollapsibleToolBar toolBar;

	ToolBarResizeListener(CollapsibleToolBar toolBar) { this.toolBar = toolBar; }

	@Override
	public final void componentResized(final ComponentEvent event)
	{
		if (this.toolBar.expanded)
		{
			// With the popup open, it is closed before the relayout and reopened afterwards so it
			// shows the new set of overflow items.
			if (this.toolBar.overflowButton.popupOpen)
			{
				// Close the overflow menu while re-laying out, then reopen it

				this.toolBar.overflowButton.setPopupOpen(false);
				this.toolBar.collapse();
				this.toolBar.expand();
				this.toolBar.overflowButton.setPopupOpen(true);
			}
			else
			{
				// A full collapse and expand makes room again for items that fit now that the
				// toolbar is wider.
				this.toolBar.collapse();
				this.toolBar.expand();
			}
		}
	}
}
