/*
 * Builds the "On startup" group of four mutually exclusive radio buttons, exposed as public
 * fields. selectStartupOption maps a stored number to one button. The panel itself neither reads
 * nor writes preferences, so other code must call selectStartupOption and read the buttons'
 * states.
 */
package syvidor;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class StartupPanel extends JPanel implements PreferencesHelp
{
	public JRadioButton noFileButton = new JRadioButton(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "StartupNoFile+Text", new Object[0]));
	public JRadioButton newFileButton = new JRadioButton(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "StartupNewFile+Text", new Object[0]));
	public JRadioButton latestFileButton = new JRadioButton(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "StartupLatestFile+Text", new Object[0]));
	public JRadioButton fileChooserButton = new JRadioButton(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "StartupFileChooser+Text", new Object[0]));

	public StartupPanel()  // Constructors
	{
		// The no-file option can be picked by the user only when SwingUtils reports the screen
		// menu bar as enabled. selectStartupOption can still select it while it is disabled.
		noFileButton.setEnabled(SwingUtils.isScreenMenuBarEnabled());
		MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "StartupNoFile+Mnemonic", new Object[0])).bind(noFileButton);
		MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "StartupNewFile+Mnemonic", new Object[0])).bind(newFileButton);
		MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "StartupLatestFile+Mnemonic", new Object[0])).bind(latestFileButton);
		MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "StartupFileChooser+Mnemonic", new Object[0])).bind(fileChooserButton);
		// Grouping keeps at most one startup option selected at a time.
		final ButtonGroup group = new ButtonGroup();
		group.add(noFileButton);
		group.add(newFileButton);
		group.add(latestFileButton);
		group.add(fileChooserButton);
		// A single column with 10-pixel gaps lists the options top to bottom in the order they are
		// added.
		setLayout(new GridLayout(0, 1, 10, 10));
		add(noFileButton);
		add(newFileButton);
		add(latestFileButton);
		add(fileChooserButton);
		setBorder(SwingUtils.createTitledPaddingBorder(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "OnStartup+Text", new Object[0]), 10, 10));
	}

	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override  // Object
	public final String toString()
	{
		// Returns the fully qualified class name, "syvidor.StartupPanel".
		return getClass().getName();
	}

	// Options: 0 = no file, 1 = new file, 2 = latest file, 3 = file chooser
	final void selectStartupOption(final int option)
	{
		// A value outside 0 to 3 leaves the selection unchanged. Case 3 is the last case, so it
		// needs no return to stop falling through.
		switch (option)
		{
			case 0:
			{
				noFileButton.setSelected(true);
				return;
			}
			case 1:
			{
				newFileButton.setSelected(true);
				return;
			}
			case 2:
			{
				latestFileButton.setSelected(true);
				return;
			}
			case 3:
			{
				fileChooserButton.setSelected(true);
			}
		}
	}

}
