/*
 * Swing panel for choosing where small-body orbital elements are imported from, one radio button
 * per ImportSettings source, grouped by provider under a link and separated by lines. The static
 * sources list fixes each source's index, which serves as the button's action command, the stored
 * preference and the index into radioButtons and sourcePanels. SourceSelectionListener writes
 * selectedIndex when a button fires, and the getters then read the chosen source through it.
 * Search sources carry a text field whose text is kept in a static field, so a later panel starts
 * with the last search typed.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public final class Panel extends JPanel
{
	/**
	 * Search entries have no address and no parser and use ImportedObject as their orbit class, so
	 * the orbit-class getters return null for them.
	 */
	private static ImportSettings jplSearch = new ImportSettings(ImportedObject.class, Centre.JPL, "JPL Search", null,
		null);
	public static final ImportSettings jplComets = new ImportSettings(Comet.class, Centre.JPL, "JPL Comets",
		Preferences2.getJplCometUrl(), new CompactLineParser());
	public static final ImportSettings jplNumberedAsteroids = new ImportSettings(Asteroid.class, Centre.JPL,
		"JPL Numbered Asteroids", Preferences2.getJplNumberedUrl(), new NumberedRecordParser());
	public static final ImportSettings jplUnnumberedAsteroids = new ImportSettings(Asteroid.class, Centre.JPL,
		"JPL Unnumbered Asteroids", Preferences2.getJplUnnumberedUrl(), new UnnumberedRecordParser());
	private static ImportSettings mpcSearch = new ImportSettings(ImportedObject.class, Centre.MPC, "MPC Search", null,
		null);
	public static final ImportSettings mpcComets = new ImportSettings(Comet.class, Centre.MPC, "MPC Comets",
		Preferences2.getMpcCometUrl(), new FixedWidthLineParser());
	public static final ImportSettings mpcAsteroids = new ImportSettings(Asteroid.class, Centre.MPC, "MPC Asteroids",
		Preferences2.getMpcAsteroidUrl(), new PackedRecordParser());
	public static final ImportSettings mpcDailyAsteroids = new ImportSettings(Asteroid.class, Centre.MPC,
		"MPC Asteroids (Daily)", Preferences2.getMpcDailyUrl(), new PackedRecordParser());
	private static ImportSettings lowellSearch = new ImportSettings(ImportedObject.class, Centre.LOWELL, "Lowell Search",
		null, null);
	public static final ImportSettings lowellAsteroids = new ImportSettings(Asteroid.class, Centre.LOWELL,
		"Lowell Asteroids", Preferences2.getLowellUrl(), new CometRecordParser());
	public static final ImportSettings celestrakSatellites = new ImportSettings(Satellite.class, Centre.CELESTRAK,
		"Earth Satellites", "https://celestrak.org/NORAD/elements/", new TleParser());
	/**
	 * Order matters: the radio button indices and the separator positions used in the constructor
	 * both depend on it.
	 */
	private static final List sources;
	/**
	 * Shared by every panel: set when search text is read, and used to prefill each new search
	 * field.
	 */
	private static String lastSearchText;
	/**
	 * Read from preferences unclamped; the constructor clamps it together with the button it
	 * preselects.
	 */
	int selectedIndex = Preferences2.getSmallBodyIndex();
	/**
	 * Both arrays are sized when the instance is built, from the list filled in the static block.
	 */
	private JRadioButton[] radioButtons = new JRadioButton[sources.size()];
	private JComponent[] sourcePanels = new JComponent[sources.size()];

	static
	{
		sources = new ArrayList();
		sources.add(jplSearch);
		sources.add(jplComets);
		sources.add(jplNumberedAsteroids);
		sources.add(jplUnnumberedAsteroids);
		sources.add(mpcSearch);
		sources.add(mpcComets);
		sources.add(mpcAsteroids);
		sources.add(mpcDailyAsteroids);
		sources.add(lowellSearch);
		sources.add(lowellAsteroids);
		sources.add(celestrakSatellites);
		lastSearchText = "";
	}

	public Panel()
	{
		// Prepare the listener used for the source radio buttons 
		SourceSelectionListener listener = new SourceSelectionListener(this);
		// Prepare the group of the source radio buttons and source components
		RadioButtonGroup group = new RadioButtonGroup();

		for (int index = 0; index < sources.size(); index++)
		{
			// The display name both labels the button and picks the companion component shown
			// beside it.
			String label = ((ImportSettings) sources.get(index)).displayName;
			label.replace("Search", LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Search"));
			JRadioButton button = new JRadioButton(label);
			// The listener reads this string back with Integer.parseInt to learn which source was
			// chosen.
			button.setActionCommand(Integer.toString(index));
			button.addActionListener(listener);
			radioButtons[index] = button;

			JComponent component;

			// Names containing "Search" get an editable field prefilled from the previous search;
			// the rest get a warning box or an empty label.
			if (label.contains("Search"))
			{
				component = new JTextField(lastSearchText);
			}
			else
			{
				if (label.equals("JPL Comets"))
				{
					String s = LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "JPLCometsWarning");
					Box box = new Box(0);
					box.add(SwingUtils.createWarningButton(s));
					box.add(Box.createHorizontalGlue());
					component = box;
				}
				else
					component = new JLabel();
			}

			sourcePanels[index] = component;
			group.addPair(button, component);
		}
		// Clamp the stored choice to the available radio buttons  
		int choiceIndex = Math.min(selectedIndex, group.buttons.size() - 1);
		RadioButtonGroup group2 = group;

		// Only a negative stored index can reach this throw, since the clamp above caps large
		// values; for example a stored 20 with eleven buttons becomes 10.
		if ((choiceIndex < 0) || (choiceIndex >= group2.buttons.size()))
		{
			throw new IllegalArgumentException();
		}
		// Pre-select the initial radio button   
		selectedIndex = choiceIndex;
		JRadioButton button = (JRadioButton) group2.buttons.get(choiceIndex);
		RadioButtonGroup.addAncestorReset(button);
		// Prepare the appended sources check box
		JCheckBox appendSourcesBox = new JCheckBox(
			LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "AppendSources"),
			Preferences2.isAppendSourcesToNames());
		// Each check box's listener writes its state back to preferences when it is toggled.
		appendSourcesBox.addActionListener(new SourcesCheckListener(this, appendSourcesBox));
		// Prepare the epochs check box
		JCheckBox appendEpochsBox = new JCheckBox(
			LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "AppendEpochs"),
			Preferences2.isAppendEpochsToNames());
		appendEpochsBox.addActionListener(new CheckBoxListener(this, appendEpochsBox));
		RadioButtonGroup group3 = group;
		// Assign the radio buttons and source components to a panel
		JPanel p = new JPanel(new ScalingGridLayout(0, 1, 0, 5));

		// Adds one row per source in list order, button on the left and its component filling the
		// rest, before the provider headers are inserted.
		for (int rIndex = 0; rIndex < group3.buttons.size(); rIndex++)
		{
			JPanel middlePanel = new JPanel(new BorderLayout(0, 5));
			middlePanel.add((Component) group3.buttons.get(rIndex), "West");
			middlePanel.add((Component) group3.components.get(rIndex), "Center");
			p.add(middlePanel);
		}

		Layouts.INSTANCE.assign(p);
		JPanel p2 = p;
		// Insert positions count the rows already present: the JPL link at 0 pushes its four rows
		// to 1 to 4, the separator goes at 5, the MPC link at 6 with rows 7 to 10, then 11, Lowell
		// at 12 with rows 13 and 14, 15, Celestrak at 16 with its row at 17, and 18.
		p.add(createProviderLink(Centre.JPL), 0);
		p2.add(new JSeparator(), 5);
		p2.add(createProviderLink(Centre.MPC), 6);
		p2.add(new JSeparator(), 11);
		p2.add(createProviderLink(Centre.LOWELL), 12);
		p2.add(new JSeparator(), 15);
		p2.add(createProviderLink(Centre.CELESTRAK), 16);
		p2.add(new JSeparator(), 18);
		p2.add(appendSourcesBox);
		p2.add(appendEpochsBox);
		// Add the assembled panel to the outer panel
		add(p2);
	}

	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public final String toString()
	{
		return getClass().getName();
	}

	public final ImportSettings getSettings()
	{
		// Uses selectedIndex unchecked, so it relies on the constructor clamp or on a listener
		// having set a valid index.
		return (ImportSettings) sources.get(selectedIndex);
	}

	public final String getSearchText()
	{
		// Only search sources have a text field here; every other source returns null.
		if (sourcePanels[selectedIndex] instanceof JTextField)
		{
			JTextField fld = (JTextField) sourcePanels[selectedIndex];
			// Records the text so the next panel built starts with it.
			lastSearchText = fld.getText();
			return fld.getText();
		}
		else
			return null;
	}

	public final ImportSettings getCometModel()
	{
		// Exact class match: the selected source is returned only when its orbit class is Comet
		// itself.
		if (((ImportSettings) sources.get(selectedIndex)).orbitClass == Comet.class)
			return (ImportSettings) sources.get(selectedIndex);
		else
			return null;
	}

	public final ImportSettings getAsteroidModel()
	{
		if (((ImportSettings) sources.get(selectedIndex)).orbitClass == Asteroid.class)
			return (ImportSettings) sources.get(selectedIndex);
		else
			return null;
	}

	public final ImportSettings getSatelliteModel()
	{
		if (((ImportSettings) sources.get(selectedIndex)).orbitClass == Satellite.class)
			return (ImportSettings) sources.get(selectedIndex);
		else
			return null;
	}

	/**
	 * Lists the fixed comet sources of a provider; Lowell and Celestrak have none and give an
	 * empty list.
	 */
	public static List getCometSettings(Centre x)
	{
		List list = new ArrayList();
		if (x == Centre.JPL)
			list.add(jplComets);
		else if (x == Centre.MPC)
			list.add(mpcComets);
		else if (x == Centre.LOWELL)
		{
		}
		else if (x == Centre.CELESTRAK)
		{
		}
		return (List) (list);
	}

	public static List getAsteroidSettings(Centre x)
	{
		List list = new ArrayList();
		if (x == Centre.JPL)
		{
			list.add(jplNumberedAsteroids);
			list.add(jplUnnumberedAsteroids);
		}
		else if (x == Centre.MPC)
		{
			list.add(mpcAsteroids);
			list.add(mpcDailyAsteroids);
		}
		else if (x == Centre.LOWELL)
			list.add(lowellAsteroids);
		else if (x == Centre.CELESTRAK)
		{
		}
		return (List) (list);
	}

	/**
	 * Only Celestrak supplies satellite elements, so every other provider gives an empty list.
	 */
	public static List getSatelliteSettings(Centre x)
	{
		List list = new ArrayList();
		if (x == Centre.JPL)
			;
		else if (x == Centre.MPC)
			;
		else if (x == Centre.LOWELL)
			;
		else if (x == Centre.CELESTRAK)
		{
			list.add(celestrakSatellites);
		}
		return (List) (list);
	}

	private static HyperlinkLabel createProviderLink(Centre x)
	{
		return Panel.createLink(x.webAddress, x.longName);
	}

	/**
	 * A malformed address prints the stack trace and yields null.
	 */
	private static HyperlinkLabel createLink(String url, String name)
	{
		try
		{
			URL url2 = new URL(url);
			HyperlinkLabel link = new HyperlinkLabel(url2);
			link.setText(name);
			return link;
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
