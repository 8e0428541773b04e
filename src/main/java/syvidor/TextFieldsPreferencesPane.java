/*
 * Builds a scrollable pane of seven text fields, one per import source. Each field is labelled
 * with its source's display name. loadValues fills the fields with the URL strings stored in
 * Preferences2. The fields are public, and the pane itself does not store edits.
 */
package syvidor;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public final class TextFieldsPreferencesPane extends JScrollPane implements PreferencesHelp
{
	public JTextField firstField = new JTextField();
	public JTextField secondField = new JTextField();
	public JTextField thirdField = new JTextField();
	public JTextField fourthField = new JTextField();
	public JTextField fifthField = new JTextField();
	public JTextField sixthField = new JTextField();
	public JTextField seventhField = new JTextField();

	public TextFieldsPreferencesPane()  // Constructors
	{
		// Each label's text is the displayName of an ImportSettings constant held by Panel.
		final JLabel l1 = createLabel(Panel.jplComets);
		final JLabel l2 = createLabel(Panel.jplNumberedAsteroids);
		final JLabel l3 = createLabel(Panel.jplUnnumberedAsteroids);
		final JLabel l4 = createLabel(Panel.mpcComets);
		final JLabel l5 = createLabel(Panel.mpcAsteroids);
		final JLabel l6 = createLabel(Panel.mpcDailyAsteroids);
		final JLabel l7 = createLabel(Panel.lowellAsteroids);
		final JPanel panel = new JPanel();
		// A vertical box layout stacks every added component top to bottom in the order it is
		// added.
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		addRow(panel, l1, firstField);
		addRow(panel, l2, secondField);
		addRow(panel, l3, thirdField);
		// Separators split the seven fields into groups of three, three and one.
		addRow(panel, new JSeparator());
		addRow(panel, l4, fourthField);
		addRow(panel, l5, fifthField);
		addRow(panel, l6, sixthField);
		addRow(panel, new JSeparator());
		addRow(panel, l7, seventhField);
		panel.setBorder(SwingUtils.createPaddingBorder(10));
		setViewportView(panel);
		// The preferred size is 500 by 380 pixels, and the scroll pane scrolls whenever the rows
		// need more room.
		setPreferredSize(new Dimension(500, 380));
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
	 * The constructor leaves the fields empty, so this call must run before they show stored
	 * values. Each getter fills the field in the same position.
	 */
	public final void loadValues()
	{
		firstField.setText(Preferences2.getJplCometUrl());
		secondField.setText(Preferences2.getJplNumberedUrl());
		thirdField.setText(Preferences2.getJplUnnumberedUrl());
		fourthField.setText(Preferences2.getMpcCometUrl());
		fifthField.setText(Preferences2.getMpcAsteroidUrl());
		sixthField.setText(Preferences2.getMpcDailyUrl());
		seventhField.setText(Preferences2.getLowellUrl());
	}

	private static JLabel createLabel(final ImportSettings s)
	{
		return new JLabel(s.displayName);
	}

	/**
	 * Adds the given components, then a 10-by-10 rigid area. A row of label and field therefore
	 * becomes label, field, spacer, and separator rows get the same spacing.
	 */
	private static void addRow(final JPanel panel, final Component... array)
	{
		for (final Component c : array)
			panel.add(c);

		panel.add(SwingUtils.createRigidArea(10, 10));
	}

}
