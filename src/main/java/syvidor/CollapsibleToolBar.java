package syvidor;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

/**
	Toolbar that can move buttons into an overflow popup menu according to available room; overflow
	buttons are shown there with their labels.
*/
public class CollapsibleToolBar extends JToolBar
{
	/**
	 * Package-visible because ToolBarResizeListener reads it to decide whether to relayout on
	 * resize.
	 */
	boolean expanded = false;

	/** Overflow button that is displayed when not all buttons fit on the toolbar. */
	OverflowMenuButton overflowButton = new OverflowMenuButton(this);
	/** Components moved off the toolbar into the overflow menu. */
	ArrayList overflowItems = new ArrayList();

	public CollapsibleToolBar() { this(null); }

	private CollapsibleToolBar(String name)
	{
		super(name, JToolBar.HORIZONTAL);
		this.addComponentListener(new ToolBarResizeListener(this));
	}

	@Override
	protected void finalize() throws Throwable { super.finalize(); }

	@Override
	public String toString() { return this.getClass().getName(); }

	/** Sets whether buttons that do not fit on the toolbar are folded into an overflow menu. */
	public final void setExpanded(final boolean expanded)
	{
		if (this.expanded != expanded)
		{
			this.expanded = expanded;
			if (expanded)
				this.expand();
			else
				this.collapse();
		}
	}

	/** Removes the overflow button and puts all overflow items back on the toolbar. */
	final void collapse()
	{
		// Removing the button while it is not a child has no effect, so collapse is safe to call
		// when nothing has overflowed.
		this.remove(this.overflowButton);

		while (this.overflowItems.size() > 0)
		{
			// Items come off in reverse order of their removal; each one is inserted after the
			// last button, so the original order is restored.
			Component component = (Component)(this.overflowItems.remove(this.overflowItems.size() - 1));
			if (component instanceof AbstractButton)
				((AbstractButton)component).setText(null);
			this.add(component, this.lastButtonIndex() + 1);
		}
	}

	/** Moves trailing buttons into the overflow menu until the toolbar fits. */
	final void expand()
	{
		// A toolbar of size 0x0 has not been laid out yet, and fitsInside would then overflow
		// every button.
		if (this.getWidth() == 0 && this.getHeight() == 0)
			return;		// toolbar was never rendered and hence has no need of re-layout either

		if (!this.fitsInside())
		{
			// The overflow button is added first so its own width counts toward the fit test.
			this.add(this.overflowButton);

			while (!this.fitsInside())
			{
				int index = this.lastButtonIndex();
				// Stops at index 0, so the first button always stays on the toolbar even if the
				// toolbar still does not fit.
				if (index <= 0)
					break;

				Component component = this.getComponent(index);
				if (component instanceof AbstractButton)
				{
					final AbstractButton button = (AbstractButton)component;
					// Overflowed buttons show their component name as the caption, since the popup
					// lists them as text items.
					button.setText(button.getName());
				}
				this.overflowItems.add(component);
				this.remove(index);
			}
		}
	}

	/** Returns <code>true</code> iff all components fit on the toolbar. */
	private boolean fitsInside()
	{
		// validate forces a layout so that the minimum size reflects the current set of children.
		this.validate();

		if (this.getOrientation() == JToolBar.HORIZONTAL)
		{
			return (this.getWidth() >= this.getMinimumSize().width);
		}
		else
		{
			assert this.getOrientation() == JToolBar.VERTICAL : this.getOrientation();
			return (this.getHeight() >= this.getMinimumSize().height);
		}
	}

	/** Retrieves the index of the last button or separator on the toolbar. */
	private int lastButtonIndex()
	{
		for (int i = this.getComponentCount(); --i >= 0;)
		{
			Component component = this.getComponent(i);
			if (component instanceof AbstractButton || component instanceof JToolBar.Separator)
				return i;
		}
		return -1;
	}
}
