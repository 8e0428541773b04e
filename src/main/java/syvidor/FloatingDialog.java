package syvidor;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentListener;
import java.awt.event.WindowListener;

import javax.swing.JDialog;
import javax.swing.JPanel;

/** Non-focusable utility dialog that stays on top and can follow its owner's movement and activation. */
public final class FloatingDialog extends JDialog
{
	/** visible */
	boolean visible;
	private boolean followOwner = false;
	/** whether the dialog follows its owner's activation state */
	boolean followActivation = false;
	Point offset = new Point();

	private ComponentListener componentListener;
	private WindowListener windowListener;

	/**
	 * The chain of byte, char and short constructors all end in the same initialization, and their
	 * parameters are ignored.
	 */
	public FloatingDialog(final AppFrame owner) { this(owner, (byte)0); }

	private FloatingDialog(final AppFrame owner, byte modality) { this(owner, (char)0); }

	private FloatingDialog(final AppFrame owner, char type) { this(owner, (short)0); }

	private FloatingDialog(final AppFrame owner, short arguments)
	{
		super(owner);

		this.setType(Window.Type.UTILITY);
		// A non-focusable window so that clicking the dialog leaves keyboard focus with the owner.
		this.setFocusableWindowState(false);

		this.setAlwaysOnTop(true);
		this.setResizable(false);
		final long now = System.currentTimeMillis();
		// The listener is created here but attached to the owner only when setFollowOwner(true) is
		// called.
		this.componentListener = new DialogPlacementListener(this, now);

		this.windowListener = new WindowActivationListener(this);
		// Both flags already start false, so these calls change nothing and attach no listeners.
		this.setFollowOwner(false);
		this.setFollowActivation(false);

		this.addComponentListener(new WindowMoveListener(this));
	}

	/**
		Creates the tool palette of a frame: the given panel in a dialog that moves along with the
		frame and is shown only while the frame is active.
	*/
	public static FloatingDialog createPalette(final AppFrame owner, final String title, final JPanel content)
	{
		final FloatingDialog palette = new FloatingDialog(owner);
		palette.setTitle(title);
		palette.setContentPane(content);
		palette.pack();
		palette.setFollowOwner(true);
		palette.setFollowActivation(true);
		return palette;
	}

	@Override
	protected final void finalize() throws Throwable { super.finalize(); }

	@Override
	public final String toString() { return this.getClass().getName(); }

	/**
		Indicates whether a dialog is meant to be visible on screen.

		@see java.awt.Dialog#isVisible
	*/
	@Override
	public final boolean isVisible() { return this.visible; }

	@Override
	public final void setVisible(boolean visible)
	{
		this.visible = visible;
		this.applyVisible(visible);
	}

	@Override
	public final void setLocation(final int x, final int y)
	{
		super.setLocation(x, y);

		// The check is needed because the superclass constructor can call setLocation before this
		// field is initialized.
		if (this.offset != null)
		{
			// Records the position relative to the owner, so a later owner move keeps the dialog
			// at the same offset.
			this.offset.x = x - this.getOwner().getX();
			this.offset.y = y - this.getOwner().getY();
		}
	}

	@Override
	public final void setLocation(final Point point)
	{
		super.setLocation(point);

		if (this.offset != null)
		{
			this.offset.x = point.x - this.getOwner().getX();
			this.offset.y = point.y - this.getOwner().getY();
		}
	}

	@Override
	public final boolean isFocused()
	{
		// Hijack focus to main window

		if (BuildFlags.legacyMode)
			return this.getOwner().isFocused();
		else
			return super.isFocused();
	}

	@Override
	public final void dispose()
	{
		// Detaching listeners that were never added has no effect, so this runs whatever the
		// follow flags are.
		this.getOwner().removeComponentListener(this.componentListener);
		this.getOwner().removeWindowListener(this.windowListener);

		SwingUtils.removeComponentsNotOf(this);

		super.dispose();
	}

	/**
		Specifies whether a dialog should move along with its owner.

		@param followOwner	new value of followOwner
	*/
	public final void setFollowOwner(boolean followOwner)
	{
		if (this.followOwner != followOwner)
		{
			this.followOwner = followOwner;
			if (followOwner)
			{
				this.getOwner().addComponentListener(this.componentListener);
			}
			else
			{
				this.getOwner().removeComponentListener(this.componentListener);
			}
		}
	}

	/**
		Specifies whether a dialog should follow the activation state of its owner.

		@param followActivation		new value of followActivation
	*/
	public final void setFollowActivation(boolean followActivation)
	{
		if (this.followActivation != followActivation)
		{
			this.followActivation = followActivation;
			if (followActivation)
			{
				this.getOwner().addWindowListener(this.windowListener);

				// Starting to follow activation hides the dialog at once if the owner is not
				// active.
				this.applyVisible(this.getOwner().isActive());
			}
			else
			{
				this.getOwner().removeWindowListener(this.windowListener);
				// Shows the dialog whether or not it was requested visible.
				this.applyVisible(true);
			}
		}
	}

	/**
	 * Callers pass the visibility they want; the dialog is really shown only when following is off
	 * or the owner is visible.
	 */
	final void applyVisible(boolean visible)
	{
		super.setVisible(visible
			 && (!this.followActivation || this.getOwner().isVisible()));
	}
}
