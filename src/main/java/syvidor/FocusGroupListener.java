/*
 * Selects the radio button whose paired component, or any descendant of it, gains focus, so
 * clicking or tabbing into a control also picks its option.
 */
package syvidor;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JRadioButton;

/** Listens to interactive components associated with radio buttons and selects the appropriate button. */
final class FocusGroupListener implements FocusListener
{
	private RadioButtonGroup group;

	FocusGroupListener(RadioButtonGroup group)
	{
		this.group = group;
	}

	@Override
	public final void focusGained(final FocusEvent event)
	{
		final Component component = (Component)(event.getComponent());
		// Scans the pairs from the last index down, and the first match ends the scan.
		for (int i = this.group.buttons.size(); --i >= 0;)
		{
			if (this.group.components.get(i) == component
				|| ((JComponent)(this.group.components.get(i))).isAncestorOf(component))
			{
				final JRadioButton button = (JRadioButton)(this.group.buttons.get(i));
				// The group's action listener is detached around doClick so that selecting the
				// button does not pull focus back to the paired component itself, away from the
				// descendant that just gained it.
				button.removeActionListener(this.group.actionListener);
				button.doClick();
				button.addActionListener(this.group.actionListener);
				return;
			}
		}
	}

	@Override
	public final void focusLost(final FocusEvent event) { }
}
