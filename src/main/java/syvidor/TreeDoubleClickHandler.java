/*
 * Handles a left double click on a tree row. With Alt held, it opens the object editor for the
 * body; otherwise it has the document create a frame for the body's star number.
 */
package syvidor;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

final class TreeDoubleClickHandler extends MouseAdapter
{
	private TreeView owner;


	TreeDoubleClickHandler(TreeView owner)
	{
		this.owner = owner;
	}


	@Override
	public final void mouseClicked(final MouseEvent e)
	{
		// Button 1 is MouseEvent.BUTTON1, the primary button.
		if (e.getClickCount() == 2 && e.getButton() == 1)
		{
			final AppFrame f = (AppFrame)(UiUtils.getParentFrame((Component)owner));
			final TreePath p = owner.getPathForLocation(e.getX(), e.getY());

			// A click outside any row gives a null path and is ignored.
			if (p != null)
			{
				final int id = (((Body)(p.getLastPathComponent())).star.number);

				if (e.isAltDown())
					ObjectEditor.editObject(null, f.document, id);

				else
					f.document.createFrame(id);
			}
		}
	}

}
