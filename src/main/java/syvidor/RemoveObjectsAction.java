package syvidor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Removes all selected objects from the simulation.
 */
public class RemoveObjectsAction extends Action
{
	/**
	 * Removes all objects currently selected in the simulation.
	 */
	@Override
	public final void perform(AppFrame p)
	{
		int count = p.countSelected();
		if (count <= 0) return;
		Body body = p.getSingleSelected();
		p.setDocumentTitle
		((body != null)?
			LabelResources.getLabel
			("Resources/Bundles/Control/Control", "Edit+RemoveObjects+UndoTip",
				new Object[] {body.star.name}):
				LabelResources.getLabel
				("Resources/Bundles/Control/Control", "Edit+RemoveObjects+UndoTip2",
					new Object[] {Integer.toString(p.countSelected())}));
		List<Body> array = new ArrayList<Body>(count);
		for (Iterator iter = p.selectionIterator(); iter.hasNext();)
		{
			array.add((Body)iter.next());
		}
		BodyTree itemTree = new BodyTree(p.document.project.bodySystem);
		if (array.size() != 0)
		{
			// Every object must belong to the simulation
			for (Body selected : array)
			{
				// Any object missing from the simulation aborts the removal before the tree
				// changes.
				if ((selected == null) || !itemTree.root.containsId(selected.star.number))
				{
					throw new IllegalArgumentException();
				}
			}
			// Suspend event dispatching while the tree changes
			itemTree.root.setEventEnabled(0, false);
			// The comparator orders objects by their place in the tree, which the reverse loop
			// below depends on.
			array.sort(new BodyTreeComparator(itemTree));
			// Strip the planetary systems of the selected objects
			itemTree.collected.clear();
			for (int i = 0; i < array.size(); ++i)
			{
				Body selected = array.get(i);
				if (!itemTree.collected.contains(selected))
				{
					itemTree.linkBodies(selected);
				}
			}
			// Objects already collected with an ancestor's planetary system are removed as
			// families and left out of the scaling pass.
			array.removeAll(itemTree.collected);
			itemTree.root.removeFamilies(itemTree.collected);
			// Remove the objects
			Body parent;
			List<Body> nephews = itemTree.pending;
			for (int i = array.size(); --i >= 0;)
			{
				Body controlled = array.get(i);
				if ((parent = controlled.parent.star) != null)
				{
					int siblingIndex = parent.indexOfChild(controlled);
					nephews.clear();
					// Move the following siblings to own array
					int last = parent.childCount;
					// Siblings after the removed object are detached so its removal does not shift
					// them, then put back in order.
					while (--last > siblingIndex)
					{
						nephews.add(parent.removeChildAt(last));
					}
					controlled.refreshState();
					// Scale the object out of existence
					double m = parent.getMass();
					MutableVector3 originalP = new MutableVector3(parent.getPosition());
					Vector32 originalV = new Vector32(parent.getVelocity());
					// Example: a parent of mass 10 losing a child of mass 2 gives scale 10 / 8 =
					// 1.25.
					double scale = m / (m - controlled.getMass());
					BodyTree.scaleSpeed(parent, scale);
					itemTree.applyDelta(parent, scale);
					itemTree.advance(parent, MathUtil.cbrt(scale));
					controlled.star.setMass(0.0);
					// The parent's position and velocity are restored after scaling so only its
					// relative state changes.
					parent.getPosition().copyFrom(originalP);
					parent.getVelocity().copyFrom(originalV);
					controlled.syncState();
					// Restore the other siblings as children
					for (last = nephews.size(); --last >= 0;)
					{
						parent.addChild(nephews.get(last));
					}
				}
			}
			itemTree.root.removeFamilies(array);
			itemTree.root.reset();
			itemTree.root.setEventEnabled(0, true);
		}
	}
}
