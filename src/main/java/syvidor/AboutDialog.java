package syvidor;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

public final class AboutDialog extends JDialog {

	// Constructor

	public AboutDialog() {
		setResizable(false);

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		Font font;
		JLabel icon;
		MultiLineLabel titel;
		MultiLineLabel versText;
		MultiLineLabel head;
		MultiLineLabel text;
		MultiLineLabel copyrigText;

		font = UIManager.getFont("Label.font");
		icon = new JLabel(UiUtils.loadImageIcon("Application/128x128.png"));
		// 0.5 centres the icon along the Y_AXIS box layout, lining it up with the centred text
		// labels.
		icon.setAlignmentX(0.5F);
		titel = createLabel("SyviDor", font.deriveFont(Font.BOLD, 14));
		versText = createLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Version", new Object[]{}) + " 5.4.2", font.deriveFont(Font.PLAIN, 10));
		head      = createLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Features", new Object[]{}), font.deriveFont(Font.BOLD, 11));
		text    = createLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "AboutDetail", new Object[]{}), font.deriveFont(Font.PLAIN, 11));
		copyrigText       = createLabel("Copyright \u00a9 2005-2026,\nExample Vendor Ltd.,\nAll Rights Reserved.", font.deriveFont(Font.PLAIN, 10));

		panel.add(SwingUtils.createRigidArea(8, 8));
		panel.add(icon);
		panel.add(SwingUtils.createRigidArea(12, 12));
		panel.add(titel);
		panel.add(SwingUtils.createRigidArea(10, 10));
		panel.add(versText);
		panel.add(SwingUtils.createRigidArea(16, 16));
		panel.add(head);
		panel.add(text);
		panel.add(SwingUtils.createRigidArea(15, 15));
		panel.add(copyrigText);
		panel.add(SwingUtils.createRigidArea(22, 22));

		// Fix the width, keep the preferred height
		panel.setPreferredSize(new Dimension(285, panel.getPreferredSize().height));

		// Compose & resize
		setContentPane(panel);
		// pack runs after setContentPane and after the 285-pixel width is fixed, so the window
		// takes that width and the panel's natural height.
		this.pack();
		SwingUtils.setCloseOperation(this, WindowConstants.DISPOSE_ON_CLOSE);
	}



	protected final void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Shared factory for all five text labels, so centring and selectability are set in one place.
	 */
	private static MultiLineLabel createLabel(String text, Font font) {
		MultiLineLabel result = new MultiLineLabel(text, font);
		result.setCentered();
		result.setSelectable(true);
        return result;
	}

}
