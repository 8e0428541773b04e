package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Toggles the second display option of the view.
 */
final class ToggleOptionAction2 extends AbstractAction
{
	//~ Instance fields ......................................................................................

	private ViewPanel view;

	//~ Constructors .........................................................................................

	/**
	 * Constructs a new instance.
	 *
	 * @param view the view component
	 */
	ToggleOptionAction2(final ViewPanel view)
	{
		super();

		this.view = view;
	}

	//~ Methods ..............................................................................................

	public final void actionPerformed(final ActionEvent event)
	{
		// Flips the second option and repaints; no other state is changed.
		view.viewState.optionTwo = !view.viewState.optionTwo;
		view.repaint();
	}


}
