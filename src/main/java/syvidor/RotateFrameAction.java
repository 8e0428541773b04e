/*
 * Rotates the view by a fixed angle about one axis, pivoting on the point given by the view's up
 * vector, but only if the view accepts the command. The steps are to move that point to the
 * origin, rotate, and move it back.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for rotating the user's coordinate system.
 */
final class RotateFrameAction extends AbstractAction
{
	//~ Instance fields ......................................................................................

	private float angle;
	private int axis;

	private ViewPanel view;

	//~ Constructors .........................................................................................

	public RotateFrameAction(final ViewPanel view, float angle, int axis)
	{
		super();

		this.view = view;
		this.angle = angle;
		this.axis = axis;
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
		if(view.handleCommand("?RotateSystem"))
		{
			Vector3 translate = new Vector3(-view.upVector.x, -view.upVector.y, -view.upVector.z);
			// Moving first puts the pivot at the origin, so the rotation turns the scene about the
			// pivot.
			view.applyTranslation(translate);

			view.applyTransform(new ClipRegion(Math.toRadians(angle), axis));

			// negate flips translate in place, so it now holds the reverse shift that undoes the
			// first move.
			view.applyTranslation(translate.negate());

			view.repaint();
			view.refreshUi();
		}
	}


}
