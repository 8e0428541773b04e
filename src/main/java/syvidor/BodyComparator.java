package syvidor;

import java.util.Comparator;

/**
* Orders bodies by descending mass, then by ascending index.
*/
public final class BodyComparator implements Comparator {

	protected final void finalize() throws Throwable {
		super.finalize();
	}

	/*
	* Returns a string representation of this object.
	*
	* @return	the class name.
	*/
	public final String toString() {
		return getClass().getName();
	}

	/**
	 * Heavier bodies sort first, and equal masses fall back to ascending index. The result is 0
	 * only for equal mass and equal index. Arguments must be Body3, and Body2 for the index
	 * comparison.
	 */
	public final int compare(Object x, Object y) {

		// Coerce
		Body3 inputA = (Body3) x;
		Body3 inputB = (Body3) y;

		// Compare
		if ((((Body3) inputA).mass > inputB.mass)) {
            return -1;
        }
        if (((Body3) inputA).mass < inputB.mass) {
            return 1;
        }

		// Tie on mass: compare indices
		Body2 refeX = (Body2) inputA;
		Body2 refeY = (Body2) inputB;
		if (refeX.index < refeY.index) {
			return -1;
        }
        if (refeX.index > refeY.index) {
            return 1;
        }

		// Found equal
		return 0;
	}

}
