package syvidor;

/**
 * Interface to control rotation-related state of objects like <code>RotatingBody</code>.
 */
public
interface Orientation extends Rotation, Orbit2 {

    /**
     * Return a copy which doesn't share data with this one.
     **/
    Orientation copy2 ();

    @Override
    String getName ();

    double getTime ();

    ReadableVector getFrameAxis ();

    AxisRotation getPoleVector ();

    AxisRotation getAxisVector ();

    @Override
    void setTime (double time);

    @Override
    default
    Rotation asBase () {
        // The base rotation and the orbit copy are both the independent copy from copy2.
        return copy2();
    }

    @Override
    default
    Orbit2 copy () {
        return copy2();
    }
}
