package syvidor;

/**
 * Scaled intensity profile that uses MathUtil.pow on the distance normalised by maxDistance.
 * Its integer intensities come from a table with 4096 entries per unit of distance.
 */
public final class TabulatedProfile extends IntensityProfile
{
    // Implementation.
    private short[] intensityTable; // of size = 4096 * maxDistance + 1
    private float[] distanceTable;
    private float scale,
                  inverseScale,
                  maxDistance,
                  inverseMaxDistance;
    private float zeroDistance;

    /*========================================================================*
     *  Constructors.
     *========================================================================*/

    /**
    * Allocates and populates the lookup tables.
    *
    * @param s
    *   The profile's scaling factor; must be positive.
    */
    public TabulatedProfile(
        float s)
    {
        assert s > 0.0 : s;

        // Initialise fields.
        scale = s;
        inverseScale = 1.0F / s;
        // This is the distance at which the profile ends. For example, s = 0.5 gives sqrt(2.5 /
        // 2.5) = 1.
        maxDistance = (float)Math.sqrt((s + 2.0) / (5.0 * s));
        inverseMaxDistance = 1.0F / maxDistance;
        // This must run after maxDistance and inverseScale are set, because the inherited method
        // calls getDistanceForValue, which uses them.
        zeroDistance = super.getDistanceForIntensityZero();

        // Populate r-theta-table.
        intensityTable = new short[(int)(4096 * maxDistance) + 1];
        for (int i = 0; i < intensityTable.length; i++)
        {
            // Each table entry samples the profile at the centre of its 1/4096 interval.
            short value = (short)(256 * (1.0 - MathUtil.pow(
                (i + 0.5F) / 4096 * inverseMaxDistance, s)));

            // Saturate just in case.
            if (value < 0)
            {
                value = 0;
            }
            if (value > 255)
            {
                value = 255;
            }
            assert value >= 0 && value <= 255 : value;
            intensityTable[i] = value;
        }

        // Populate theta-r-table.
        distanceTable = new float[256];
        for (int i = 0; i < 256; i++)
        {
            float distance = (float)(maxDistance * MathUtil.pow(
                1.0F - (i + 0.5F) / 256, 1 / s));
            assert distance >= 0.0F : distance;
            distanceTable[i] = distance;
        }
    }

    /*========================================================================*
     *  Methods.
     *========================================================================*/

    @Override public final float getScale()  {return scale;}

    @Override
    public final float getProfileValue(
        float distance)
    {
        assert distance >= 0.0F : distance;
        return distance <= maxDistance ?
            1.0F - (float)MathUtil.pow(distance * inverseMaxDistance, scale) :
            // Return all-zero value outside of emitter's range.
            0.0F;
    }

    @Override
    public final float getDistanceForValue(
        float theta)
    {
        assert 0.0F <= theta && theta <= 1.0F : theta; 
        return (float)(maxDistance * MathUtil.pow(1.0F - theta, inverseScale));
    }

    @Override
    public final float getDistanceForValueZero()
    {
        return maxDistance;
    }

    @Override
    public final int getIntensity(
        float distance)
    {
        assert distance >= 0.0F : distance;
        // No need for conversion.
        return distance < zeroDistance ?
            intensityTable[(int)(4096 * distance)] :
            // Return all-zero value outside of profile's range.
            0;
    }

    @Override
    public final float getDistanceForIntensityZero()
    {
        return zeroDistance;
    }
}
