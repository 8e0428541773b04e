/*
 * Moves keyboard focus to the component paired with a radio button whenever that button fires an
 * action.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JRadioButton;

/** Listens to radio buttons and moves focus to their associated components. */
final class FocusOnSelectListener implements ActionListener
{
	private RadioButtonGroup group;

	FocusOnSelectListener(RadioButtonGroup group)
	{
		this.group = group;
	}

	@Override
	public final void actionPerformed(final ActionEvent event)
	{
		// The paired component has the same index as the button in the group's parallel lists.
		final JRadioButton button = (JRadioButton)(event.getSource());
		((JComponent)(this.group.
			components.get(this.group.buttons.indexOf(button)))).
			requestFocusInWindow();
	}
}
