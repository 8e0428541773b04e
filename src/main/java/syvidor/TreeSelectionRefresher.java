/*
 * Passes tree selection changes to the owning view's captureSelection, only while its
 * syncingSelection flag is set.
 */
package syvidor;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class TreeSelectionRefresher implements TreeSelectionListener
{
	private TreeView owner;


	TreeSelectionRefresher(TreeView owner)
	{
		this.owner = owner;
	}


	@Override
	public final void valueChanged(final TreeSelectionEvent e)
	{
		if (owner.syncingSelection)
			owner.captureSelection();
	}

}
