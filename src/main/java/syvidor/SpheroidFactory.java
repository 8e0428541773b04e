package syvidor;

/**
 * Builds the physical models (mass, surface ellipsoid and second zonal harmonic) of the Sun, the
 * planets, Pluto and the Moon, by body number.
 */
final class SpheroidFactory {

	// number, mass (kg), equatorial radius (m), polar radius (m), J2
	private static final double[][] TABLE = {
		{  10, 1.98891691208364e30, 6.96342e8,   6.96342e8,   2.2e-7 },
		{ 199, 3.3011e23,           2.44053e6,   2.43826e6,   5.03e-5 },
		{ 299, 4.8675e24,           6.0518e6,    6.0518e6,    4.458e-6 },
		{ 399, 5.9722e24,           6.3781366e6, 6.3567519e6, 1.08263e-3 },
		{ 301, 7.342e22,            1.7381e6,    1.736e6,     2.0323e-4 },
		{ 499, 6.4171e23,           3.39619e6,   3.3762e6,    1.96045e-3 },
		{ 599, 1.89819e27,          7.1492e7,    6.6854e7,    1.4736e-2 },
		{ 699, 5.6834e26,           6.0268e7,    5.4364e7,    1.6298e-2 },
		{ 799, 8.6813e25,           2.5559e7,    2.4973e7,    3.34343e-3 },
		{ 899, 1.02413e26,          2.4764e7,    2.4341e7,    3.411e-3 },
		{ 999, 1.303e22,            1.1883e6,    1.1883e6,    0.0 },
	};

	private SpheroidFactory() {
	}

	/**
	 * Returns a new model of the given body. The zonal coefficient of degree 2 is -J2, with the
	 * equatorial radius as reference radius; the degree-2 cosine and sine terms start at zero.
	 * @throws IllegalArgumentException if the body has no model.
	 */
	static GravityField2 gravityFieldFor(int number) {
		// This is a linear search by number, so row order does not matter and the Moon can sit
		// after the Earth.
		for (int i = 0; i < TABLE.length; ++i) {
			double[] row = TABLE[i];
			if ((int) row[0] == number) {
				// Index 2 is degree 2. Earth's row gives -1.08263e-3 and Pluto's gives 0.
				double[] zonal = { 0.0, 0.0, -row[4] };
				// Each call builds new arrays, so a caller may change its field without touching
				// another caller's.
				GravityField field = new GravityField(Integer.toString(number), zonal,
						new double[3][3], new double[3][3]);
				// The equatorial radius goes to Projection with the polar radius, and again as the
				// reference radius of the harmonics.
				return new GravityField2(row[1], new Projection(row[2], row[3]), field, row[2]);
			}
		}
		// The message is the body number alone.
		throw new IllegalArgumentException(Integer.toString(number));
	}
}
