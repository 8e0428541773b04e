package syvidor;

import javax.swing.BorderFactory;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
	Toggle button for panels that can be expanded or collapsed. This is a flat toggle button without
	border or content area, which displays the tree expand or collapse icon next to a caption that
	depends on the toggle state.
*/
public final class ExpandToggleButton extends JToggleButton
{
	private String collapsedText;
	private String expandedText;

	public ExpandToggleButton() { this("", ""); }

	/**
		@param collapsedText	text displayed when a panel is collapsed
		@param expandedText		text displayed when a panel is expanded
	*/
	public ExpandToggleButton(final String collapsedText, final String expandedText)
	{
		this.collapsedText = collapsedText;
		this.expandedText = expandedText;

		// The results of these two look-and-feel queries are discarded.
		if (System.getProperty("mrj.version") != null)
		{
			UIManager.getSystemLookAndFeelClassName();
			UIManager.getLookAndFeel().getClass().getName();
		}

		// The tree icons come from the current look and feel, so the arrow matches native trees.
		this.setIcon(UIManager.getIcon("Tree.collapsedIcon"));
		this.setSelectedIcon(UIManager.getIcon("Tree.expandedIcon"));

		// Sets the text for the initial, unselected state; later changes go through
		// ExpandToggleListener.
		this.updateText();

		this.addItemListener(new ExpandToggleListener(this));
		this.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 2));
		this.setContentAreaFilled(false);
		this.setFocusPainted(false);
		// The button does not take focus when clicked, so keyboard focus stays where it was.
		this.setRequestFocusEnabled(false);
	}

	@Override
	protected final void finalize() throws Throwable { super.finalize(); }

	@Override
	public final String toString() { return this.getClass().getName(); }

	/** Recomputes the text associated with the button. */
	final void updateText() { this.setText(this.isSelected()? this.expandedText : this.collapsedText); }
}
