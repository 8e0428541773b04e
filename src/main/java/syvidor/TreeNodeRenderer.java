/*
 * Tree cell renderer with custom closed, open and leaf icons that labels each Body by its star
 * name, adding the visible child count in parentheses when the model reports any children.
 */
package syvidor;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public final class TreeNodeRenderer extends DefaultTreeCellRenderer {
	/*
	 * Labelling
	 */
	private StringBuilder labelBuilder = new StringBuilder();

	public TreeNodeRenderer() {
		/*
		 * Icons
		 */
		setClosedIcon(UiUtils.loadImageIcon("Tree/Closed.gif"));
		setOpenIcon(UiUtils.loadImageIcon("Tree/Open.gif"));
		setLeafIcon(UiUtils.loadImageIcon("Tree/Leaf.gif"));
	}

	public final String toString() {
		return getClass().getName();
	}

	public final Component getTreeCellRendererComponent(JTree jtree, Object object, boolean isSelected, boolean isExpanded, boolean isLeaf, int row, boolean hasFocus) {
		if (object instanceof Body) {
			Body body = (Body) object;
			// The count comes from the tree's model, so slot 0 is excluded: a body shown with two
			// children renders as "name (2)".
			int childCount = jtree.getModel().getChildCount(object);
			if (childCount > 0) {
				// One builder is reused for every cell, so it is emptied first.
				labelBuilder.setLength(0);
				labelBuilder.append(body.star.name);
				labelBuilder.append(" (").append(childCount).append (")");
				object = labelBuilder.toString();
			} else
				object = body.star.name;

		}
		// The string replaces the Body before the default renderer runs, so the cell shows the
		// built text while the icon still follows isLeaf and isExpanded.
		super.getTreeCellRendererComponent(jtree, object, isSelected, isExpanded, isLeaf, row, hasFocus);
		return this;
	}

}
