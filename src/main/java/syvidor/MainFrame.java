/*
 * Builds the application's launcher window in one of two ways. With the screen menu bar enabled,
 * the frame is an undecorated, transparent, zero-size window that only carries the application
 * menus and is shown once during construction. Otherwise it shows the icon beside New, Open and
 * Exit buttons whose action commands MenuActionListener dispatches. Both ways register a key
 * shortcut for GcAction.
 */
package syvidor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public final class MainFrame extends JFrame {
	private static final Dimension SPACING = new Dimension(10, 10);

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final String toString() {
		return getClass().getName();
	}

	@Override
	public final void setVisible(final boolean aFlag) {
		// In menu-bar mode outside calls are dropped, so the invisible frame is neither hidden nor
		// reshown.
		if (!SwingUtils.isScreenMenuBarEnabled())
			super.setVisible(aFlag);
	}

	public MainFrame() {
		super.setTitle("SyviDor");
		super.setResizable(false);

		if (SwingUtils.isScreenMenuBarEnabled()) {
			// initialize an invisible, undecorated window
			super.setUndecorated(true);
			super.setBackground(new Color(0, 0, 0, 0));

			// initialize the application menu
			final AppMenus menus = new AppMenus();
			menus.menus.refresh();
			super.setJMenuBar(menus.getMenuBar());

			final JPanel p = new JPanel();
			super.add(p);

			installGcShortcut(p);

			super.add(new JButton());

			//---- shrink the window to nothing
			super.pack();
			// Packing first makes the frame displayable; the size is then forced to zero so
			// nothing shows.
			super.setSize(0, 0);

			// Calls the superclass directly because this class's own setVisible would ignore the
			// request in this mode.
			super.setVisible(true);
			return;
		}
		// create the buttons
		final JButton newButton = createButton("File+New");
		final JButton openButton = createButton("File+Open");
		final JButton exitButton = createButton("File+Exit");
		// Pressing Enter in the window activates Exit.
		super.getRootPane().setDefaultButton(exitButton);

		// set up the listeners
		final MenuActionListener listener = new MenuActionListener(this);
		newButton.addActionListener(listener);
		openButton.addActionListener(listener);
		exitButton.addActionListener(listener);

		// set the buttons the same size
		final int width = MathUtil2.max(newButton.getPreferredSize().width, openButton.getPreferredSize().width,
				exitButton.getPreferredSize().width);
		// Each button's maximum size is set to the largest preferred width and height, so the
		// vertical BoxLayout stretches all three to the same size.
		final int height = MathUtil2.max(newButton.getPreferredSize().height, openButton.getPreferredSize().height,
				exitButton.getPreferredSize().height);
		final Dimension size = new Dimension(width, height);
		newButton.setMaximumSize(size);
		openButton.setMaximumSize(size);
		exitButton.setMaximumSize(size);

		// line the buttons up vertically
		final Box buttonBox = new Box(BoxLayout.Y_AXIS);
		buttonBox.add(newButton);
		buttonBox.add(Box.createRigidArea(SPACING));
		buttonBox.add(openButton);
		buttonBox.add(Box.createRigidArea(SPACING));
		buttonBox.add(exitButton);
		// Top alignment on both boxes keeps the buttons level with the icon's top edge.
		buttonBox.setAlignmentY(JComponent.TOP_ALIGNMENT);

		final JLabel icon = new JLabel(UiUtils.loadImageIcon("Application/128x128.png"));
		icon.setAlignmentY(JComponent.TOP_ALIGNMENT);

		//---- position the buttons relative to the icon
		final Box box = new Box(BoxLayout.X_AXIS);
		box.add(icon);
		box.add(Box.createRigidArea(SPACING));
		box.add(buttonBox);

		//---- pad the result
		box.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

		//---- set the dialog's contents
		super.setContentPane(box);

		installGcShortcut(box);

		super.pack();

		SwingUtils.centerWindow(this);

		// Closing the window ends the application only in this mode; menu-bar mode has already
		// returned.
		super.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	private static JButton createButton(final String name) {
		// Keys are formed from the command name, for example File+New+Text, File+New+ToolTip and
		// File+New+Mnemonic.
		final String text = LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control", name + "+Text");
		final String toolTip = LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control", name + "+ToolTip");
		final int mnemonic = MnemonicBinder.forLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control",
				name + "+Mnemonic")).mnemonic;

		final JButton button = new JButton(text);
		button.setToolTipText(toolTip);
		button.setMnemonic(mnemonic);
		// The action command equals the name, which MenuActionListener compares against.
		button.setActionCommand(name);
		return button;
	}

	private void installGcShortcut(final JComponent component) {
		//---- register a shortcut that runs finalization and garbage collection
		final KeyStroke gcKey = KeyStroke.getKeyStroke(KeyEvent.VK_0,
				KeyEvent.SHIFT_DOWN_MASK | KeyEvent.META_DOWN_MASK | KeyEvent.ALT_DOWN_MASK);
		// WHEN_IN_FOCUSED_WINDOW lets Shift+Meta+Alt+0 fire whichever component in the window has
		// focus.
		component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(gcKey, "GC");
		component.getActionMap().put("GC", new GcAction(this));
	}
}
