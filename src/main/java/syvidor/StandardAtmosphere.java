package syvidor;

/*
** StandardAtmosphere -- a simple standard atmosphere model.
*/
public final class StandardAtmosphere
{
    // shared instance
    public static final StandardAtmosphere INSTANCE =
        new StandardAtmosphere();
    
    // default constructor made private
    private StandardAtmosphere()
    {
    }
    
    /**
     * Called by garbage collector on an object when garbage collection
     * determines that there are no more references to the object.
     *
     * @exception       Throwable The <code>Exception</code> raised by this
     *                  method.
     */
    @Override
    protected final void finalize() throws Throwable
    {
        // This only calls the superclass finalizer and adds no cleanup of its own.
        super.finalize();
    }
    
    /*
     * Returns the String representation of this object.
     *
     * Ensures:
     *  result == getClass().getName()  // a nonempty String  
     */
    @Override
    public final String toString()
    {
        return this.getClass().getName();
    }
    
    /*
     * Returns the temperature (deg K) at the specified altitude (m).
     *
     *         {  288.19 - 0.0065*max(alt, -10 km)     if alt < 11 km
     * result =< 216.69                                if 11 <= alt < 25 km
     *         {  141.94 + 0.00299*alt                 if alt >= 25 km
     *
     */
    public static double temperatureAt(double altitude)
    {
        // Below -10 km the altitude is clamped, so the temperature never rises above 288.19 + 65 =
        // 353.19 K.
        if (altitude < 11000.0)
        {
            // troposphere
            return 288.19 - 0.0065 * (altitude < -10000.0 ? -10000.0 :
                altitude);
        }
        else if (altitude < 25000.0)
        {
            // lower stratosphere
            return 216.69;
        }
        else
        {
            // upper stratosphere
            return 141.94 + 0.00299 * altitude;
        }
    }
    
    /*
     * Returns the pressure (N/m*m) at the specified altitude (m).
     *
     *        {  101290 * (temperatureAt(alt) / 288.08)^5.256  if alt < 11 km
     * result={  22650 * e^(1.73 - 0.000157 * alt)             if 11 <= alt < 25 km
     *        {  2488 * (temperatureAt(alt) / 216.6)^-11.388   if alt >= 25 km
     *
     */
    public static double pressureAt(double altitude)
    {
        // The branch limits match temperatureAt, so each pressure formula uses the temperature
        // from its own layer. Example: at 0 m, 101290 * (288.19/288.08)^5.256 ≈ 101490.
        if (altitude < 11000.0)
        {
            return 101290.0 * MathUtil.pow(
                temperatureAt(altitude) / 288.08, 5.256);
        }
        else if (altitude < 25000.0)
        {
            // Example: at 11 km, 22650 * e^(1.73 - 1.727) ≈ 22718. Because of the rounded
            // constants, the value does not exactly match the tropospheric branch at 11 km.
            return 22650.0 * MathUtil.exp(1.73 - 0.000157 * altitude);
        }
        else
        {
            return 2488.0 * MathUtil.pow(temperatureAt(altitude) / 216.6,
                -11.388);
        }
    }
}
