/*
 * Walks a packed leaf by index from 0 to its count; each next() returns the leaf's shared scratch
 * Star, which the following call overwrites.
 */
package syvidor;

import java.util.Iterator;

final class PackedLeafIterator implements Iterator {

	private PackedLeafNode leaf;
	private int i;

	PackedLeafIterator(final PackedLeafNode leaf) {
		this.leaf = leaf;
		i = 0;
	}

	@Override
	public final boolean hasNext() {
		if (i < leaf.count) {
			return true;
		}
		return false;
	}

	@Override
	public final Object next() {
		return leaf.getStar(i++);
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}
}
