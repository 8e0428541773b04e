package syvidor;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Listens to parent window movement and resize events. */
final class DialogPlacementListener extends ComponentAdapter
{
	/**
	 * Both are zero until the first resize event, so early moves only match if the owner is 0x0.
	 */
	private int ownerWidth;
	private int ownerHeight;
	/** millisecond time when the dialog was created */
	private long creationTime;

	/** Dialog controlled by this object. */
	private FloatingDialog dialog;

	/**
		@param creationTime	time when the dialog was created
	*/
	DialogPlacementListener(FloatingDialog dialog, long creationTime)
	{
		super();

		this.dialog = dialog;
		this.creationTime = creationTime;
	}

	@Override
	public final void componentMoved(final ComponentEvent event)
	{
		// An owner move without a size change, or any move within 1000 ms of creation, drags the
		// dialog along; a move that comes with a resize, such as resizing from the left or top
		// edge, re-records the offset instead.
		if ((this.dialog.getOwner().getWidth() == this.ownerWidth
			&& this.dialog.getOwner().getHeight() == this.ownerHeight)
			|| System.currentTimeMillis() - this.creationTime < 1000L)
		{
			// Position relative to parent component

			this.dialog.setLocation(
				this.dialog.getOwner().getX() + this.dialog.offset.x,
				this.dialog.getOwner().getY() + this.dialog.offset.y);
		}
		else
		{
			// Remember the current offset from the parent component

			this.dialog.offset.x = this.dialog.getX() - this.dialog.getOwner().getX();
			this.dialog.offset.y = this.dialog.getY() - this.dialog.getOwner().getY();
		}

		// The dialog is clamped back onto the screen after every owner move.
		SwingUtils.keepWindowOnScreen(this.dialog);
	}

	@Override
	public final void componentResized(final ComponentEvent event)
	{
		// Records the latest owner size so componentMoved can tell a plain move from a move caused
		// by a resize.
		this.ownerWidth = this.dialog.getOwner().getWidth();
		this.ownerHeight = this.dialog.getOwner().getHeight();
	}
}
