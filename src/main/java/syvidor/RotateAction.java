package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for rotating the system in the view.
 */
final class RotateAction extends AbstractAction
{
	//~ Instance fields ......................................................................................

	private float angle;
	private int axis;

	private ViewPanel view;

	//~ Constructors .........................................................................................

	public RotateAction(final ViewPanel view, float angle, int axis)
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
		// Axis 2 spins within the screen plane by the fixed angle, unaffected by field of view.
		if(axis == 2)
		{
			// Rotate around z axis
			view.applyTransform(new ClipRegion(Math.toRadians(angle), axis));
		}
		else
		{
			// Rotate about x or y axis, scaled by the angle the view spans
			SkyChart projection = view.projection;
			int viewWidth = projection.viewState.width;
			int viewHeight = projection.viewState.height;

			// The angle spanned by the view's diagonal, divided by π, scales the step so rotation
			// feels similar at any zoom or field of view.
			double displayED = projection.computeAngle(-viewWidth * 0.5, -viewHeight * 0.5, viewWidth * 0.5,
				viewHeight * 0.5);
			displayED /= Math.PI;
			view.applyTransform(new ClipRegion(Math.toRadians(displayED * angle), axis));
		}
		view.repaint();
	}


}
