package syvidor;

/** Time scales used by time units, as int constants. */
public final class TimeScale
{
	// ========================
	// Static
	// ========================

	static
	{
		// The constants are numbered 1 to 7 in this order, so 0 matches no scale. Because they are
		// set in a static block, they are not compile-time constants and cannot be used as case
		// labels.
		int index = 0;
		BARYCENTRIC_TIME = ++index;
		UNIVERSAL_TIME = ++index;
		LOCAL_TIME = ++index;
		FRACTIONAL_DAY = ++index;
		JULIAN_DAY = ++index;
		MODIFIED_JULIAN_DAY = ++index;
		JULIAN_EPOCH = ++index;
	}

	// ========================
	// Constants
	// ========================

	/** Barycentric time. */
	public final static int BARYCENTRIC_TIME;

	/** Universal time. */
	public final static int UNIVERSAL_TIME;

	/** Local time. */
	public final static int LOCAL_TIME;

	/** Fractional-day-count time. */
	public final static int FRACTIONAL_DAY;

	/** Julian day. */
	public final static int JULIAN_DAY;

	/** Modified Julian day. */
	public final static int MODIFIED_JULIAN_DAY;

	/** Julian epoch. */
	public final static int JULIAN_EPOCH;
}
