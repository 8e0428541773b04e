/*
 * Couples a shape model with an orientation and links each body to a counterpart that points back
 * to it. The counterpart holds the same shape object but its own copy of the orientation, so shape
 * edits show in both bodies while time and rotation state stay per body. The accessors forward to
 * the orientation, and the position, velocity and rotation queries ask the shape model first and
 * then apply the orientation's axis rotation. copy() rebuilds the same pairing on fresh copies.
 */
package syvidor;

/**
 * Body with a shape and a rotation state, paired with a counterpart body that shares its shape.
 */
public final
class RotatingBody implements Cloneable {

    /**
     * Shape of the body.
     **/
    public GravityField2 shape;

    /**
     * Control rotation-related state of the body.
     **/
    public Orientation orientation;

    /**
     * Counterpart body sharing this body's shape; its own counterpart is this body.
     **/
    public RotatingBody counterpart;

    /**
     * Create a body from a shape, a rotation and an orbit.
     **/
    public
    RotatingBody (GravityField2 shape, Rotation orientation, AbstractOrbit path) {
        // Wraps the rotation and the orbit in a BodyState, which the private constructor takes as
        // the Orientation.
        this(shape, new BodyState(orientation, path));
    }

    /**
     * Create a body together with its counterpart.
     **/
    private
    RotatingBody (GravityField2 gravity, Orientation status) {

        this.shape = gravity;
        this.orientation = status;

        // counterpart is still null at this point, so copy() skips its counterpart branch and does
        // not recurse. The copy gets its own shape, and the next line swaps that back to the
        // shared one.
        this.counterpart = this.copy();
        this.counterpart.shape = gravity;

        this.counterpart.counterpart = this;
        // Checks that the two bodies point at each other, so following counterpart twice returns
        // to the start.
        if (!assertionsDisabled && this.counterpart.counterpart.counterpart != this.counterpart) {
            throw new AssertionError();
        }
        if (!assertionsDisabled && this.counterpart.counterpart.counterpart.counterpart != this.counterpart.counterpart) {
            throw new AssertionError();
        }
    }

    @Override
    protected final void finalize () throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString () {
        double pa;
        double dec;
        StringBuilder result;

        result = new StringBuilder();
        result.append("At time zero (1970 Jan 01, 00:00:00) : ");
        result.append("shape = ").append(this.shape);
        // Reads the orientation's current spin and node angles under the pole labels and converts
        // them from radians to degrees for display.
        pa = this.orientation.getSpinAngle();
        dec = this.orientation.getNodeAngle();
        result.append(", poleRightAscension = ").append(Math.toDegrees(pa)).append(" degrees");
        result.append(", poleDeclination = ").append(Math.toDegrees(dec)).append(" degrees");
        return result.toString();
    }

    public final
    RotatingBody copy () {

        RotatingBody dolly;
        Orientation status;

        try {
            dolly = (RotatingBody) super.clone();
            status = dolly.orientation;

            // super.clone() left every field shared, so shape and orientation are replaced by
            // copies and edits to the copy do not reach this body.
            dolly.shape = dolly.shape.copy();
            dolly.orientation = status.copy2();

            if (dolly.counterpart != null) {
                // Builds a fresh partner on the copied shape with a second orientation copy. That
                // constructor gives the partner a counterpart of its own, which the next line
                // replaces with dolly.
                dolly.counterpart = new RotatingBody(dolly.shape, dolly.orientation.copy2());
                dolly.counterpart.counterpart = dolly;

                if (!assertionsDisabled && dolly.counterpart.counterpart.counterpart != dolly.counterpart) {
                    throw new AssertionError();
                }
                if (!assertionsDisabled && dolly.counterpart.counterpart.counterpart.counterpart != dolly.counterpart.counterpart) {
                    throw new AssertionError();
                }
            }

            return dolly;
        } catch (CloneNotSupportedException notPossible) {
            throw new InternalError();
        }
    }

    public final
    double getEpoch () {
        return this.orientation.getTime();
    }

    public final
    ReadableVector getPoleAxis () {
        return this.orientation.getOrientation();
    }

    public final
    double getRotationOffset () {
        return this.orientation.getLongitude();
    }

    /**
     * These accessors read the current orientation object, so after copy() each body answers from
     * its own orientation copy.
     */
    public final
    double getPoleRightAscension () {
        return this.orientation.getSpinAngle();
    }

    public final
    double getPoleDeclination () {
        return this.orientation.getNodeAngle();
    }

    public final
    AxisRotation getPositionVector () {
        return this.orientation.getRotation();
    }

    public final
    AxisRotation getVelocityVector () {
        return this.orientation.getTransform();
    }

    public final
    double getSpinRate () {
        return this.orientation.getLatitude();
    }

    public final
    ReadableVector getFrameAxis () {
        return this.orientation.getFrameAxis();
    }

    public final
    AxisRotation getPoleVector () {
        return this.orientation.getPoleVector();
    }

    public final
    AxisRotation getAxisVector () {
        return this.orientation.getAxisVector();
    }

    /**
     * Only this body's orientation is moved. The counterpart keeps its own orientation copy and
     * its own time.
     */
    public final
    void setTime (double time) {
        this.orientation.setTime(time);
    }

    public final
    ClipRegion computeMatrixAt (Position time, ClipRegion result) {
        return computeQuaternionAt(time, result);
    }

    public final
    ClipRegion computeQuaternionAt (Position time, ClipRegion result) {
        this.shape.shape.rotationMatrix(time, result);
        // The local frame computed by the shape model is followed by the turn from body axes to
        // the model frame, as in positionAt.
        result.multiply(this.orientation.getAxisVector());
        return result;
    }

    public final
    MutableVector3 positionAt (Location time, MutableVector3 result) {
        // The shape model fills result first and the orientation's axis rotation is applied
        // afterwards, the same order used by velocityAt and computeQuaternionAt.
        this.shape.shape.toCartesian(time, result);
        result.transform(this.orientation.getAxisVector());
        return result;
    }

    public final
    Vector32 velocityAt (Location time, Vector32 result) {
        // The spin rate passed to the shape model is the orientation's getLatitude value, read
        // through getSpinRate.
        this.shape.shape.computeDirection(time, this.getSpinRate(), result);
        result.transform(this.orientation.getAxisVector());
        return result;
    }

    @Override
    public final
    Object clone () {
        return this.copy();
    }

    /**
     * True when assertions are off for this class, which skips the pairing checks in the
     * constructor and in copy().
     */
    private static boolean assertionsDisabled = !RotatingBody.class.desiredAssertionStatus();
}
