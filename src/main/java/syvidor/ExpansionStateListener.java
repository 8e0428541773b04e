/*
 * Copies user expansion and collapse in a TreeView into its expandedIds set, keyed by each node's
 * star.number, but only while syncingExpansion is true, so the tree's own programmatic expand and
 * collapse calls are not recorded.
 */
package syvidor;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

final class ExpansionStateListener implements TreeExpansionListener {
	private TreeView tree;

	ExpansionStateListener(TreeView X) {
		tree = X;
	}

	public final void treeCollapsed(TreeExpansionEvent A) {
		if (tree.syncingExpansion) {
			Body root = (Body) A.getPath().getLastPathComponent();
			tree.expandedIds.remove(root.star.number);
		}
	}

	public final void treeExpanded(TreeExpansionEvent A) {
		if (tree.syncingExpansion) {
			Body root = (Body) A.getPath().getLastPathComponent();
			tree.expandedIds.add(root.star.number);
		}
	}
}
