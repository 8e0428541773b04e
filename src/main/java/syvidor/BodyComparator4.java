/*
 * Orders Body objects by their star's position, comparing x first, then y, then z. The first axis
 * on which the two positions differ decides the sign, and the result is 0 only when all three
 * coordinates match. The do-while(true) loop runs exactly once: each case sets the result and
 * leaves with break, so there is a single return at the end.
 */
package syvidor;

import java.util.Comparator;

final class BodyComparator4 implements Comparator
{
    private Simulation simulation;

    BodyComparator4(Simulation simulation)
    {
        this.simulation = simulation;
    }

    @Override
    public final int compare(Object left, Object right)
    {
        Body leftBody = (Body)left;
        Body rightBody = (Body)right;
        int result = -1;
        do
        {
            // A null left body yields -1 before the right body is examined.
            if (leftBody == null)
            {
                break;
            }
            if (rightBody == null)
            {
                result = 1;
                break;
            }
            CelestialBody lStar = leftBody.star;
            CelestialBody rStar = rightBody.star;
            ReadablePosition lPos = lStar.getPosition();
            ReadablePosition rPos = rStar.getPosition();

            // Each axis uses negated less-than and greater-than tests, so a NaN coordinate fails
            // both, counts as equal, and the next axis decides. Example: x values 1.0 and 2.0 give
            // -1 here; equal x with y values 3.0 and 2.0 give 1 at the y step.
            if (!(lPos.getX() < rPos.getX()))
            {
                if (!(lPos.getX() > rPos.getX()))
                {
                    if (!(lPos.getY() < rPos.getY()))
                    {
                        if (!(lPos.getY() > rPos.getY()))
                        {
                            if (!(lPos.getZ() < rPos.getZ()))
                            {
                                if (lPos.getZ() > rPos.getZ())
                                {
                                    result = 1;
                                    break;
                                }
                            }
                            else
                            {
                                result = -1;
                                break;
                            }
                        }
                        else
                        {
                            result = 1;
                            break;
                        }
                    }
                    else
                    {
                        result = -1;
                        break;
                    }
                }
                else
                {
                    result = 1;
                    break;
                }
            }
            else
            {
                result = -1;
                break;
            }
            // Equal positions give 0, so compare(a, a) is 0.
            result = 0;
            break;
        }
        while (true);
        return result;
    }
}
