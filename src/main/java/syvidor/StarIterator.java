/*
 * Yields every star under a branch depth-first, keeping a stack of child slots from the root to
 * the current leaf and rebuilding the branch chain from the root whenever it moves to the next
 * leaf. The next star is fetched one step ahead, so hasNext only checks it for null. Empty leaves
 * are skipped by the advance loop.
 */
package syvidor;

import java.util.Iterator;

/**
 * Depth-first star iterator.
 */
final class StarIterator implements Iterator {

	private BranchNode root;
	private int[] path;
	private int depth;
	private int index;
	private LeafNode leaf;
	private Star nextStar;

	StarIterator(final BranchNode root) {
		this.root = root;
		// path[d] is the child slot taken at depth d; fifty entries bound how deep a tree the
		// iterator can follow.
		path = new int[50];
		depth = 0;
		leaf = descendToLeaf();
		index = 0;

		nextStar = advance();
	}

	private Star advance() {
		// An empty or used-up leaf moves the path on: with path [3, 7] at depth 1, slot 7 becomes
		// 8, depth drops to 0, slot 3 becomes 4, and descent restarts from the root's child 4.
		while (index >= leaf.getStarCount()) {
			// Ascend as long as current child is at end of range
			while (++path[depth] == 8) {
				// Finished once the root's children are exhausted
				if (--depth < 0) {
					return null;
				}
			}

			leaf = descendToLeaf();
			index = 0;
		}
		return leaf.getStar(index++);
	}

	private BranchNode currentBranch() {

		BranchNode branch = root;
		for (int d = 0; d < depth;) {
			branch = (BranchNode) branch.children[path[d++]];
		}

		return branch;
	}

	private LeafNode descendToLeaf() {

		BranchNode branch = currentBranch();

		OctreeNode3 node = branch.children[path[depth]];

		// Descend through branches to their first leaf
		while (node.getType() == 0) {
			path[++depth] = 0;
			branch = (BranchNode) node;
			node = branch.children[0];
		}

		return (LeafNode) node;
	}

	@Override
	public boolean hasNext() {
		if (nextStar != null) {
			return true;
		}
		return false;
	}

	@Override
	public Object next() {
		final Star s = nextStar;
		nextStar = advance();
		return s;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
