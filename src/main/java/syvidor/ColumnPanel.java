package syvidor;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** Panel consisting of columns of components laid out side by side. */
public final class ColumnPanel extends JPanel
{
	/**
		Creates a panel consisting of columns of components laid out side by side.

		@param components	array where the outer array represents the rows and the inner arrays form
							single columns; each row must have the same number of components as the
							first row
		@param gap			gap in pixels separating adjacent columns
	*/
	public ColumnPanel(final JComponent[][] components, final int gap)
	{
		// Determine the number of columns and add that many panels

		final int rows = components.length;
		// The first row sets the column count; a longer row has its extra components ignored, and
		// a shorter row throws ArrayIndexOutOfBoundsException.
		final int columns = (rows == 0? 0 : components[0].length);

		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		final JPanel[] panels = new JPanel[columns];
		for (int i = 0; i < columns; i++)
		{
			// Populate each column

			panels[i] = new JPanel(new GridLayout(0, 1, 0, 0));
			for (int j = 0; j < rows; j++)
			{
				// Indexed by row first, so components[j][i] is row j of column i.
				JComponent component = components[j][i];

				if (BuildFlags.legacyMode)
				{
					final Dimension preferredSize = component.getPreferredSize();
					// In legacy mode every cell is capped at 24 pixels high, and the preferred
					// size is changed permanently on the caller's component.
					preferredSize.height = Math.min(preferredSize.height, 24);
					component.setPreferredSize(preferredSize);
				}
				panels[i].add(component);
			}

			// The spacer goes only between columns, never before the first one.
			if (i > 0)
				this.add(SwingUtils.createRigidArea(gap, 1));
			this.add(panels[i]);
		}
	}

	@Override
	protected final void finalize() throws Throwable { super.finalize(); }

	@Override
	public final String toString() { return this.getClass().getName(); }
}
