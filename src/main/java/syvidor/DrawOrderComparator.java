package syvidor;

import java.util.Comparator;

/**
 * Orders drawable items by ascending sort key, then by descending body number.
 */
final class DrawOrderComparator implements Comparator {

	public DrawOrderComparator() {
	}

	// body number of the item, taken from the body's star when the item is a Body
	private static int layerOf(Component2 shape) {
		// Any item that is not a CelestialBody must be a Body, or the cast throws
		// ClassCastException; a null star then fails on the field read.
		CelestialBody body;

		if (shape instanceof CelestialBody) {
			body = (CelestialBody) shape;
		} else {
			body = ((Body) shape).star;
		}
		return body.number;
	}

	/**
	 * Compares two items by their sort key, then by body number in descending order.
	 */
	@Override
	public final int compare(Object first, Object second) {
		Component2 left = (Component2) first;
		Component2 right = (Component2) second;
		Component2 current = left;
		double leftKey = current.getMass();
		double rightKey = right.getMass();
		int result;
		// Ties on sort key fall through to the body number, so items with equal keys still get a
		// stable, deterministic order.
		if (leftKey < rightKey) {
			result = -1;
		} else {
			if (current.getMass() > right.getMass()) {
				result = 1;
			} else {
				current = left;
				int leftLayer = layerOf(current);
				int rightLayer = layerOf(right);
				// A higher body number sorts first, the reverse of the key order.
				if (leftLayer > rightLayer) {
					result = -1;
				} else {
					if (leftLayer < rightLayer) {
						result = 1;
					} else {
						result = 0;
					}
				}
			}
		}
		return result;
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * @return the fully-qualified class name for debugging and diagnostics.
	 */
	@Override
	public final String toString() {
		return this.getClass().getName();
	}
}
