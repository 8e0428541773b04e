/*
 * Builds the "Structure" preferences page: three radio buttons for one choice, placed below the
 * status bar and tool bar controls inherited from the superclass. The choice is stored through
 * Preferences2 as the numbers 0, 1 or 2. Each load method first lets the superclass load its
 * positions, then selects the button for the stored number. saveSettings first saves the inherited
 * positions, then writes the number of the selected button.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public final class OpenParentsPanel extends ToolbarPositionPanel
{
	private JRadioButton openNoParentsButton = createRadioButton("OpenNoParents");
	private JRadioButton openRootParentButton = createRadioButton("OpenRootParent");
	private JRadioButton openAllParentsButton = createRadioButton("OpenAllParents");

	public OpenParentsPanel()  // Constructors
	{
		super("Structure");
		// The group allows at most one of the three buttons to be selected, so saveSettings writes
		// at most one value.
		final ButtonGroup group = new ButtonGroup();
		group.add(openNoParentsButton);
		group.add(openRootParentButton);
		group.add(openAllParentsButton);
		// Zero rows and one column stack the buttons vertically, one per row, with 10-pixel gaps.
		final JPanel panel = new JPanel(new GridLayout(0, 1, 10, 10));
		panel.add(openNoParentsButton);
		panel.add(openRootParentButton);
		panel.add(openAllParentsButton);
		panel.setBorder(SwingUtils.createTitledPaddingBorder(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "OnNewStructures+Text",
																							   new Object[0]), 10, 10));
		add(panel, BorderLayout.CENTER);
	}

	@Override
	public final void loadSettings()
	{
		super.loadSettings();
		// Shows the default value, while loadSectionSettings below shows the value currently
		// stored.
		selectOpenParentsOption(Preferences2.getOpenNodesDefault());
	}

	@Override
	public final void loadSectionSettings()
	{
		super.loadSectionSettings();
		selectOpenParentsOption(Preferences2.getOpenNodes());
	}

	// Options: 0 = no parents, 1 = root parent, 2 = all parents
	@Override
	public final void saveSettings()
	{
		super.saveSettings();
		// If no button is selected, none of these calls runs and the stored value stays as it was.
		if (openNoParentsButton.isSelected()) Preferences2.setOpenNodes(0);
		if (openRootParentButton.isSelected()) Preferences2.setOpenNodes(1);
		if (openAllParentsButton.isSelected()) Preferences2.setOpenNodes(2);
	}

	/**
	 * Bundle keys are built from the name, e.g. "OpenRootParent" gives "OpenRootParent+Text" for
	 * the label and "OpenRootParent+Mnemonic" for the key binding.
	 */
	private static JRadioButton createRadioButton(final String name)
	{
		final JRadioButton button = new JRadioButton(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", name + "+Text",
																					   new Object[0]));
		MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", name + "+Mnemonic",
															new Object[0])).bind(button);
		button.setHorizontalAlignment(JRadioButton.LEFT);
		return button;
	}

	private void selectOpenParentsOption(final int option)
	{
		// A value outside 0 to 2 matches no case and leaves the current selection unchanged.
		switch (option)
		{
			case 0:
			{
				openNoParentsButton.setSelected(true);
				return;
			}
			case 1:
			{
				openRootParentButton.setSelected(true);
				return;
			}
			case 2:
			{
				openAllParentsButton.setSelected(true);
				return;
			}
		}
	}

}
