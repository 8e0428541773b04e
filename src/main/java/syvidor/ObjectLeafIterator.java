/*
 * Walks an object leaf's star array from index 0 up to its count, returning the stored Star
 * instances themselves; removal is not supported.
 */
package syvidor;

import java.util.Iterator;

final class ObjectLeafIterator implements Iterator {

	private ObjectLeafNode leaf;
	private int i;

	ObjectLeafIterator(final ObjectLeafNode leaf) {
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
		return leaf.stars[i++];
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}
}
