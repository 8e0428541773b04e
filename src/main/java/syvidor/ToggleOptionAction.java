package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Toggles the first display option of the view.
 */
final class ToggleOptionAction extends AbstractAction
{
	//~ Instance fields ......................................................................................

	private ViewPanel view;

	//~ Constructors .........................................................................................

	/**
	 * Constructs a new instance.
	 *
	 * @param view the view component
	 */
	ToggleOptionAction(final ViewPanel view)
	{
		super();

		this.view = view;
	}

	//~ Methods ..............................................................................................

	public final void actionPerformed(final ActionEvent event)
	{
		// Flips the first option and repaints; no other state is changed.
		view.viewState.optionOne = !view.viewState.optionOne;
		view.repaint();
	}


}
