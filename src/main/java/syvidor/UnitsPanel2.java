/*
 * Titled container whose content setUnits replaces with a fresh UnitsPanel for the given
 * formatter.
 */
package syvidor;

import javax.swing.JPanel;

/**
 * The panel of unit settings
 */
public final class UnitsPanel2 extends JPanel implements PreferencesHelp
{
	public Formatter units;

	public UnitsPanel2()  // Constructors
	{
		setBorder(SwingUtils.createTitledPaddingBorder(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "Units+Text", new Object[0]), 0, 0));
	}

	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override  // Object
	public final String toString()
	{
		return getClass().getName();
	}

	final void setUnits(final Formatter units)
	{
		this.units = units;
		// Clearing first keeps only one UnitsPanel after repeated calls. Each new panel gets its
		// own new UndoHistory.
		removeAll();
		final UndoHistory undoHistory = new UndoHistory();
		final UnitsPanel panel = new UnitsPanel(units, undoHistory);
		add(panel);
	}

}
