package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that centres the view on the focus.
 */
final class ResetCenterAction extends AbstractAction
{
	//~ Instance fields ......................................................................................

	private ViewPanel view;

	//~ Constructors .........................................................................................

	/**
	 * Constructs a new instance.
	 *
	 * @param view the view component
	 */
	ResetCenterAction(final ViewPanel view)
	{
		super();

		this.view = view;
	}

	//~ Methods ..............................................................................................

	public final void actionPerformed(final ActionEvent event)
	{
		MutableVector3 center = new MutableVector3();
		// Centring on the focus alone; the up vector is then reapplied so the orientation matches
		// the other reset actions.
		center.add(view.viewState.focus);
		view.applyTransform(view.projection.computeRotation(center, null));
		view.applyRotation(view.upVector);
		view.repaint();
	}


}
