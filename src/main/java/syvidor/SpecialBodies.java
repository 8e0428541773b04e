package syvidor;

/**
 * The bodies, by number, for which the program has a shape, gravity field and rotation model:
 * the planets and Pluto (the Sun, 10, and the Moon, 301, are handled by CelestialBody itself).
 */
final class SpecialBodies {

	private static final int[] NUMBERS = { 199, 299, 399, 499, 599, 699, 799, 899, 999 };

	private SpecialBodies() {
	}

	/**
	 * The search order does not matter. 10 and 301 are not listed, so they return false.
	 */
	static boolean isSpecialBody(int number) {
		for (int i = NUMBERS.length; --i >= 0;) {
			if (NUMBERS[i] == number)
				return true;
		}
		return false;
	}
}
