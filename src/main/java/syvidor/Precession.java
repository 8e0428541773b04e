package syvidor;

/**
 * Precession and nutation calculator for a pole direction. The base angle and the obliquity are cubic polynomials in
 * time; a nutation term driven by the base angle is applied to both.
 */
public final
class Precession implements Cloneable {

    /**
     * Constant term of the base angle.
     **/
    private static final double baseAngle = MathUtil2.dms(125, 2, 40.28);

    /**
     * Linear term of the base angle per century.
     **/
    private static final double linearRate = -MathUtil2.dms(1934, 8, 10.539);

    /**
     * Quadratic term of the base angle.
     **/
    private static final double quadraticRate = MathUtil2.dms(0, 0, 7.455);

    /**
     * Cubic term of the base angle.
     **/
    private static final double cubicRate = MathUtil2.dms(0, 0, 0.008);

    /**
     * Obliquity at the epoch.
     **/
    private static final double obliquityEpoch = MathUtil2.dms(0, 0, 84381.448);

    /**
     * Linear term of the obliquity per century.
     **/
    private static final double obliquityRate = -MathUtil2.dms(0, 0, 46.815);

    /**
     * Quadratic term of the obliquity.
     **/
    private static final double obliquityQuadraticRate = -MathUtil2.dms(0, 0, 0.00059);

    /**
     * Cubic term of the obliquity.
     **/
    private static final double obliquityCubicRate = MathUtil2.dms(0, 0, 0.001813);

    /**
     * Amplitude of the nutation offset.
     **/
    private static final double nutationAmplitude = MathUtil2.dms(0, 0, -17.1996);

    /**
     * Amplitude of the nutation term added to the obliquity.
     **/
    private static final double nutationSecondary = MathUtil2.dms(0, 0, 9.2025);

    private Vector32 vector = new Vector32();


    @Override
    protected
    final void finalize () throws Throwable {
        super.finalize();
    }

    @Override
    public final
    String toString () {
        return this.getClass().getName();
    }

    public final
    Precession copy () {

        Precession dolly;

        try {
            dolly = (Precession) super.clone();
            // The scratch vector is replaced in the copy so the two instances never share it.
            dolly.vector = new Vector32(dolly.vector);
            return dolly;
        } catch (CloneNotSupportedException quiteUnlikely) {
            throw new InternalError();
        }
    }

    /**
     * Computes the precessed and nutated pole direction.
     *
     * @param updateTimestamp Year to evaluate; its offset from 2000 in centuries is clamped to [-2000, 2000].
     * @param result          Output vector.
     * @return The output vector.
     */
    public static
    Vector32 computePrecession (double updateTimestamp, Vector32 result) {

        double currentBaseAngle;
        double currentObliquity;
        double t;
        double nutationOffset;
        double nutationX;
        double nutationZ;
        double x, y, z;

        // The time is in centuries from 2000; for example 2100 gives t = 1, and t is clamped to
        // plus or minus 2000 centuries.
        t = MathUtil2.clamp(-2000d, 0.01d * (updateTimestamp - 2000d), 2000d);
        currentBaseAngle = baseAngle + linearRate * t + quadraticRate * t * t + cubicRate * t * t * t;
        currentObliquity = obliquityEpoch + obliquityRate * t + obliquityQuadraticRate * t * t + obliquityCubicRate * t * t * t;
        nutationOffset = nutationAmplitude * MathUtil.sin(currentBaseAngle);
        // The cosine and sine of the obliquity are taken before the nutation term is added to it.
        nutationX = MathUtil.cos(currentObliquity);
        nutationZ = MathUtil.sin(currentObliquity);
        currentObliquity += nutationSecondary * MathUtil.cos(currentBaseAngle);

        x = MathUtil.sin(nutationOffset) * MathUtil.sin(currentObliquity);
        y = MathUtil.cos(nutationOffset) * MathUtil.sin(currentObliquity) * nutationX - MathUtil.cos(currentObliquity) * nutationZ;
        z = MathUtil.cos(nutationOffset) * MathUtil.sin(currentObliquity) * nutationZ + MathUtil.cos(currentObliquity) * nutationX;
        result.set(x, y, z);
        return result;
    }

    @Override
    public final
    Object clone () {
        return this.copy();
    }
}
