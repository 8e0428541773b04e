package syvidor;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/** Control for activating the popup menu of an overflow button on collapsible toolbars. */
final class OverflowMenuButton extends JLabel implements MouseListener
{
	JPopupMenu popup;
	boolean popupOpen = false;

	/** Toolbar that shows this button when buttons overflow. */
	private CollapsibleToolBar toolBar;

	OverflowMenuButton(CollapsibleToolBar toolBar)
	{
		super();

		this.toolBar = toolBar;
		this.updateIcon();

		this.addMouseListener(this);
	}

	@Override
	protected final void finalize() throws Throwable { super.finalize(); }

	@Override
	public final String toString() { return this.getClass().getName(); }

	@Override
	public final void mouseClicked(final MouseEvent event) { }

	/**
	 * Each press toggles the popup; release and click are ignored.
	 */
	@Override
	public final void mousePressed(final MouseEvent event) { this.setPopupOpen(!this.popupOpen); }

	@Override
	public final void mouseReleased(final MouseEvent event) { }

	@Override
	public final void mouseEntered(final MouseEvent event) { }

	@Override
	public final void mouseExited(final MouseEvent event) { }

	/** Shows or hides the popup menu of an overflow button. */
	public final void setPopupOpen(boolean open)
	{
		this.popupOpen = open;

		if (open)
		{
			// The popup is created lazily because createPopup needs the button's window, which
			// exists only once the button is displayed.
			if (this.popup == null)
				this.popup = this.createPopup();
			else
				this.popup.removeAll();

			// Iterates backwards because overflowItems holds the rightmost button first, so the
			// popup shows items in toolbar order.
			for (int i = this.toolBar.overflowItems.size(); --i >= 0;)
			{
				Component component = (Component)(this.toolBar.overflowItems.get(i));
				if (component instanceof AbstractButton)
				{
					final AbstractButton button = (AbstractButton)component;
					// Adding a button to the popup reparents it, taking it out of any other
					// container.
					this.popup.add(button);
				}
				else if (component instanceof JToolBar.Separator)
				{
					// A separator is skipped while the popup is still empty, so the menu never
					// starts with a separator.
					if (this.popup.getComponentCount() > 0)
						this.popup.addSeparator();
				}
			}
			// The popup is shown to the right of the button, and only while the button is on the
			// toolbar.
			if (this.toolBar.isAncestorOf(this))
				this.popup.show(this, this.getWidth(), 0);
		}
		else
		{
			// popup is not null here only if it was opened before; closing before any open throws
			// NullPointerException.
			this.popup.setVisible(open);
		}
	}

	/** Creates the popup menu attached to an overflow button. */
	private JPopupMenu createPopup()
	{
		final JPopupMenu popup = new OverflowPopupMenu(this);
		popup.setLightWeightPopupEnabled(true);

		// windowForComponent returns null when the button has no window, and the next line then
		// throws.
		final Window window = SwingUtilities.windowForComponent(this);
		window.addWindowListener(new PopupWindowListener(this));
		window.addComponentListener(new PopupMoveListener(this));

		return popup;
	}

	/** Updates the overflow button icon to match the state of the popup menu. */
	final void updateIcon()
	{
		this.setIcon(UiUtils.loadImageIcon("Control-Bars/" +
			(SwingUtils.isSystemLookAndFeel()? "Mac" : "Generic") +
			(this.popup != null && this.popup.isVisible()? "On" : "Off") + ".gif"
			));
	}
}
