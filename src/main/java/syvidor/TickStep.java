package syvidor;

/** One level of graticule tick spacing.  Contains:
 * <ul>
 * <li> the number of divisions (ticks) along the line</li>
 * <li> the number of groups ("main" ticks that have numerical values)</li>
 * <li> the number of decimal places used in the main tick value</li>
 * </ul>
 * @see TickScale */
final class TickStep
{

    /** Computed as:
      * <pre>
      *        TickStep.halfDivisions == TickStep.divisions >>> 1 </pre> */
    long halfDivisions;

    /** Computed as:
      * <pre>
      *        TickStep.inverseDivisions == 1.0 / TickStep.divisions </pre> */
    double inverseDivisions;

    /** Computed as:
      * <pre>
      *        TickStep.twiceInverseDivisions == 2.0 / TickStep.divisions </pre> */
    double twiceInverseDivisions;


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    /** Constructs a {@code TickStep} with zero divisions, groups and decimals. */
    public TickStep()
    {
        // Zero divisions make inverseDivisions and twiceInverseDivisions positive infinity, since
        // double division by zero does not throw.
        this(0L, 0, 0);
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    /** Constructs a {@code TickStep}.
     * @param  divisions    the number of divisions
     * @param  groups       the number of numbered divisions
     * @param  decimals     the number of decimal places on the numbered divisions */
    public TickStep(
        final long divisions,
        final int  groups,
        final int  decimals)
    {
        // The derived fields are computed only here, so assigning divisions later leaves them
        // stale.
        this.divisions = divisions;
        // Unsigned shift rounds down: 10 gives 5 and 7 gives 3, but a negative count gives a large
        // positive value.
        halfDivisions = divisions >>> 1;
        // For 4 divisions this gives 0.25, and twiceInverseDivisions gives 0.5.
        inverseDivisions = 1.0 / divisions;
        twiceInverseDivisions = 2.0 / divisions;

        this.groups = groups;
        this.decimals = decimals;
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    protected final void finalize()
        throws Throwable
    {
        super.finalize();
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    /** Returns the {@code TickStep} members in a human readable form. */
    public final String toString()
    {
        return "divisions = " + divisions + ", groups = " + groups + ", decimals = " + decimals;
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    /** The number of divisions */
    long divisions;

    /** The number of numbered divisions */
    int groups;

    /** The number of decimal places on the numbered divisions */
    int decimals;
}
