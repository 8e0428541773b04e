package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for ensuring focus space is at north.
 */
final class RotateSystemAction extends AbstractAction
{
	//~ Instance fields ......................................................................................

	private ViewPanel view;

	//~ Constructors .........................................................................................

	RotateSystemAction(final ViewPanel view)
	{
		super();

		this.view = view;
	}

	//~ Methods ..............................................................................................

	public final void actionPerformed(final ActionEvent event)
	{
		// Check whether the command may proceed
		if(view.handleCommand("?RotateSystem"))
		{
			// Shift to the focus
			MutableVector3 center = new MutableVector3();
			center.add(view.viewState.focus);
			ClipRegion shift = view.projection.computeRotation(center, null);
			view.applyTransform(shift);

			// Rotate the system
			Vector3 translate = new Vector3(view.viewState.focus.origin);
			translate.negate();
			view.applyTranslation(translate);

			Vector32 z = new Vector32(0, 0, 1);
			Vector32 frameNormal = new Vector32(z);
			frameNormal.set(view.viewState.focus.up);

			double angle = z.angleTo(frameNormal);
			// Angles beyond 90° are folded back by π, so the focus's up axis is aligned with +z or
			// -z, whichever is nearer, turning at most 90°.
			if(angle > Math.PI / 2)
			{
				angle -= Math.PI;
			}
			Vector32 cross = z.crossProduct(frameNormal);
			ClipRegion rotation = new ClipRegion(cross.toRotation(angle));
			view.applyTransform(rotation);

			// Undo the shift
			translate.negate();
			view.applyTranslation(translate);

			// Undo center shift
			shift.invert();
			view.applyTransform(shift);

			// Reapply the view's up vector
			view.applyRotation(view.upVector);

			view.repaint();
			view.refreshUi();
		}
	}


}
