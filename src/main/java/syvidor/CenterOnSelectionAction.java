package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Show the selected objects in the centre of the view.
 */
final class CenterOnSelectionAction extends AbstractAction
{
	//~ Instance fields ......................................................................................

	private ViewPanel view;

	//~ Constructors .........................................................................................

	/**
	 * Constructs a new instance.
	 *
	 * @param view the view component
	 */
	CenterOnSelectionAction(final ViewPanel view)
	{
		super();

		this.view = view;
	}

	//~ Methods ..............................................................................................

	public final void actionPerformed(final ActionEvent event)
	{
		ViewPanel panel = view;
		IntegerSelection selection = view.viewState.selection;

		// First try to compute a centre of mass for the selection
		MutableVector3 mass = new MutableVector3();
		MutableVector3 acceleration = mass;
		mass.setZero();
		MutableVector3 position = new MutableVector3();
		double totalMass = 0;
		// First pass sums mass-weighted positions. Note that acceleration and mass are the same
		// object here.
		for(Integer id: selection)
		{
			CelestialBody body = panel.getTrack(id);
			if(body != null)
			{
				double bodyMass = body.getMass();
				position = panel.computePosition(body, position);
				acceleration.add(bodyMass * position.x, bodyMass * position.y, bodyMass * position.z);
				totalMass += bodyMass;
			}
		}

		// Bodies with zero total mass (or none found) fall back to an unweighted mean.
		if(totalMass > 0)
		{
			// Take the mass-weighted mean of all positions to get the centre for all selected objects
			acceleration = mass.scale(1 / totalMass);
		}
		else
		{
			// Take the geometric centre of the selected objects
			acceleration.setZero();
			int bodyCount = 0;
			for(Integer id: selection)
			{
				CelestialBody body = panel.getTrack(id);
				if(body != null)
				{
					position = panel.computePosition(body, position);
					acceleration.add(position);
					bodyCount++;
				}
			}
			// If no selected id resolves to a body, the result is null and the view is left
			// unchanged.
			acceleration = bodyCount > 0 ? acceleration.scale(1.0 / bodyCount) : null;
		}

		// Apply the new centre
		if(acceleration != null)
		{
			// Take the centre into the view frame before setting it
			acceleration.transform(view.viewState.frame);

			// Set selected objects to the view centre
			ClipRegion before = view.projection.computeRotation(acceleration, null);
			view.applyTransform(before);
			view.applyRotation(view.upVector);
			view.repaint();
		}
	}


}
