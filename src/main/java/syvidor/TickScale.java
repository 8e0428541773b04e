/*
 * Holds a growing list of TickStep levels so graticule code can ask for any level by index. The
 * constructor seeds the list with the given steps. getDivision appends missing levels, each
 * derived from the last two, and the other getters each read one precomputed field of that level.
 * The list is only ever appended to, so a level keeps its index and object once built.
 */
package syvidor;

import java.util.ArrayList;

/** Sequence of tick divisions, extended on demand. */
final class TickScale
{

    /** Creates the {@code TickScale} from at least two initial steps. */
    public TickScale(final TickStep[] initialSteps)
    {
        // Two steps are the minimum because every appended level compares the decimals of the last
        // two levels.
        if (initialSteps.length < 2) {
            throw new IllegalArgumentException();
        }

        divisions = new ArrayList();
        for (final TickStep initialStep : initialSteps) {
            divisions.add(initialStep);
        }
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


    /** Returns the class name. */
    public final String toString()
    {
        return getClass().getName();
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    /** Returns the step at {@code index}.  Missing steps are appended: when the last two
     * steps have the same number of decimals, the next one doubles the divisions and adds a
     * decimal, otherwise it multiplies the divisions by five. */
    public final TickStep getDivision(final int index)
    {
        // The check only runs when assertions are enabled for GraticuleRenderer; otherwise a
        // negative index skips the loop and fails in the final get.
        if (!assertionsDisabled  &&  index < 0) {
            throw new AssertionError(index);
        }

        // Levels are built strictly in order up to index, since each new level depends on the two
        // before it; an index already present skips the loop.
        for (int i = divisions.size(); i <= index; i++) {
            final TickStep sub = (TickStep)divisions.get(i - 1);
            long divSize = sub.divisions;
            int  unitPos = sub.groups;
            int expo = sub.decimals;

            // Example: seeded levels with 0 and 0 decimals and 10 divisions give 20 divisions with
            // 1 decimal, then 100 with 1, then 200 with 2, alternating doubling and multiplying by
            // five.
            if (sub.decimals == ((TickStep)divisions.get(i - 2)).decimals) {
                // Divisions grow roughly tenfold every two levels, so a large enough index wraps
                // past Long.MAX_VALUE.
                divSize = (divSize << 1);
                expo++;
            }
            else {
                divSize *= 5L;
            }
            // groups is carried over unchanged from the previous level.
            divisions.add(new TickStep(divSize, unitPos, expo));
        }

        return (TickStep)divisions.get(index);
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    public final long getDivisions(final int index)
    {
        if (!assertionsDisabled  &&  index < 0) {
            throw new AssertionError(index);
        }

        return getDivision(index).divisions;
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    public final long getSubdivisions(final int index)
    {
        if (!assertionsDisabled  &&  index < 0) {
            throw new AssertionError(index);
        }

        // halfDivisions is divisions shifted right by one, so an odd count rounds down.
        return getDivision(index).halfDivisions;
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    public final double getFraction(final int index)
    {
        if (!assertionsDisabled  &&  index < 0) {
            throw new AssertionError(index);
        }

        return getDivision(index).inverseDivisions;
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    public final double getAngularStep(final int index)
    {
        if (!assertionsDisabled  &&  index < 0) {
            throw new AssertionError(index);
        }

        // This returns twiceInverseDivisions, which is 2.0 divided by the level's divisions.
        return getDivision(index).twiceInverseDivisions;
    }


    //------------------------------------------------------------------------------
    //------------------------------------------------------------------------------


    /** List of tick steps.
     * Will have at least {@code initialSteps.length} elements. */
    private ArrayList divisions;

    /**
     * Follows GraticuleRenderer's assertion setting rather than this class's own.
     */
    private static boolean assertionsDisabled = !GraticuleRenderer.class.desiredAssertionStatus();
}
