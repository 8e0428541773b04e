/*
 * Builds a fixed-size modal welcome window: an icon on the left and, to its right, a localized
 * message above donate and continue buttons. Each button's listener receives this dialog, and
 * continue closes it. The modal flag can't be cleared, since setModal rejects false.
 */
package syvidor;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.WindowConstants;

/**
 * The welcome dialog.
 * 
 */
public final class WelcomeDialog extends JDialog
{
	/**
	 * Constructor.
	 * 
	 */
	public WelcomeDialog()
	{
		setTitle(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Welcome", new Object[0]) + " 5.4.2");
		setModal(true);
		setResizable(false);

		JLabel iconLabel = new JLabel(UiUtils.loadImageIcon("Application/128x128.png"));
		iconLabel.setAlignmentY(0);

		JLabel l1 = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "Welcome", new Object[0]));
		l1.setAlignmentX(0.5f);

		JButton b1 = new JButton(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Donate2", new Object[0]) + "...");
		b1.addActionListener(new DonateListener(this));
		b1.setAlignmentX(0.5f);
		JButton b2 = new JButton(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Continue2", new Object[0]) + "...");
		b2.addActionListener(new ContinueListener(this));
		b2.setAlignmentX(0.5f);
		// Enter triggers continue rather than donate.
		getRootPane().setDefaultButton(b2);

		// Both buttons get the wider preferred width as their maximum, so the vertical box
		// stretches them to equal width.
		int maxWidth = Math.max(b1.getPreferredSize().width, b2.getPreferredSize().width);
		Dimension maxSize = new Dimension(maxWidth, b1.getPreferredSize().height);
		b1.setMaximumSize(maxSize);
		b2.setMaximumSize(maxSize);

		Box vBox = Box.createVerticalBox();
		vBox.add(l1);
		vBox.add(Box.createVerticalStrut(20));
		vBox.add(b1);
		vBox.add(b2);
		// Top alignment for both the icon and this column keeps them against the top edge of the
		// horizontal box.
		vBox.setAlignmentY(0);

		Box hBox = Box.createHorizontalBox();
		hBox.add(iconLabel);
		hBox.add(Box.createHorizontalStrut(20));
		hBox.add(vBox);
		hBox.setBorder(SwingUtils.createPaddingBorder(20));

		setContentPane(hBox);
		// Sizes to content before centering, since centering depends on the window size.
		pack();
		SwingUtils.centerWindow(this);
		SwingUtils.setCloseOperation(this, WindowConstants.EXIT_ON_CLOSE);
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

	@Override
	public final void setModal(boolean isModal) throws IllegalArgumentException
	{
		if (!isModal)
		{
			throw new IllegalArgumentException("Must be modal!");
		}
		super.setModal(isModal);
	}

}
