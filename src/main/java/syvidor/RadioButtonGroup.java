package syvidor;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** Mutually exclusive group of radio buttons, each associated with an interactive component. */
public class RadioButtonGroup
{
	/**
	 * Both lists are kept index-aligned: the component at index i belongs to the button at index
	 * i, and every add and remove touches both.
	 */
	public ArrayList buttons = new ArrayList();
	public ArrayList components = new ArrayList();
	private ButtonGroup group = new ButtonGroup();

	/**
	 * Package-visible so FocusGroupListener can detach it while it programmatically clicks a
	 * button.
	 */
	ActionListener actionListener = new FocusOnSelectListener(this);
	private FocusListener focusListener = new FocusGroupListener(this);

	@Override
	protected void finalize() throws Throwable { super.finalize(); }

	@Override
	public String toString() { return getClass().getName(); }

	/**
		Adds a radio button to the group.

		@param button		radio button to be added
	*/
	public final void add(JRadioButton button)
	{
		// A button added alone gets an empty label as its partner, so the two lists stay the same
		// length and createPanel still fills both grid columns.
		this.addPair(button, new JLabel());
	}

	/**
		Adds a radio button and an associated control to the group.

		@param button		radio button to be added
		@param component	interactive component to be associated with the button

		@see #add(JRadioButton button)
	*/
	public final void addPair(JRadioButton button, JComponent component)
	{
		this.buttons.add(button);
		this.components.add(component);
		this.group.add(button);

		// Registration order does not matter, but removeButton must undo exactly these two
		// registrations.
		this.addActionListenerTo(button);
		this.addFocusListeners(component);
	}

	/** Removes all radio buttons from the group. */
	public final void clear()
	{
		// Iterates from the end so removing index i never shifts an index that is still to be
		// visited.
		for (int i = this.buttons.size(); --i >= 0;)
		{
			RadioButtonGroup.this.removeButton(i);
		}
	}

	/**
		Adds an ancestor listener to the specified radio button.

		@param button		radio button to receive the listener

		@see #add(JRadioButton button)
	*/
	public static void addAncestorReset(final JRadioButton button)
	{
		button.addAncestorListener(new ClickOnAncestorListener());
	}

	/**
		Creates a two-column panel with one column of radio buttons and one column of associated components.

		@param hgap			horizontal gap between components
		@param vgap			vertical gap between components

		@see #add(JRadioButton button)
		@see #addPair(JRadioButton button, JComponent component)
	*/
	public final JPanel createPanel(int hgap, int vgap)
	{
		// Zero rows with two columns lets the grid grow one row per pair, button on the left and
		// component on the right.
		JPanel panel = new JPanel(new ScalingGridLayout(0, 2, hgap, vgap));
		for (int i = 0; i < this.buttons.size(); i++)
		{
			panel.add((Component)(this.buttons.get(i)));
			panel.add((Component)(this.components.get(i)));
		}
		Bindings.style.applyPanelStyle(panel);

		return panel;
	}

	/**
		Registers the group's action listener on a radio button.

		@param button		radio button to be observed
	*/
	private void addActionListenerTo(JRadioButton button)
	{
		button.addActionListener(this.actionListener);
	}

	/**
		Recursively adds the focus listener to a control and its focusable descendants.

		@param component	control to scan for interactive content
	*/
	private void addFocusListeners(final Component component)
	{
		// Every focusable descendant gets the listener, so focusing a text field nested inside a
		// panel also selects the matching button.
		if (component.isFocusable())
			component.addFocusListener(this.focusListener);

		if (component instanceof Container)
		{
			final Container container = (Container)component;
			for (int i = container.getComponentCount(); --i >= 0;)
			{
				this.addFocusListeners(container.getComponent(i));
			}
		}
	}

	/**
		Removes the radio button and the associated control from the group.

		@param i				index of the button to be removed
		@throws IllegalArgumentException if i doesn't point to an actual button
		@see #add(JRadioButton button)
	*/
	private void removeButton(int i)
	{
		// Rejects an index outside the lists before anything is removed, so the group is never
		// left half-updated.
		if (i < 0 || i >= this.buttons.size())
			throw new IllegalArgumentException();

		final JRadioButton button = (JRadioButton)this.buttons.get(i);
		final JComponent component = (JComponent)this.components.get(i);
		// Removal is by object rather than index; if the same button or component was added twice,
		// the first occurrence is the one removed.
		this.buttons.remove(button);
		this.components.remove(component);
		this.group.remove(button);

		button.removeActionListener(this.actionListener);
		// Walks the same tree as addFocusListeners; children added to the component after pairing
		// never got the listener and are simply skipped.
		this.removeFocusListeners(component);
	}

	/**
		Recursively removes the focus listener from a control and its focusable descendants.

		@param component	control to scan for interactive content
	*/
	private void removeFocusListeners(final Component component)
	{
		if (component.isFocusable())
			component.removeFocusListener(this.focusListener);

		if (component instanceof Container)
		{
			final Container container = (Container)component;
			for (int i = container.getComponentCount(); --i >= 0;)
			{
				this.removeFocusListeners(container.getComponent(i));
			}
		}
	}
}
