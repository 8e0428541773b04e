package syvidor;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** Container with a toggle button that shows or hides a content panel. */
public final class CollapsiblePanel extends JPanel
{
	/** Toggle button responsible for showing or hiding a panel. */
	ExpandToggleButton toggle;
	/** Panel to be hidden or shown. */
	Container content;

	public CollapsiblePanel() { this("", ""); }

	public CollapsiblePanel(final String caption) { this(caption, caption); }

	/** Creates a collapsible panel with the specified button labels for collapsed and expanded state. */
	private CollapsiblePanel(final String notExpandedCaption, final String expandedCaption)
	{
		// The no-argument and single-caption constructors pass the same text for both states, so
		// only the icon changes when toggled.
		this.toggle = new ExpandToggleButton(notExpandedCaption, expandedCaption);
		// The content starts detached; CollapsibleItemListener adds it only while the toggle is
		// selected.
		this.content = new JPanel();

		this.toggle.addItemListener(new CollapsibleItemListener(this));

		this.setLayout(new BorderLayout());
		final JPanel header = new JPanel(new BorderLayout());
		header.add(this.toggle, BorderLayout.WEST);
		this.add(header, BorderLayout.NORTH);
	}

	@Override
	protected final void finalize() throws Throwable { super.finalize(); }

	/** Adjusts the size of the window when components have been added or removed. */
	final void packWindow()
	{
		final Window window = SwingUtilities.windowForComponent(this);
		// Before the panel is inside a window, nothing is resized.
		if (window != null)
		{
			window.pack();
		}
	}
}
