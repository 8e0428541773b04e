package syvidor;

/**
* An <code>IntensityProfile</code> returns a specific intensity value for a
* specified pixel distance from a point light source, or for a specified
* intensity a radial pixel distance from the source. It is essentially a
* radial intensity profile or function.
*/
public abstract class IntensityProfile
{
    /*========================================================================*
     *  Methods.
     *========================================================================*/

    @Override protected void finalize() throws Throwable {super.finalize();}

    /**
    * Returns the identification of this object for debugging purposes.
    *
    * @return This object's identification.
    */
    @Override
    public String toString()
    {
        // The debug text calls getDistanceForValueZero. For GaussianProfile this prints Infinity.
        StringBuilder id;
        (id = new StringBuilder(128)).append(getClass().getName());
        id.append(", s = ").append(getScale());
        id.append(", distanceForValueZero = ").append(getDistanceForValueZero());
        id.append(", distanceForIntensityZero = ").append(getDistanceForIntensityZero());
        return id.toString();
    }

    public abstract float getScale();

    /**
    * Returns the intensity for the specified pixel distance to a point light source,
    * where a value of &theta; = 1 corresponds to the maximum intensity, and a
    * value of &theta; = 0 corresponds to zero intensity.
    *
    * @param distance
    *    The pixel distance to a point light source. This must be a non-negative
    *    value.
    * @return
    *    The intensity at the specified pixel distance.
    */
    public abstract float getProfileValue(
        float distance);

    /**
    * Returns the distance from the origin for which the intensity function has value
    * &theta;.
    *
    * @param value
    *    The intensity value that is identified by a certain distance. This must be in
    *    the range [0.0, 1.0].
    * @return
    *    The distance at which the function's value is &theta;.
    */
    public abstract float getDistanceForValue(
        float value);

    /**
    * Returns the distance from the origin for which the intensity function takes on its
    * value of &theta; = 0. By default this is the value the
    * {@link #getDistanceForValue} method returns for &theta; = 0.
    *
    * @return
    *    The distance where the function's value becomes zero.
    */
    public float getDistanceForValueZero()
    {
        return getDistanceForValue(0.0F);
    }

    /**
    * Returns the intensity for the specified pixel distance to a point light source,
    * where a value of 255 corresponds to the maximum intensity, and a value of 0
    * corresponds zero intensity.<br>
    * Yields <code>(int)(256 * getProfileValue(distance))</code>, limited to 255, for
    * distances below {@link #getDistanceForIntensityZero}, and 0 otherwise.
    *
    * @param distance
    *    The pixel distance to a point light source. This must be a non-negative
    *    value.
    * @return
    *    The intensity at the specified pixel distance.
    */
    public int getIntensity(
        float distance)
    {
        assert distance >= 0.0F : distance;
        // At or beyond the zero-intensity distance the result is exactly 0, even though the
        // profile value may still be slightly positive there.
        if (distance < getDistanceForIntensityZero())
        {
            // Clamp to the 8-bit range.
            return Math.min(255, (int)(256 * getProfileValue(distance)));
        }
        else
        {
            return 0;
        }
    }

    /**
    * Returns the distance from the origin beyond which the integer intensity is zero.<br>
    * Evaluates the {@link #getDistanceForValue} method for
    * &theta; = 2<sup>-9</sup> = 0.001953125.
    *
    * @return
    *    The distance where the integer intensity becomes zero.
    */
    public float getDistanceForIntensityZero()
    {
        // Half of one intensity step: 0.5 / 256 = 2^-9. Below this value, (int)(256 * theta)
        // becomes 0.
        return getDistanceForValue(1.0F / 256.0F * (1.0F - 0.5F));
    }
}
