package syvidor;

import java.awt.GridLayout;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel to allow the user to choose the language of the program.
 */
public final class LanguagePanel extends JPanel implements PreferencesHelp
{
	/** The languages offered, in the order of the buttons. */
	public static final Locale[] locales = { Locale.ENGLISH, Locale.GERMAN, Locale.FRENCH };

	/** One button for each entry of {@link #locales}, at the same index. */
	public JRadioButton[] buttons = new JRadioButton[locales.length];

	private ButtonGroup group = new ButtonGroup();

	public LanguagePanel()
	{
		// Each language is named in its own language, so it can be found whatever the current one.
		setLayout(new GridLayout(0, 1, 10, 10));
		for (int i = 0; i < locales.length; ++i)
		{
			buttons[i] = new JRadioButton(locales[i].getDisplayLanguage(locales[i]));
			// The group keeps at most one language selected.
			group.add(buttons[i]);
			add(buttons[i]);
		}
		setBorder(SwingUtils.createTitledPaddingBorder(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "Language+Text", new Object[0]), 10, 10));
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

	/**
	 * Selects the button of the given locale's language; a language not offered leaves none selected.
	 */
	final void selectLocale(final Locale locale)
	{
		for (int i = 0; i < locales.length; ++i)
		{
			// Only the language is compared, so a locale with a country, such as German for
			// Austria, still selects German.
			if (locales[i].getLanguage().equals(locale.getLanguage()))
			{
				buttons[i].setSelected(true);
				return;
			}
		}
		// Needed because deselecting one button cannot empty a ButtonGroup; clearSelection does.
		group.clearSelection();
	}

}
