/*
 * JTree over a simulation's bodies that keeps its expansion and selection as sets of star numbers,
 * expandedIds and selectedIds, which persist across re-rooting and are written to its stream.
 * resetRoot installs a new root in TreeNodeModel, then restoreExpansion and restoreSelection
 * reapply the sets to the new rows. The syncing flags are cleared during these programmatic
 * changes so ExpansionStateListener records only user actions. TreeViewDataListener, registered on
 * the simulation, the formatter and selectedIds, calls restoreSelection on changed2.
 */
package syvidor;

import java.awt.Graphics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final  class TreeView extends JTree 
    implements Options, SelectionHolder, BinaryStreamable 
{
	private Simulation document;  
	private Formatter selection;
	TreeNodeModel treeModel;

	/**
	 * Placeholder root used when there is no real root; its number is Integer.MIN_VALUE and
	 * getRootNode reports it as null.
	 */
	private static final Body DUMMY_ROOT;
	static {
		DUMMY_ROOT = new Body((byte) 0);
		DUMMY_ROOT.star.number = Integer.MIN_VALUE;
		DUMMY_ROOT.star.name = "DUMMY";
	}
	
	public IntegerSelection expandedIds = new IntegerSelection();
	IntegerSelection selectedIds = new IntegerSelection();
	/**
	 * While true, expansion and selection events from the tree are copied into the id sets;
	 * cleared during programmatic changes.
	 */
	boolean syncingExpansion = true, syncingSelection = true;
	private TreeViewDataListener changeListener;
	
	public TreeView(Simulation document, Formatter G) {
		super();
		this.document = document;
		this.selection = G;
		setLargeModel(true); // Fixed rows, faster processing
		
		treeModel = new TreeNodeModel(DUMMY_ROOT);
		setModel(treeModel);
		setCellRenderer(new TreeNodeRenderer());
		
		/*
		 *  Change Listeners
		 */
		changeListener = new TreeViewDataListener(this);
		document.addListener(changeListener);
		selection.addListener(changeListener);
		selectedIds.addListener(changeListener);
		
		/*
		 * Defaults
		 */
		switch (Preferences2.getOpenNodes()) {
		// Initial expansion by preference: 1 opens the selected family root, 2 opens each family
		// root with at least one shown child (childCount > 1); other values open nothing.
		case 1: {
			if (!document.families.isEmpty()) {
				Body selectedRoot = document.getSelected();
				if (selectedRoot != null) expandedIds.add(selectedRoot.star.number);
			}
		} break;
		case 2: for (int i=document.families.size(); --i >= 0; ) {
					Body root = document.getFamily(i);
					if (root.childCount > 1) expandedIds.add(root.star.number);					
				}
		}

		/*
		 * Listeners
		 */
		addTreeExpansionListener(new ExpansionStateListener(this));
		
		selectionModel.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		addTreeSelectionListener(new TreeSelectionRefresher(this));
		addMouseListener(new ContextMenu2(this));
		addMouseListener(new TreeDoubleClickHandler(this));

		/*
		 * Properties
		 */
		setShowsRootHandles(true); // Allow collapsing of the root
		putClientProperty("JTree.lineStyle", "Angled");
		// A toggle click count of 0 stops double clicks from expanding or collapsing nodes.
		setToggleClickCount(0);
		setEditable(false);		
	}

	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	public String toString() {
		return getClass().getName();
	}
	
	protected final void paintComponent(Graphics G) {
		super.paintComponent(G);
	}

	/*
	 * Binary I/O
	 */
	public final void read(DataInput DI) throws IOException {
		byte b = DI.readByte();
		// Stream version 3 holds the expanded ids, then the selected ids; each set is applied
		// right after it is read, and any other version byte throws ByteIOException.
		if (b==3)
		{
			expandedIds.read(DI);
			restoreExpansion();
			selectedIds.read(DI);
			restoreSelection();
		}
		else throw new ByteIOException(b);
	}

	public final void write(DataOutput DO) throws IOException {
		DO.writeByte(3);
		// Each set is passed through retainIf with the document before writing, in the order read
		// expects.
		expandedIds.retainIf(document);
		expandedIds.write(DO);
		selectedIds.retainIf(document);
		selectedIds.write(DO);
	}

	/*
	 * Selection Categories
	 */
	public final IntegerSelection getSelection() {
		return selectedIds;
	}
	
	public final void setSelection(IntegerSelection IS) {
		// The listener moves from the old selection object to the new one, so only the current set
		// notifies this tree.
		selectedIds.removeListener(changeListener);
		selectedIds = IS;
		selectedIds.addListener(changeListener);
		restoreSelection();
	}

	public final void selectAll() {
		// Selects every visible row, 0 to getRowCount()-1; children of collapsed nodes are not
		// rows and stay unselected.
		int [] A = new int[getRowCount()];
		for (int i=A.length; --i>=0; ) A[i]=i;
		addSelectionRows(A);
	}
		
	public final void clear() {clearSelection();}

	public final void attach(CelestialBody node) {
		// Replaces the stored selection with the attached body's number and shows it; a null body
		// changes nothing.
		if (node != null) {
			selectedIds.setValue(node.number);
			restoreSelection();
		}
	}	

	public final LineSource getLineSource() {
		return new TreeLabelIterator(this);
	}

	/*
	 * TREE STATE - Selection, Expansion
	 */
    public final Body getRootNode() {
		Body root = (Body) treeModel.getRoot();
		return (root == DUMMY_ROOT ? null : root);
	}
    
	public final Body getNodeAtRow(int row) {
		return (Body) getPathForRow(row).getLastPathComponent();
	}
	
	public final void resetRoot(Body node, int rootCount) {
		// Flags are off while the root is swapped, so the structure change is not recorded as user
		// collapse or deselection; a null node shows the dummy root.
		syncingExpansion = false;
		syncingSelection = false;
		if (node == null) treeModel.setRoot(DUMMY_ROOT, rootCount);
		else treeModel.setRoot(node, rootCount);
		syncingExpansion = true;
		syncingSelection = true;
		// With open-nodes preference 1, a new root is added to the expanded set before the sets
		// are reapplied.
		if (node != null) {
			if (Preferences2.getOpenNodes() == 1) {
				expandedIds.add(node.star.number);
			}
		}
		restoreExpansion();
		restoreSelection();
	}
	
	private void restoreExpansion() {
		syncingExpansion = false;
		// getRowCount is re-read each pass, so rows revealed by expandRow(i) are visited too;
		// expanding row 0 with two children makes rows 1 and 2 the next ones checked.
		for (int i=0; i<getRowCount(); i++) {
			if (expandedIds.contains(getNodeAtRow(i).star.number)) expandRow(i);
			else collapseRow(i);
		}
		syncingExpansion = true;
	}

	final void restoreSelection() {
		syncingSelection = false;
		// Rebuilds the tree selection from selectedIds; ids not found under the current root are
		// skipped but stay in the set.
		selectionModel.clearSelection(); // Clear old selection
		for (Integer x : selectedIds) {
			TreePath path = findTreePath(x);
			if (path != null) {
				// Expanding the parent makes the node a visible row so its selection shows.
				expandPath(path.getParentPath()); // Open path to node
				selectionModel.addSelectionPath(path);
			}
		}
		syncingSelection = true;
	}

	final void captureSelection() {
		IntegerSelection IS = new IntegerSelection();
		// Copies the selected visible rows into a new set and assigns it into selectedIds, keeping
		// the same object and its listener.
		for (int i=getRowCount(); --i>=0; ) {
			if (selectionModel.isRowSelected(i)) IS.add(getNodeAtRow(i).star.number);
		}
		selectedIds.assign(IS);
	}
	
	/**
	 * 
	 * @param id object number
	 * @return current TreePath to the object 
	 */
	private ArrayList findPathToId(int id) {
		// Returns the bodies from the root down to the id, or an empty list when there is no real
		// root or no match.
		ArrayList path = new ArrayList();
		Body root = getRootNode();
		if (root == null) return path;
		findPath(root, id, path);
		return path;
	}
	
	private boolean findPath(Body node, int id, ArrayList path) {
		assert node != null; 
		path.add(node);
		if (node.star.number == id) return true;
		// Depth-first search that skips child slot 0 like TreeNodeModel; path holds the current
		// branch and is popped on failure, so on success it runs from root to target.
		for (int i=1; i < node.childCount; i++) {
			Body child = node.getChild2(i);
			boolean found = findPath(child, id, path);
			if (found) return found;
		}
		path.remove(path.size()-1);
		return false;
	}

	/**
	 * 
	 * @param id object number
	 * @return current TreePath to the object, or null if non-existent 
	 */
	private TreePath findTreePath(int id) {
		/*
		 * Given ID path
		 */
		ArrayList path = findPathToId(id);
		if (path.isEmpty()) return null;
		
		/*
		 * To tree path
		 */
		return new TreePath(path.toArray());
	}
}
