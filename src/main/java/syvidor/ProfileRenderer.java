package syvidor;

import java.awt.image.WritableRaster;

/**
 * Raster canvas that draws point sources through an intensity profile. The default profile is
 * TabulatedProfile with scale 0.5.
 */
public abstract class ProfileRenderer extends RasterCanvas
{
	// Implementation.
    private static final float[] SQRT_TABLE = new float[4096];
    IntensityProfile profile = new TabulatedProfile(0.5F);
    boolean dirty = false;
    /**
     * This is white with zero alpha, meaning fully transparent, when the raster is read as ARGB.
     */
    private int background = 0x00FFFFFF;
    boolean enabled = false;

    /*========================================================================*
     *  Constructors.
     *========================================================================*/

    /**
    * Allocates and populates the square-root lookup table.
    */
    static
    {
        for (int i = 0; i < SQRT_TABLE.length; i++)
        {
            SQRT_TABLE[i] = (float)Math.sqrt((i + 0.5F) / 4096);
        }
    }

    /**
    * Instantiates a new renderer and associates it with the specified raster buffer.
    * The renderer operates on the raster, thereby directly changing its content.
    *
    * @param raster
    *    The raster buffer to render on.
    */
    public ProfileRenderer(
        WritableRaster raster)
    {
        super(raster);
    }

    /*========================================================================*
     *  Methods.
     *========================================================================*/

    @Override public String toString()             {return getClass().getName();}

    public final int getIntensityIndex(
        float distanceToSource)
    {
        return profile.getIntensity(distanceToSource);
    }

    public void setProfile(
        IntensityProfile profile)
    {
        this.profile = profile;
    }

    /*========================================================================*
     *  Utilities.
     *========================================================================*/

    public static final float fastSqrt(
        float value)
    {
        try
        {
            // Small values use Math.sqrt, where the table's half-step offset would distort the
            // result most. Values of 1 or more index past the table and fall back to Math.sqrt
            // through the catch.
            return value < 0.001F ? (float)Math.sqrt(value) :
                SQRT_TABLE[(int)(4096 * value)];
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return (float)Math.sqrt(value);
        }
    }
}
