/*
 * Base preferences page with two four-way radio groups, one for the status bar position and one
 * for the tool bar position, stored per named section through Preferences2. Subclasses add their
 * own controls in the center and override the load and save methods, calling these first so the
 * positions are handled too. loadSettings reads the defaults, loadSectionSettings reads the values
 * stored for the section given at construction, and saveSettings writes the selected buttons back
 * for that section.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ToolbarPositionPanel extends JPanel implements PreferencesHelp
{
	/**
	 * Section name fixed at construction, e.g. "Table" or "Structure", and used as the key for
	 * every position read or write.
	 */
	private String section;
	private JRadioButton statusBarTopButton = createRadioButton("StatusBarPositionTop");
	private JRadioButton statusBarLeftButton = createRadioButton("StatusBarPositionLeft");
	private JRadioButton statusBarBottomButton = createRadioButton("StatusBarPositionBottom");
	private JRadioButton statusBarRightButton = createRadioButton("StatusBarPositionRight");
	private JRadioButton toolBarTopButton = createRadioButton("ToolBarPositionTop");
	private JRadioButton toolBarLeftButton = createRadioButton("ToolBarPositionLeft");
	private JRadioButton toolBarBottomButton = createRadioButton("ToolBarPositionBottom");
	private JRadioButton toolBarRightButton = createRadioButton("ToolBarPositionRight");

	public ToolbarPositionPanel(final String panelName)
	{
		super();
		section = panelName;
		// The user can pick only top or bottom for the status bar, though loadSectionSettings can
		// still select left or right from a stored value.
		statusBarLeftButton.setEnabled(false);
		statusBarRightButton.setEnabled(false);
		// The variable is reused for a second group, so each bar has its own single selection.
		ButtonGroup group = new ButtonGroup();
		group.add(statusBarTopButton);
		group.add(statusBarLeftButton);
		group.add(statusBarBottomButton);
		group.add(statusBarRightButton);
		group = new ButtonGroup();
		group.add(toolBarTopButton);
		group.add(toolBarLeftButton);
		group.add(toolBarBottomButton);
		group.add(toolBarRightButton);
		final JLabel statusBarPositionLabel = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "StatusBarPosition+Text",
																						   new Object[0]) + ":", JLabel.RIGHT);
		final JLabel toolBarPositionLabel = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "ToolBarPosition+Text",
																						 new Object[0]) + ":", JLabel.RIGHT);
		JPanel panel = new JPanel(new GridLayout(0, 1, 10, 10));
		panel.add(statusBarPositionLabel);
		panel.add(toolBarPositionLabel);
		// Four columns fill row by row: the first row holds the four status bar buttons and the
		// second row the four tool bar buttons, lining up with the two labels.
		JPanel panel2 = new JPanel(new GridLayout(0, 4, 10, 10));
		panel2.add(statusBarTopButton);
		panel2.add(statusBarLeftButton);
		panel2.add(statusBarBottomButton);
		panel2.add(statusBarRightButton);
		panel2.add(toolBarTopButton);
		panel2.add(toolBarLeftButton);
		panel2.add(toolBarBottomButton);
		panel2.add(toolBarRightButton);
		// A horizontal box places the label column to the left of the button grid.
		final Box box = new Box(BoxLayout.X_AXIS);
		box.add(panel);
		box.add(panel2);
		setLayout(new BorderLayout(10, 10));
		// North placement leaves the center free for the content that subclasses add below.
		add(box, BorderLayout.NORTH);
		setBorder(SwingUtils.createPaddingBorder(10));
	}

	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override  // Object
	public String toString()
	{
		return getClass().getName();
	}

	public void loadSettings()
	{
		// Shows the default positions rather than the section's stored ones.
		selectStatusBarPosition(Preferences2.getStatusBarPositionDefault());
		selectToolBarPosition(Preferences2.getToolBarPositionDefault());
	}

	public void loadSectionSettings()
	{
		selectStatusBarPosition(Preferences2.getStatusBarPosition(section));
		selectToolBarPosition(Preferences2.getToolBarPosition(section));
	}

	// Positions: 0 = top, 1 = left, 2 = bottom, 3 = right
	public void saveSettings()
	{
		// Each group writes at most one value, and nothing at all if no button in it is selected.
		if (statusBarTopButton.isSelected()) Preferences2.setStatusBarPosition(section, 0);
		if (statusBarLeftButton.isSelected()) Preferences2.setStatusBarPosition(section, 1);
		if (statusBarBottomButton.isSelected()) Preferences2.setStatusBarPosition(section, 2);
		if (statusBarRightButton.isSelected()) Preferences2.setStatusBarPosition(section, 3);
		if (toolBarTopButton.isSelected()) Preferences2.setToolBarPosition(section, 0);
		if (toolBarLeftButton.isSelected()) Preferences2.setToolBarPosition(section, 1);
		if (toolBarBottomButton.isSelected()) Preferences2.setToolBarPosition(section, 2);
		if (toolBarRightButton.isSelected()) Preferences2.setToolBarPosition(section, 3);
	}

	/**
	 * Labels are centered and, unlike the buttons of OpenParentsPanel, get no mnemonic.
	 */
	private static JRadioButton createRadioButton(final String name)
	{
		final JRadioButton button = new JRadioButton(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", name + "+Text",
																					   new Object[0]));
		button.setHorizontalAlignment(JRadioButton.CENTER);
		return button;
	}

	private void selectStatusBarPosition(final int position)
	{
		// A value outside 0 to 3 leaves the current status bar selection unchanged.
		switch (position)
		{
			case 0:
			{
				statusBarTopButton.setSelected(true);
				return;
			}
			case 1:
			{
				statusBarLeftButton.setSelected(true);
				return;
			}
			case 2:
			{
				statusBarBottomButton.setSelected(true);
				return;
			}
			case 3:
			{
				statusBarRightButton.setSelected(true);
				return;
			}
		}
	}

	/**
	 * As for the status bar, an unmatched value leaves the tool bar selection unchanged.
	 */
	private void selectToolBarPosition(final int position)
	{
		switch (position)
		{
			case 0:
			{
				toolBarTopButton.setSelected(true);
				return;
			}
			case 1:
			{
				toolBarLeftButton.setSelected(true);
				return;
			}
			case 2:
			{
				toolBarBottomButton.setSelected(true);
				return;
			}
			case 3:
			{
				toolBarRightButton.setSelected(true);
				return;
			}
		}
	}

}
