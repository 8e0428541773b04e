package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that resets the view rotation.
 */
final class ResetViewAction extends AbstractAction
{
	//~ Instance fields ......................................................................................

	private ViewPanel view;

	//~ Constructors .........................................................................................

	/**
	 * Constructs a new instance.
	 *
	 * @param view the view component
	 */
	ResetViewAction(final ViewPanel view)
	{
		super();

		this.view = view;
	}

	//~ Methods ..............................................................................................

	public final void actionPerformed(final ActionEvent event)
	{
		// The computed vector is taken into the view frame, where the rotation is taken.
		MutableVector3 up = view.computeVector(new MutableVector3());
		up.transform(view.viewState.frame);
		view.applyTransform(view.projection.computeRotation(up, null));
		view.applyRotation(view.upVector);
		view.repaint();
	}


}
