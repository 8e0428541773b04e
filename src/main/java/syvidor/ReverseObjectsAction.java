package syvidor;

import java.util.Iterator;

/**
 * Reverses the selected objects, working from the deepest hierarchy level up to the root level.
 */
public class ReverseObjectsAction extends Action
{
	/**
	 * Reverses the selected objects in the simulation.
	 */
	@Override
	public final void perform(AppFrame p)
	{
		if (p.countSelected() > 0)
		{
			// Find the highest relative order of selected objects
			int maxOrder = 0;
			Iterator iter = p.selectionIterator();
			while (iter.hasNext())
			{
				// Order is the depth in the hierarchy; 0 is the root level.
				int order = ((Body)iter.next()).appearance.size - 1;
				if (maxOrder < order) maxOrder = order;
			}
			// Describe the edit by the object's name, or by the count of several
			iter = p.selectionIterator();
			String description;
			if (!iter.hasNext())
			{
				description = "";
			}
			else
			{
				Body first = (Body)iter.next();
				description = iter.hasNext()?
					LabelResources.getLabel
					("Resources/Bundles/Control/Control", "Edit+ReverseObjects+UndoTip2",
						new Object[] {Integer.valueOf(p.countSelected())}):
					LabelResources.getLabel
					("Resources/Bundles/Control/Control", "Edit+ReverseObjects+UndoTip",
						new Object[] {first.star.name});
			}
			p.setDocumentTitle(description);
			// Counting down from maxOrder reverses deeper objects before their parents apply their
			// own relative state.
			for (int i = maxOrder + 1; --i >= 0;)
			{
				// Handle the selected objects from the highest to lowest order
				iter = p.selectionIterator();
				while (iter.hasNext())
				{
					Body body = (Body)iter.next();
					if (body.appearance.size - 1 == i)
					{
						if (i == 0)
						{
							// Root-level objects reverse their velocity directly
							body.getVelocity().negate();
						}
						else
						{
							// Other objects reverse their relative state and apply it
							body.state.velocity.negate();
							// syncState turns the reversed relative state back into absolute
							// position and velocity.
							body.syncState();
						}
					}
				}
			}
			p.document.project.bodySystem.reset();
		}
	}
}
