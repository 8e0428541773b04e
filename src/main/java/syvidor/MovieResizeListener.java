/*
 * Attached to the message glass pane before recording starts, it rewrites the pane's text with the
 * current capture dimensions on each resize. Each update captures a full frame through
 * describeFrameSize. The renderer removes this listener once recording begins.
 */
package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class MovieResizeListener extends ComponentAdapter
{
	private CreateMovieAction2 action;
	private MessagePanel messagePanel;
	private AppFrame frame;
	private int areaIndex;

	MovieResizeListener(CreateMovieAction2 action, MessagePanel messagePanel, AppFrame frame, int areaIndex)
	{
		super();
		this.action = action;
		this.messagePanel = messagePanel;
		this.frame = frame;
		this.areaIndex = areaIndex;
	}

	@Override
	public final void componentResized(ComponentEvent e)
	{
		// Update message when size changes
		messagePanel.setMessage(CreateMovieAction2.describeFrameSize(frame, areaIndex));
	}
}
