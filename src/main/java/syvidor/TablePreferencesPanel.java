/*
 * Builds the "Table" preferences page: a combo box of installed fonts whose glyphs all share one
 * width, plus two checkboxes for new tables, placed below the inherited bar-position controls. The
 * constructor filters the fonts by measuring glyph widths. loadSettings fills the controls from
 * defaults and loadSectionSettings from current values. saveSettings writes them back through
 * Preferences2 after the superclass has saved its positions.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class TablePreferencesPanel extends ToolbarPositionPanel
{
	/**
	 * Raw-typed combo box of font name strings, assigned once the constructor has filtered the
	 * fonts.
	 */
	private JComboBox fontCombo;
	private JCheckBox autoResizeCheck = new JCheckBox(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "AutoResizeColumns+Text", new Object[0]));
	private JCheckBox cellPopupCheck = new JCheckBox(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "ShowCellDetailPopups+Text", new Object[0]));

	public TablePreferencesPanel()  // Constructors
	{
		super("Table");
		final JLabel label = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "TableFont+Text", new Object[0]));
		// getAllFonts returns one-point instances, so each font is resized to 12 points below
		// before it is measured.
		final Font[] array = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
		final ArrayList list = new ArrayList();
		boolean flag = true;
		// Collect plain fonts whose sample characters all have the width of '0'
		for (int i = 0; i < array.length; ++i)
		{
			// Reset for each font, so a rejection of the previous font does not carry over.
			flag = true;
			final String upperCase = array[i].getName().toUpperCase();
			// Names are matched case-insensitively, so for example a face named "Courier Bold" is
			// skipped before it is measured.
			if (upperCase.contains("BOLD") || upperCase.contains("ITALIC") || upperCase.contains("OBLIQUE")) continue;
			final Font font = array[i].deriveFont(12.0f);
			// A null transform means identity, with default antialiasing and fractional-metrics
			// hints, so every font is measured the same way.
			final FontRenderContext fontRenderContext = new FontRenderContext(null, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT, RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT);
			// Reference width that every sample character must match.
			final double width = font.getStringBounds("0", fontRenderContext).getWidth();
			final String[] array2 = { "i", "m", "A", "W", "|", ".", "(", "*" };
			int j = 0;
			while (j < array2.length)
			{
				// Widths are compared exactly as doubles. In a proportional font, "i" is narrower
				// than "0", so the first sample already rejects it.
				if (font.getStringBounds(array2[j], fontRenderContext).getWidth() != width)
				{
					flag = false;
					break;
				}
				else j++;
			}
			// A font must also render '0' exactly 7 pixels wide in this component's metrics at 12
			// points to be listed.
			if (flag && this.getFontMetrics(font).charWidth('0') == 7) list.add(font);
		}
		// Names keep the order in which getAllFonts returned the fonts.
		final String[] array3 = new String[list.size()];
		for (int i = 0; i < array3.length; ++i)
		{
			array3[i] = ((Font)(list.get(i))).getName();
		}
		fontCombo = new JComboBox(array3);
		// Shows up to 25 names before the drop-down list scrolls.
		fontCombo.setMaximumRowCount(25);
		label.setLabelFor(fontCombo);
		MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "TableFont+Mnemonic", new Object[0])).bind(label);
		MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "AutoResizeColumns+Mnemonic", new Object[0])).bind(autoResizeCheck);
		MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "ShowCellDetailPopups+Mnemonic", new Object[0])).bind(cellPopupCheck);
		final JPanel panel = new JPanel();
		panel.add(label);
		panel.add(fontCombo);
		// The font row uses the default flow layout with 30 pixels of padding.
		panel.setBorder(SwingUtils.createPaddingBorder(30));
		final JPanel panel2 = new JPanel(new GridLayout(0, 1, 10, 10));
		panel2.add(autoResizeCheck);
		panel2.add(cellPopupCheck);
		panel2.setBorder(SwingUtils.createTitledPaddingBorder(LabelResources.getLabelFromBundle("Resources/Bundles/Preferences/Preferences", "OnNewTables+Text", new Object[0]), 10, 10));
		// The font row sits at the top and the checkboxes fill the space below it.
		final JPanel panel3 = new JPanel(new BorderLayout());
		panel3.add(panel, BorderLayout.NORTH);
		panel3.add(panel2, BorderLayout.CENTER);
		add(panel3, BorderLayout.CENTER);
	}

	@Override  // ToolbarPositionPanel
	public final void loadSettings()
	{
		super.loadSettings();
		// On a non-editable combo box, a name that is not in the filtered list leaves the current
		// selection unchanged.
		fontCombo.setSelectedItem(Preferences2.chooseTableFontName());
		autoResizeCheck.setSelected(Preferences2.isAutoResizeColumnsDefault());
		cellPopupCheck.setSelected(Preferences2.isShowCellDetailPopupsDefault());
	}

	@Override  // ToolbarPositionPanel
	public final void loadSectionSettings()
	{
		super.loadSectionSettings();
		fontCombo.setSelectedItem(Preferences2.getTableFontName());
		autoResizeCheck.setSelected(Preferences2.isAutoResizeColumns());
		cellPopupCheck.setSelected(Preferences2.isShowCellDetailPopups());
	}

	@Override  // ToolbarPositionPanel
	public final void saveSettings()
	{
		super.saveSettings();
		// Stores the font name string as it is shown in the combo box.
		Preferences2.setTableFontName(fontCombo.getSelectedItem().toString());
		Preferences2.setAutoResizeColumns(autoResizeCheck.isSelected());
		Preferences2.setShowCellDetailPopups(cellPopupCheck.isSelected());
	}

}
