package syvidor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Splits a selected object into many similar objects. This is the converse operation of merging
 * objects together.
 */
public class SplitObjectAction extends Action
{
	// Dialog values remembered between invocations
	private static int pieceCount = 100;
	/**
	 * These values seed the dialog; they are overwritten only when the dialog is accepted.
	 */
	private static int splitMethod = 3;
	private static boolean evenSpacing = false;
	private static double maxValue = Double.POSITIVE_INFINITY;
	private static Unit unitFormat = SkyUnits.MEAN_SOLAR_DAY;
	private static double startOffset = 0.0;
	private static double offsetX = 0.0, offsetY = 1.0;

	/**
	 * Splits the selected object into a lattice of smaller parts.
	 */
	@Override
	public final void perform(AppFrame p)
	{
		Body body = p.getSingleSelected();
		if (body != null)
		{
			CelestialBody star = body.star;
			ObjectPanel supportPanel = new ObjectPanel();
			supportPanel.componentsField.setValue(pieceCount);
			supportPanel.setDimensions(splitMethod);
			supportPanel.numberingBox.setSelectedIndex(evenSpacing? 1: 0);
			supportPanel.axisPanel.setPeriod(maxValue);
			supportPanel.axisPanel.setPeriodUnit(unitFormat);
			supportPanel.setX(startOffset);
			supportPanel.setY(offsetX);
			supportPanel.setZ(offsetY);
			Simulation system = p.document.project.bodySystem;
			// With three dimensions chosen, a system whose objects all share one coordinate is
			// switched to two dimensions.
			if (supportPanel.getDimensions() == 3)
			{
				boolean sameX = true;
				if (system.families.size() > 1)
				{
					// Check for objects sharing one x coordinate
					double firstX = ((MutableVector3)system.getFamily(0).star.getPosition()).x;
					int i = system.families.size();
					while (--i > 0)
					{
						if (((MutableVector3)system.getFamily(i).star.getPosition()).x != firstX)
						{
							sameX = false;
							break;
						}
					}
					// All objects share this coordinate
					if (sameX)
					{
						// The axis set here is the one along which all objects share their
						// coordinate.
						supportPanel.setDimensions(2);
						supportPanel.setX(1.0);
						supportPanel.setY(0.0);
						supportPanel.setZ(0.0);
					}
					else
					{
						boolean sameY = true;
						// Check for objects sharing one y coordinate
						double firstY = system.getFamily(0).star.getPosition().y;
						int j = system.families.size();
						while (--j > 0)
						{
							if (system.getFamily(j).star.getPosition().y != firstY)
							{
								sameY = false;
								break;
							}
						}
						// All objects share this coordinate
						if (sameY)
						{
							supportPanel.setDimensions(2);
							supportPanel.setX(0.0);
							supportPanel.setY(1.0);
							supportPanel.setZ(0.0);
						}
						else
						{
							boolean sameZ = true;
							double firstZ = system.getFamily(0).star.getPosition().z;
							int k = system.families.size();
							while (--k > 0)
							{
								if (system.getFamily(k).star.getPosition().z != firstZ)
								{
									sameZ = false;
									break;
								}
							}
							// All objects share this coordinate
							if (sameZ)
							{
								supportPanel.setDimensions(2);
								supportPanel.setX(0.0);
								supportPanel.setY(0.0);
								supportPanel.setZ(1.0);
							}
						}
					}
				}
			}
			String title = TextUtil2.stripTrailingDots
			(LabelResources.getLabel
			 ("Resources/Bundles/Control/Control", "Edit+SplitObject+Text", new Object[0])) + ": " + star.name;
			OptionDialog dialog = new OptionDialog
			(p, title, supportPanel, "SyviDor-Help/Menus/Edit/SplitObject.html");
			dialog.setVisible(true);
			if (dialog.accepted)
			{
				// Remember the dialog values for the next invocation
				SplitObjectAction.pieceCount = supportPanel.getCount();
				SplitObjectAction.splitMethod = supportPanel.getDimensions();
				SplitObjectAction.evenSpacing = supportPanel.isLettered();
				SplitObjectAction.maxValue = supportPanel.axisPanel.periodField.getValue();
				SplitObjectAction.unitFormat = supportPanel.axisPanel.periodField.quantity.unit;
				SplitObjectAction.startOffset = supportPanel.axisPanel.xComponent.getValue();
				SplitObjectAction.offsetX = supportPanel.axisPanel.yComponent.getValue();
				SplitObjectAction.offsetY = supportPanel.axisPanel.zComponent.getValue();
				// Generate a lattice with the supplied spatial symmetry
				int count = supportPanel.getCount();
				int dimensions = supportPanel.getDimensions();
				boolean letterBased = supportPanel.isLettered();
				double maxValue = supportPanel.axisPanel.periodField.getValue();
				Vector32 maxVector = new Vector32(supportPanel.axisPanel.xComponent.getValue(), supportPanel.axisPanel.yComponent.getValue(), supportPanel.axisPanel.zComponent.getValue());
				SimulationSettings currentSettings = p.document.project.simulation;
				CompositeStreamable oldValues = new CompositeStreamable
				(system, currentSettings);
				String name = LabelResources.getLabel
				("Resources/Bundles/Control/Control", "Edit+SplitObject+UndoTip",
					new Object[] {Integer.valueOf(count)});
				// The edit stores the system and settings as they were, so undo restores the
				// object before splitting.
				p.getActivePanel().addEdit(new NamedEdit(oldValues, name));
				ItemList newChildren;
				// Use the user configured symmetries from the support panel
				if (dimensions == 2)
				{
					newChildren = LatticeFactory.INSTANCE.createCoarseLattice
					(star, count, letterBased, maxValue, maxVector);
				}
				else
				{
					newChildren = LatticeFactory.INSTANCE.createFineLattice
					(star, count, letterBased, maxValue, maxVector);
				}
				// Retain the identity of the object nearest to the lattice centre
				MutableVector3 oldPosition = newChildren.getPosition();
				double minimum = Double.POSITIVE_INFINITY;
				CelestialBody nearest = null;
				// Distances are compared squared, which keeps the same ordering without a square
				// root.
				for (int i = 0; i < count; ++i)
				{
					CelestialBody child = (CelestialBody)newChildren.getChild(i);
					double distance = child.getPosition().distanceSquaredTo(oldPosition);
					if (minimum > distance)
					{
						minimum = distance;
						nearest = child;
					}
				}
				assert(newChildren.count == count): newChildren.count + " != " + count;
				// Copy the bodies
				List<Body> tempList = new ArrayList<Body>(count);
				for (int i = 0; i < count; ++i)
				{
					CelestialBody child = (CelestialBody)newChildren.getChild(i);
					tempList.add(new Body(child, 1));
				}
				assert(tempList.size() == count): tempList.size() + " != " + count;
				// New pieces are added before the original is removed so the system never lacks
				// the object's mass.
				system.addFamilies(tempList);
				system.removeFamilies(Arrays.asList(new Body[] {body}));
				// Give the nearest body the object number of the original
				for (Body piece : tempList)
				{
					if (piece.star == nearest)
					{
						// After this, the original number names one of the pieces, so the original
						// body must already be removed.
						piece.star.number = body.star.number;
					}
				}
				// Keep the families ordered and update the state of the system
				Collections.sort(system.families);
				system.reset();
				// The collision type is set to 2 after every accepted split.
				currentSettings.setCollisionType(2);
			}
		}
	}
}
