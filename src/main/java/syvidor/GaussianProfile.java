/*
 * Gaussian intensity profile exp(-5 r²). Exact values and inverse distances are computed through
 * MathUtil on each call, while integer intensities below distance 1 come from a 4096-entry table
 * filled once in the static block. The curve never reaches zero, so the value-zero distance is
 * infinite, yet the integer intensity is cut to 0 from distance 1 on.
 */
package syvidor;

public final class GaussianProfile extends IntensityProfile
{
    // Implementation.
    private static final short[] intensityTable = new short[4096];
    private static final float[] distanceTable = new float[256];

    /*========================================================================*
     *  Constructors.
     *========================================================================*/

    /**
    * Populates the lookup tables.
    */
    static
    {
        float distance;
    	short intensity;
    
        // Populate distance-intensity-table.
        for (int i = 0; i < 4096; i++)
        {
            distance = (i + 0.5F) / 4096;
            // Each entry samples the centre of its bucket scaled by 256; at i = 0 the distance is
            // 0.5/4096, so the product falls just below 256 and truncates to 255.
            intensity = (short)(256 * MathUtil.exp(-5.0F * distance * distance));
            assert intensity >= 0 && intensity <= 255 : intensity;
            intensityTable[i] = intensity;
        }

        // Populate theta-r-table.
        for (int i = 0; i < 256; i++)
        {
            // Inverse of the curve at each bucket centre value (i + 0.5)/256: distance =
            // sqrt(-ln(v)/5); -1 / 5.0F is float division, giving -0.2.
            distance = (float)Math.sqrt(-1 / 5.0F * MathUtil.ln((i + 0.5F) / 256));
            assert distance >= 0.0F : distance;
            distanceTable[i] = distance;
        }
    }

    /*========================================================================*
     *  Methods.
     *========================================================================*/

    @Override public final float getScale()  {return -1.0F;}

    @Override
    public final float getProfileValue(
        float distance)
    {
        assert distance >= 0.0F : distance;
        // Return value for distance.
        return (float)MathUtil.exp(-5.0F * distance * distance);
    }

    @Override
    public final float getDistanceForValue(
        float theta)
    {
        assert 0.0F <= theta && theta <= 1.0F : theta; 
        // Inverts getProfileValue, so theta = 1 gives distance 0.
        return (float)Math.sqrt(-1 / 5.0F * MathUtil.ln(theta));
    }

    @Override
    public final float getDistanceForValueZero()
    {
        // The Gaussian never reaches zero.
        return Float.POSITIVE_INFINITY;
    }

    @Override
    public final int getIntensity(
        float distance)
    {
        // Truncating 4096 * distance maps [0, 1) onto indices 0 to 4095, so the distance < 1 test
        // keeps the lookup in range; 0.5 reads entry 2048.
        assert distance >= 0.0F : distance;
        // No need for conversion.
        return distance < 1.0F ?
            intensityTable[(int)(4096 * distance)] :
            // Return all-zero value outside of profile's range.
            0;
    }
    
    @Override
    public final float getDistanceForIntensityZero()
    {
        // Fixed at 1 to match the table span rather than derived from getDistanceForValue; at 1
        // the curve is exp(-5), about 0.0067, which is 1 on the 0 to 255 scale.
        return 1.0F;
    }
}
