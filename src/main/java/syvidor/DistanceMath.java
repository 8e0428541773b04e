/*
 * Scales a magnitude factor, compresses it logarithmically past a threshold, adds it to the
 * squared physical distance and returns the square root; magnitude is the case with zero physical
 * distance.
 */
package syvidor;

public final class DistanceMath
{
    // Constants.
    private static final double magnitudeScale = 1.909859317102744;
    private static final double logarithmScale = 1.3591409142295225;

    /*========================================================================*
     *  Methods.
     *========================================================================*/
    public static final double magnitude(double magnitudeFactor)                         {return combinedDistance(0.0, magnitudeFactor);}
    public static final double combinedDistance(double physicalDistance, double magnitudeFactor)
    {
        double visualDistance = 0;

        // Large values are compressed logarithmically.
        if ((visualDistance = magnitudeFactor * magnitudeScale) > 7.3890560989306495)
        {
            double arg;
            // Past the threshold the scaled value becomes the square of logarithmScale times its
            // logarithm, so it grows far slower than linearly.
            visualDistance = (arg = logarithmScale * MathUtil.ln(visualDistance)) * arg;
        }

        // visualDistance is added as it stands, unsquared; a factor of 0 with physical distance 3
        // yields 3.
        return Math.sqrt(physicalDistance * physicalDistance + visualDistance);
    }
}
