/*
 * Rewrites five degree-2 entries of the third body's normalized gravity field from two traceless
 * tensors plus fixed principal moments. propagate saves all three bodies, applies two gravity half
 * steps of a fixed signed length, copies the second and third bodies' positions, and restores the
 * saved states. The separation between those positions, rotated into the body frame, yields a
 * tidal tensor scaled by 1/r^5. A second tensor comes from the rotating body's frame axis one step
 * before dt, and the sum is divided down into coefficients.
 */
package syvidor;

/**
 * Recomputes the degree-2 field coefficients of the third body from the
 * tidal term raised by the second body and from the third body's own
 * rotational term.
 */
public final class ThreeBodyPropagator implements Propagator {

    public ThreeBodyPropagator() {
        integrator = new KeplerPairInteraction();
        kickHelper = new Forces();
        accelerationVec = new Vector32();
        scratchVec = new Vector32();
    }

    @Override
    protected final void finalize() throws Throwable { super.finalize(); }

    @Override
    public final String toString() { return this.getClass().getName(); }

    @Override
    public final void propagate(Body2 centralA, Body2 centralB, Body2 moon,
                                double dt, boolean doOverlap) {
        RotatingBody rotBody = moon.orbit;
        rotBody.setTime(dt);

        // doOverlap only picks the sign of the fixed trial step: forward when true, backward when
        // false.
        double step = doOverlap ? 17925.533524584447 : -17925.533524584447;
        // Saving before the trial step pairs with the restoreState calls below, so the copied
        // positions are all that the rest of the method takes from that step.
        centralA.saveState();
        centralB.saveState();
        moon.saveState();

        // advance by two half steps, read positions, then roll back
        kickHelper.applyGravity(centralA, centralB, moon, step * 0.5);
        kickHelper.applyGravity(centralA, centralB, moon, step * 0.5);

        double mX = centralB.posX;
        double mY = centralB.posY;
        double mZ = centralB.posZ;
        double aX = moon.posX;
        double aY = moon.posY;
        double aZ = moon.posZ;

        centralA.restoreState();
        centralB.restoreState();
        moon.restoreState();

        // vector from the third body to the second
        accelerationVec.set(mX, mY, mZ);
        accelerationVec.subtract(aX, aY, aZ);

        // Rotates the separation into the body frame by the pole vector and then by a
        // preset table.
        accelerationVec.transform(rotBody.getPoleVector());
        accelerationVec.transform(OrbitPresets.combinedTable);

        double rX = accelerationVec.x;
        double rY = accelerationVec.y;
        double rZ = accelerationVec.z;

        // distance squared
        double rOmegaPrec = rX * rX + rY * rY + rZ * rZ;
        // rOmegaPrec is r squared, so rOmegaPSq * sqrt(rOmegaPrec) in j2Scale is r to the fifth; a
        // zero separation makes the scale non-finite.
        double rOmegaPSq = rOmegaPrec * rOmegaPrec;

        // traceless tidal tensor
        double trace = rOmegaPrec * (1.0/3.0);
        // Subtracting a third of r squared from each diagonal entry makes the tensor traceless:
        // the three diagonals sum to r^2 - r^2 = 0.
        double j2XX = rX * rX - trace;
        double j2XZ = rX * rZ;
        double j2XY = rX * rY;
        double j2YY = rY * rY - trace;
        double j2YZ = rY * rZ;
        double j2ZZ = rZ * rZ - trace;

        double j2Scale = 0.024059 * m_ratio * 1.585801632369117E31 / (rOmegaPSq * Math.sqrt(rOmegaPrec));

        j2XX *= j2Scale;
        j2XZ *= j2Scale;
        j2XY *= j2Scale;
        j2YY *= j2Scale;
        j2YZ *= j2Scale;
        double j2ZZ2 = j2ZZ * j2Scale;

        // principal moments minus the tidal part
        double mqXX = momentA - j2XX;
        double mqXZ = 0.0 - j2XZ;
        double mqXY = 0.0 - j2XY;
        double mqYY = momentB - j2YY;
        double mqYZ = 0.0 - j2YZ;
        double mqZZ = momentC - j2ZZ2;

        // rotational term, axis taken one step earlier
        rotBody.setTime(dt - 17925.533524584447);
        scratchVec.copyFrom(rotBody.getFrameAxis());
        // The time goes back to dt before the pole vector is read, so the earlier-time axis is
        // rotated by the frame at dt.
        rotBody.setTime(dt);
        scratchVec.transform(rotBody.getPoleVector());
        scratchVec.transform(OrbitPresets.combinedTable);

        double sX = scratchVec.x;
        double sY = scratchVec.y;
        double sZ = scratchVec.z;

        double sOmegaRadialSq = sX * sX + sY * sY + sZ * sZ;
        double sOmegaSq = epsilon * epsilon;

        // Including sOmegaSq in trace2 and subtracting it again from spinZZ keeps this tensor
        // traceless too: the diagonals sum to s^2 - (s^2 - e^2) - e^2 = 0.
        double trace2 = (1.0/3.0) * (sOmegaRadialSq - sOmegaSq);
        double spinXX = sX * sX - trace2;
        double spinXY = sX * sY;
        double spinXZ = sX * sZ;
        double spinYY = sY * sY - trace2;
        double spinYZ = sY * sZ;
        double spinZZ = sZ * sZ - trace2 - sOmegaSq;

        spinXX *= 1.9059442121470657e39;
        spinXZ *= 1.9059442121470657e39;
        spinXY *= 1.9059442121470657e39;
        spinYY *= 1.9059442121470657e39;
        spinYZ *= 1.9059442121470657e39;
        spinZZ *= 1.9059442121470657e39;

        mqXX += spinXX;
        mqXZ += spinXZ;
        mqXY += spinXY;
        mqYY += spinYY;
        mqYZ += spinYZ;
        mqZZ += spinZZ;

        // Each coefficient divides by the same unitScale * 3.020644E12 product. The zonal term is
        // ZZ minus the mean of XX and YY, and the order-2 cosine term is a quarter of YY minus XX.
        double eigenMax = (mqZZ - 0.5 * (mqXX + mqYY)) / (unitScale * 3.020644E12);
        double jm = -mqXZ / (unitScale * 3.020644E12);
        double jw = (mqYY - mqXX) / (4.0 * unitScale * 3.020644E12);
        double jn = -mqYZ / (unitScale * 3.020644E12);
        double qm = -mqXY / (2.0 * unitScale * 3.020644E12);
        // These writes go into the field object held by rotBody.shape, replacing its degree-2
        // values in place.
        GravityField normalized = rotBody.shape.normalized;
        // degree-2 zonal term
        normalized.zonalCoefficients[2] = eigenMax;
        // degree-2 cosine terms
        normalized.cosCoefficients[2][1] = jm;
        normalized.cosCoefficients[2][2] = jw;
        // degree-2 sine terms
        normalized.sinCoefficients[2][1] = jn;
        normalized.sinCoefficients[2][2] = qm;
    }

    private PairInteraction integrator;

    private Forces kickHelper;

    private Vector32 accelerationVec;

    private Vector32 scratchVec;


    private static final double unitScale = 1.093189450742374e-11 * MathUtil2.toInternalLength(1.495978707E11) / MathUtil2.toInternalTime(86400.0) / 6.6725985e-11;
    private static final double m_ratio = 81.30056907419062 * unitScale;
    private static final double epsilon = Constants.scaleFactors[1];
    private static final double momentScale = 2.0 * unitScale * 3.020644E12 * 0.0002032156846495257 / 0.0010344525137962915;
    /**
     * The three moments differ only by their multipliers on momentScale; with no tidal or spin
     * part, eigenMax reduces to momentC minus the mean of momentA and momentB over the divisor.
     */
    private static final double momentA = momentScale * 0.9999998562958069;
    private static final double momentB = momentScale * 1.000227732878413;
    private static final double momentC = momentScale * 1.0006310208440081;

    private double minX = Double.POSITIVE_INFINITY;

    private double maxX = Double.NEGATIVE_INFINITY;

    private double minY = Double.POSITIVE_INFINITY;

    private double maxY = Double.NEGATIVE_INFINITY;

}

// end of file
