package syvidor;

/** The set of Greek letters. */
public final class GreekLetter {

	/**
	 * A readable name for this letter, with the first character uppercase and
	 * the remainder lowercase.
	 */
	public String name;
	/** Three characters abbreviating this letter's name. */
	String abbreviation;
	/** The single character encoding of this letter. */
	public char symbol;

	/**
	 * Private, so the constants below are the only instances.
	 */
	private GreekLetter(final String name, final String abbreviation,
			final char symbol) {
		this.name = name;
		this.abbreviation = abbreviation;
		this.symbol = symbol;
	}

	@Override
	@SuppressWarnings({ "FinalizeDoesntCallSuperFinalize", "EmptyMethod" })
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Returns {@code true} if other letters are identical to this letter.
	 *
	 * @param o
	 *            any object
	 * @return {@code true} if obj is an instance of this class and its symbol
	 *         matches this symbol
	 */
	@Override
	public final boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof GreekLetter)) {
			return false;
		}
		final GreekLetter obj = (GreekLetter) o;

		// Equality depends only on the symbol; name and abbreviation are ignored.
		if (this.symbol == obj.symbol) {
			return true;
		}

		return false;
	}

	/**
	 * Returns a hash code, consistent with {@link #equals(Object)}.
	 *
	 * @see GreekLetter#equals
	 * @return a constant plus the single-character symbol value
	 */
	@Override
	public final int hashCode() {
		// Uses only the symbol, like equals. For alpha this is 17 * 31 + 0x3B1 = 527 + 945 = 1472.
		return 17 * 31 + (int) symbol;
	}

	/**
	 * Returns a readable name for this letter.
	 * 
	 * @return the name
	 */
	@Override
	public final String toString() {
		return name;
	}

	// CONSTANTS
	public static final GreekLetter ALPHA = new GreekLetter("Alpha", "Alp",
			'\u03B1');
	private static GreekLetter BETA = new GreekLetter("Beta", "Bet", '\u03B2');
	private static GreekLetter GAMMA = new GreekLetter("Gamma", "Gam", '\u03B3');
	private static GreekLetter DELTA = new GreekLetter("Delta", "Del", '\u03B4');
	private static GreekLetter EPSILON = new GreekLetter("Epsilon", "Eps",
			'\u03B5');
	private static GreekLetter ZETA = new GreekLetter("Zeta", "Zet", '\u03B6');
	private static GreekLetter ETA = new GreekLetter("Eta", "Eta", '\u03B7');
	private static GreekLetter THETA = new GreekLetter("Theta", "The",
			'\u03B8');
	private static GreekLetter IOTA = new GreekLetter("Iota", "Iot", '\u03B9');
	private static GreekLetter KAPPA = new GreekLetter("Kappa", "Kap",
			'\u03BA');
	private static GreekLetter LAMBDA = new GreekLetter("Lambda", "Lam",
			'\u03BB');
	private static GreekLetter MU = new GreekLetter("Mu", "Mu ", '\u03BC');
	private static GreekLetter NU = new GreekLetter("Nu", "Nu ", '\u03BD');
	private static GreekLetter XI = new GreekLetter("Xi", "Xi ", '\u03BE');
	private static GreekLetter OMICRON = new GreekLetter("Omicron", "Omi",
			'\u03BF');
	private static GreekLetter PI = new GreekLetter("Pi", "Pi ", '\u03C0');
	private static GreekLetter RHO = new GreekLetter("Rho", "Rho", '\u03C1');
	private static GreekLetter SIGMA = new GreekLetter("Sigma", "Sig",
			'\u03C3');
	private static GreekLetter TAU = new GreekLetter("Tau", "Tau", '\u03C4');
	private static GreekLetter UPSILON = new GreekLetter("Upsilon", "Ups",
			'\u03C5');
	private static GreekLetter PHI = new GreekLetter("Phi", "Phi", '\u03C6');
	private static GreekLetter CHI = new GreekLetter("Chi", "Chi", '\u03C7');
	private static GreekLetter PSI = new GreekLetter("Psi", "Psi", '\u03C8');
	public static final GreekLetter OMEGA = new GreekLetter("Omega", "Ome",
			'\u03C9');
	/**
	 * Static fields initialize in textual order, so this array must stay below every letter field
	 * or it would hold nulls. Its order sets the indices that indexOfAbbreviation returns: ALPHA
	 * is 0 and OMEGA is 23.
	 */
	public static final GreekLetter[] VALUES = { ALPHA, BETA, GAMMA, DELTA,
			EPSILON, ZETA, ETA, THETA, IOTA, KAPPA, LAMBDA, MU, NU, XI, OMICRON,
			PI, RHO, SIGMA, TAU, UPSILON, PHI, CHI, PSI, OMEGA };

	/**
	 * Returns the index of the provided abbreviation in the set of Greek letter
	 * abbreviations, or -1 if it is not a Greek letter.
	 *
	 * @param abbreviation
	 *            the three letter abbreviation
	 * @return the ordinal position of the Greek letter
	 */
	public static int indexOfAbbreviation(final String abbreviation) {
		// Scans from the end. Abbreviations are distinct, so the direction does not change the
		// result. Matching ignores case but not spaces, so "mu " matches Mu while "mu" does not. A
		// null argument yields -1.
		int i = VALUES.length;
		while (--i >= 0) {
			if (VALUES[i].abbreviation.equalsIgnoreCase(abbreviation)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the Greek letter corresponding to the provided abbreviation, or
	 * null if no letter matches.
	 *
	 * @param abbreviation
	 *            the three letter abbreviation
	 * @return the Greek letter
	 */
	public static GreekLetter fromAbbreviation(final String abbreviation) {
		int i;
		// Null here only means that no letter has this abbreviation.
		if ((i = indexOfAbbreviation(abbreviation)) >= 0) {
			return VALUES[i];
		} else {
			return null;
		}
	}
}
