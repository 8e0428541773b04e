package syvidor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Merges the selected objects into one of them.
 */
public class MergeObjectsAction extends Action
{
	/**
	 * Merges the selected objects into the most massive one.
	 */
	@Override
	public final void perform(AppFrame p)
	{
		int count = p.countSelected();
		// Fewer than two selected objects leave nothing to merge, so the action returns without
		// changing the title or the system.
		if (count < 2) return;
		List<Body> bodies = new ArrayList<Body>(count);
		Body primary = null;
		for (Iterator iter = p.selectionIterator(); iter.hasNext();)
		{
			Body body = (Body)iter.next();
			bodies.add(body);
			// Choose the most massive object as the primary, then compare luminosity and radius
			if (primary == null)
			{
				primary = body;
			}
			else
			{
				CelestialBody star1 = primary.star;
				CelestialBody star2 = body.star;
				// Ties on mass fall to luminosity, then radius; on a full tie the earliest object
				// in selection order stays primary.
				if (star1.getMass() < star2.getMass())
				{
					primary = body;
				}
				else
				{
					if (star1.getMass() == star2.getMass())
					{
						if (star1.luminosity < star2.luminosity)
						{
							primary = body;
						}
						else
						{
							if (star1.luminosity == star2.luminosity)
							{
								if (star1.radius < star2.radius)
								{
									primary = body;
								}
							}
						}
					}
				}
			}
		}
		// The primary is taken out so that only the absorbed objects are merged and then removed
		// as families.
		bodies.remove(primary);
		// Describe the edit by the names of two objects, or by the count of more
		Iterator selection = p.selectionIterator();
		String description;
		if (!selection.hasNext())
		{
			description = "";
		}
		else
		{
			Body first = (Body)selection.next();
			if (!selection.hasNext())
			{
				description = "";
			}
			else
			{
				Body second = (Body)selection.next();
				// Exactly two objects are named in the description; three or more are described
				// only by the selection count.
				description = selection.hasNext()?
					LabelResources.getLabel
					("Resources/Bundles/Control/Control", "Edit+MergeObjects+UndoTip2",
						new Object[] {Integer.valueOf(p.countSelected())}):
					LabelResources.getLabel
					("Resources/Bundles/Control/Control", "Edit+MergeObjects+UndoTip",
						new Object[] {first.star.name, second.star.name});
			}
		}
		p.setDocumentTitle(description);
		CelestialBody[] others = new CelestialBody[bodies.size()];
		for (int i = others.length; --i >= 0;)
		{
			others[i] = bodies.get(i).star;
		}
		// Merge the other objects into the primary
		primary.star.mergeWith(others);
		// Removal follows the merge so the absorbed objects are read by mergeWith before they
		// leave the system.
		p.document.project.bodySystem.removeFamilies(bodies);
		p.document.project.bodySystem.reset();
	}
}
