/*
 * Advances the relative separation and relative velocity of two bodies over dt through four drifts
 * interleaved with three inverse-cube kicks scaled by totalMass. It then writes into correction
 * the position offset from straight-line travel at the initial relative velocity, and the net
 * velocity change. The bodies are only read; correction is the sole output.
 */
package syvidor;

/**
 * Fourth-order Forest-Ruth drift-kick composition for a pair.
 * Stores how far the result departs from straight-line motion over dt.
 */
public final class ForestRuthIntegrator extends DissipativeInteraction {

    public ForestRuthIntegrator() { }

    /**
     * With dt of zero every drift factor and kick vanishes, so the state stays at its start and
     * all six correction values come out zero.
     */
    @Override
    protected final void computeCorrection(Body3 bodyA, Body3 bodyB, double dt) {
        double totalMass = totalMass(bodyA, bodyB);

        double dx = bodyB.posX - bodyA.posX;
        double dy = bodyB.posY - bodyA.posY;
        double dz = bodyB.posZ - bodyA.posZ;
        double dvx = bodyB.velX - bodyA.velX;
        double dvy = bodyB.velY - bodyA.velY;
        double dvz = bodyB.velZ - bodyA.velZ;

        // These checks run only when assertions are enabled; otherwise a zero separation at a kick
        // makes kickScale non-finite and spreads NaN into correction.
        assert bodyA != bodyB;
        assert dx != 0.0 || dy != 0.0 || dz != 0.0;
        assert dt >= 0.0;

        double initDX = dx, initDY = dy, initDZ = dz;
        double initDVX = dvx, initDVY = dvy, initDVZ = dvz;
        // Folding -totalMass*dt in once lets each kick add weight*negMuDt*r/|r|^3 to the velocity,
        // a change directed against the separation r.
        double negMuDt = -totalMass * dt;

        // Stage 1: drift
        double f = firstDriftFactor * dt;
        double curX = dx + dvx * f;
        double curY = dy + dvy * f;
        double curZ = dz + dvz * f;

        // Stage 1: kick
        double rSq1 = curX * curX + curY * curY + curZ * curZ;
        double kickScale1 = jumpWeight * negMuDt / (Math.sqrt(rSq1) * rSq1);
        double curVX = dvx + kickScale1 * curX;
        double curVY = dvy + kickScale1 * curY;
        double curVZ = dvz + kickScale1 * curZ;

        // Stage 2: drift
        f = firstKickFactor * dt;
        curX += curVX * f;
        curY += curVY * f;
        curZ += curVZ * f;

        // Stage 2: kick
        double rSq2 = curX * curX + curY * curY + curZ * curZ;
        double kickScale2 = centralWeight * negMuDt / (Math.sqrt(rSq2) * rSq2);
        curVX += kickScale2 * curX;
        curVY += kickScale2 * curY;
        curVZ += kickScale2 * curZ;

        // Stage 3: drift
        f = secondKickFactor * dt;
        curX += curVX * f;
        curY += curVY * f;
        curZ += curVZ * f;

        // Stage 3: kick
        double rSq3 = curX * curX + curY * curY + curZ * curZ;
        double kickScale3 = outerWeight * negMuDt / (Math.sqrt(rSq3) * rSq3);
        curVX += kickScale3 * curX;
        curVY += kickScale3 * curY;
        curVZ += kickScale3 * curZ;

        // Stage 4: final drift
        f = finalDriftFactor * dt;
        curX += curVX * f;
        curY += curVY * f;
        curZ += curVZ * f;

        // Deviation from free motion
        correction.posX = curX - (initDX + initDVX * dt);
        correction.posY = curY - (initDY + initDVY * dt);
        correction.posZ = curZ - (initDZ + initDVZ * dt);
        correction.velX = curVX - initDVX;
        correction.velY = curVY - initDVY;
        correction.velZ = curVZ - initDVZ;
    }

    /**
     * jumpWeight is 1/(2 - cbrt 2), about 1.3512, so centralWeight is about -1.7024 and the three
     * kick weights sum to 1, one full dt of kicks.
     */
    public static final double jumpWeight       =  1.0 / (2.0 - MathUtil.cbrt(2.0));
    public static final double centralWeight    =  1.0 - 2.0 * jumpWeight;
    public static final double outerWeight      =  jumpWeight;
    /**
     * The drift factors come out near 0.6756, -0.1756, -0.1756 and 0.6756; they also sum to 1, so
     * total drift spans dt, with the middle two drifts running backward.
     */
    public static final double firstDriftFactor =  0.50 * jumpWeight;
    public static final double firstKickFactor  =  0.50 * (jumpWeight + centralWeight);
    public static final double secondKickFactor =  0.50 * (centralWeight + outerWeight);
    public static final double finalDriftFactor =  0.50 * outerWeight;
}

// end of file
