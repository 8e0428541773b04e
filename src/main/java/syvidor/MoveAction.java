package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for moving to or away from the focus.
 */
final class MoveAction extends AbstractAction
{
	//~ Instance fields ......................................................................................

	private float distance;
	private int axis;

	private ViewPanel view;

	//~ Constructors .........................................................................................

	public MoveAction(final ViewPanel view, float distance)
	{
		super();

		this.view = view;
		this.distance = distance;
		axis = 2;
	}

	//~ Methods ..............................................................................................

	// finalize()
	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	public final void actionPerformed(ActionEvent event)
	{
		// Check whether the command may proceed
		if(view.handleCommand("?MoveToFrom"))
		{
			// Dividing by zoom keeps the on-screen step size constant: distance 10 at zoom 5 moves
			// 2 units.
			double scale = distance / view.viewState.scale;
			if(axis == 2)
			{
				// Translate along the up vector
				view.applyTranslation(
					new Vector3(scale * view.upVector.x, scale * view.upVector.y, scale
					* view.upVector.z));
			}
			else
			{
				// Translate along the given axis
				view.applyTranslation(new Vector3(scale * view.upVector.z, axis));
			}

			view.repaint();
			view.refreshUi();
		}
	}


}
