/*
 * Read-only TreeModel over Body nodes in which slot 0 of each body's children is left out:
 * children are read through getChild2 from index 1, and counts are one less than childCount. For
 * the root, the count comes from rootCount instead, which setRoot assigns together with the new
 * root. Replacing the root notifies listeners with a structure change event.
 */
package syvidor;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Has the added capability of displaying multiple roots through a secondary counter, rootCount.
 */
public final class TreeNodeModel implements TreeModel {
	private Body root;
	int rootCount;
	private EventListenerList listeners = new EventListenerList();
	
	public TreeNodeModel(Body rootNode) {
		assert rootNode != null;
		root = rootNode;
	}	
	protected void finalize() throws Throwable {
		super.finalize();
	}
	public String toString() {
		return getClass().getName();
	}
	
	public final void addTreeModelListener(TreeModelListener l) {
		listeners.add(TreeModelListener.class, l);
	}
	
	public final Object getChild(Object object, int index) {
		Body body = (Body) object;
		// Tree index 0 maps to getChild2(1), so a body with childCount 3 shows children 1 and 2.
		return body.getChild2(index+1);
	}
	
	public final int getChildCount(Object object) {
		// E.g. rootCount 4 gives 3 children under the root, while childCount 1 gives none.
		return ((object == root) ? rootCount : ((Body) object).childCount) - 1;
	}
	
	public final int getIndexOfChild(Object parent, Object object) {
		int index = ((Body) parent).indexOfChild((Body) object);
		return (index<=0 ? -1 : index-1); // Less 1 for root
	}
	
	public final Object getRoot() {
		return root;
	}
	
	public final boolean isLeaf(Object object) {
		// A count of 1 means only slot 0, so the node shows no children.
		if (object == root) return rootCount == 1;
		return ((Body) object).childCount == 1; // Leaf: no real children
	}
	
	public final void removeTreeModelListener(TreeModelListener l) {
		listeners.remove(TreeModelListener.class, l);
	}
	
	public final void valueForPathChanged(TreePath path, Object newValue) {
		// Editing is not supported
		throw new AssertionError();
	}
	/*
	 * Root Management
	 */
	
	public final void setRoot(Body newRoot, int rootCount) {
		assert newRoot != null;
		Body oldRoot = root;
		root = newRoot;
		this.rootCount = rootCount;
		
		Object [] L = listeners.getListenerList();
		TreeModelEvent e = null;
		// Walks the listener list from the end in type/listener pairs, creating the event once on
		// the first match; it carries the old root's path.
		for (int i=L.length-2; i>=0; i-=2) {
			if (L[i] == TreeModelListener.class) {
				if (e == null) e = new TreeModelEvent(this, new TreePath(oldRoot));
				((TreeModelListener) L[i+1]).treeStructureChanged(e);	
			}
		}
	}
	
}
