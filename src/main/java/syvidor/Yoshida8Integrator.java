/*
 * Integrates the relative motion of a body pair across dt with sixteen drifts and fifteen
 * inverse-cube kicks scaled by totalMass, arranged symmetrically around one central kick. It
 * records in correction how far the end position departs from straight-line travel at the initial
 * relative velocity, along with the velocity change. The method reads only the bodies' positions,
 * velocities and totalMass, and never writes to either body. All drift and kick factors are fixed
 * when the class loads.
 */
package syvidor;

/**
 * Eighth-order Yoshida drift-kick composition for a pair.
 */
public final class Yoshida8Integrator extends DissipativeInteraction {

    public Yoshida8Integrator() { }

    /**
     * Each call costs fifteen square roots. A dt of zero leaves the state untouched and yields an
     * all-zero correction.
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

        // Assertions are off by default, so normal runs do not check for coincident positions or
        // negative dt here; a zero rSq at any kick turns the result non-finite.
        assert bodyA != bodyB;
        assert dx != 0.0 || dy != 0.0 || dz != 0.0;
        assert dt >= 0.0;

        double initDX = dx, initDY = dy, initDZ = dz;
        double initDVX = dvx, initDVY = dvy, initDVZ = dvz;
        // Negating the mass-times-step product once makes each kick add weight*negMuDt*r/|r|^3, a
        // change directed against the separation r.
        double negMuDt = -totalMass * dt;

        // These scratch locals are shared by all fifteen stages; each kick reads rSq from the
        // position the preceding drift just produced.
        double f, rSq, kickScale;

        // Drift 0
        f = halfB * dt;
        // The opening drift uses half the first weight, about 0.3145*dt, and starts from the
        // unchanged relative position.
        double curX = dx + dvx * f;
        double curY = dy + dvy * f;
        double curZ = dz + dvz * f;

        // Kick 0
        rSq = curX * curX + curY * curY + curZ * curZ;
        // Velocity is updated from the drifted position, not the initial one, so every kick acts
        // at the pair's mid-step position.
        kickScale = weightB * negMuDt / (Math.sqrt(rSq) * rSq);
        double curVX = dvx + kickScale * curX;
        double curVY = dvy + kickScale * curY;
        double curVZ = dvz + kickScale * curZ;

        // Drift 1
        f = halfBC * dt;
        // From here on, each drift adds to the running position rather than restarting from dx.
        curX += curVX * f;
        curY += curVY * f;
        curZ += curVZ * f;

        // Kick 1
        rSq = curX * curX + curY * curY + curZ * curZ;
        kickScale = weightC * negMuDt / (Math.sqrt(rSq) * rSq);
        curVX += kickScale * curX;
        curVY += kickScale * curY;
        curVZ += kickScale * curZ;

        // Drift 2
        f = halfCD * dt;
        curX += curVX * f;
        curY += curVY * f;
        curZ += curVZ * f;

        // Kick 2
        rSq = curX * curX + curY * curY + curZ * curZ;
        kickScale = weightD * negMuDt / (Math.sqrt(rSq) * rSq);
        curVX += kickScale * curX;
        curVY += kickScale * curY;
        curVZ += kickScale * curZ;

        // Drift 3
        f = halfDE * dt;
        curX += curVX * f;
        curY += curVY * f;
        curZ += curVZ * f;

        // Kick 3
        rSq = curX * curX + curY * curY + curZ * curZ;
        // weightE, about 1.6634, is the largest of the paired weights.
        kickScale = weightE * negMuDt / (Math.sqrt(rSq) * rSq);
        curVX += kickScale * curX;
        curVY += kickScale * curY;
        curVZ += kickScale * curZ;

        // Drift 4
        f = halfEF * dt;
        curX += curVX * f;
        curY += curVY * f;
        curZ += curVZ * f;

        // Kick 4
        rSq = curX * curX + curY * curY + curZ * curZ;
        kickScale = weightF * negMuDt / (Math.sqrt(rSq) * rSq);
        curVX += kickScale * curX;
        curVY += kickScale * curY;
        curVZ += kickScale * curZ;

        // Drift 5
        f = halfFG * dt;
        // halfFG is about -1.6192, the largest backward drift in the sequence.
        curX += curVX * f;
        curY += curVY * f;
        curZ += curVZ * f;

        // Kick 5
        rSq = curX * curX + curY * curY + curZ * curZ;
        kickScale = weightG * negMuDt / (Math.sqrt(rSq) * rSq);
        curVX += kickScale * curX;
        curVY += kickScale * curY;
        curVZ += kickScale * curZ;

        // Drift 6
        f = halfGH * dt;
        curX += curVX * f;
        curY += curVY * f;
        curZ += curVZ * f;

        // Kick 6
        rSq = curX * curX + curY * curY + curZ * curZ;
        kickScale = weightH * negMuDt / (Math.sqrt(rSq) * rSq);
        curVX += kickScale * curX;
        curVY += kickScale * curY;
        curVZ += kickScale * curZ;

        // Drift 7
        f = halfHI * dt;
        // halfHI, about 0.9854, leads into the central kick.
        curX += curVX * f;
        curY += curVY * f;
        curZ += curVZ * f;

        // Kick 7 (central)
        rSq = curX * curX + curY * curY + curZ * curZ;
        // centerWeight, about 1.6590, is the only unpaired kick; the stages after it mirror those
        // before.
        kickScale = centerWeight * negMuDt / (Math.sqrt(rSq) * rSq);
        curVX += kickScale * curX;
        curVY += kickScale * curY;
        curVZ += kickScale * curZ;

        // Drift 8
        f = halfIJ * dt;
        curX += curVX * f;
        curY += curVY * f;
        curZ += curVZ * f;

        // Kick 8
        rSq = curX * curX + curY * curY + curZ * curZ;
        // weightJ equals weightH, so this kick repeats the strength of Kick 6 on the way out.
        kickScale = weightJ * negMuDt / (Math.sqrt(rSq) * rSq);
        curVX += kickScale * curX;
        curVY += kickScale * curY;
        curVZ += kickScale * curZ;

        // Drift 9
        f = halfJK * dt;
        curX += curVX * f;
        curY += curVY * f;
        curZ += curVZ * f;

        // Kick 9
        rSq = curX * curX + curY * curY + curZ * curZ;
        kickScale = weightK * negMuDt / (Math.sqrt(rSq) * rSq);
        curVX += kickScale * curX;
        curVY += kickScale * curY;
        curVZ += kickScale * curZ;

        // Drift 10
        f = halfKL * dt;
        curX += curVX * f;
        curY += curVY * f;
        curZ += curVZ * f;

        // Kick 10
        rSq = curX * curX + curY * curY + curZ * curZ;
        kickScale = weightL * negMuDt / (Math.sqrt(rSq) * rSq);
        curVX += kickScale * curX;
        curVY += kickScale * curY;
        curVZ += kickScale * curZ;

        // Drift 11
        f = halfLM * dt;
        curX += curVX * f;
        curY += curVY * f;
        curZ += curVZ * f;

        // Kick 11
        rSq = curX * curX + curY * curY + curZ * curZ;
        kickScale = weightM * negMuDt / (Math.sqrt(rSq) * rSq);
        curVX += kickScale * curX;
        curVY += kickScale * curY;
        curVZ += kickScale * curZ;

        // Drift 12
        f = halfMN * dt;
        curX += curVX * f;
        curY += curVY * f;
        curZ += curVZ * f;

        // Kick 12
        rSq = curX * curX + curY * curY + curZ * curZ;
        kickScale = weightN * negMuDt / (Math.sqrt(rSq) * rSq);
        curVX += kickScale * curX;
        curVY += kickScale * curY;
        curVZ += kickScale * curZ;

        // Drift 13
        f = halfNO * dt;
        curX += curVX * f;
        curY += curVY * f;
        curZ += curVZ * f;

        // Kick 13
        rSq = curX * curX + curY * curY + curZ * curZ;
        kickScale = weightO * negMuDt / (Math.sqrt(rSq) * rSq);
        curVX += kickScale * curX;
        curVY += kickScale * curY;
        curVZ += kickScale * curZ;

        // Drift 14
        f = halfOP * dt;
        curX += curVX * f;
        curY += curVY * f;
        curZ += curVZ * f;

        // Kick 14
        rSq = curX * curX + curY * curY + curZ * curZ;
        kickScale = weightP * negMuDt / (Math.sqrt(rSq) * rSq);
        curVX += kickScale * curX;
        curVY += kickScale * curY;
        curVZ += kickScale * curZ;

        // Drift 15 (final)
        f = halfP * dt;
        // The closing drift matches the opening one at 0.3145*dt, keeping the sequence symmetric.
        curX += curVX * f;
        curY += curVY * f;
        curZ += curVZ * f;

        // Deviation from free motion
        correction.posX = curX - (initDX + initDVX * dt);
        correction.posY = curY - (initDY + initDVY * dt);
        correction.posZ = curZ - (initDZ + initDVZ * dt);
        // The velocity deviation needs no dt term, because free motion keeps the starting relative
        // velocity.
        correction.velX = curVX - initDVX;
        correction.velY = curVY - initDVY;
        correction.velZ = curVZ - initDVZ;
    }

    /**
     * Listed from the innermost paired weight outward; weightB takes the last entry and weightH
     * the first.
     */
    private static final double[] coefficients =
        { +0.3117908124184270, -1.5594680382144700, -1.6789692825964000,
          +1.6633580996331500, -1.0645871478918300, +1.3693494641687100,
          +0.6290306502104330 };

    public static final double weightB    =  coefficients[6];
    public static final double weightC    =  coefficients[5];
    public static final double weightD    =  coefficients[4];
    public static final double weightE    =  coefficients[3];
    public static final double weightF    =  coefficients[2];
    public static final double weightG    =  coefficients[1];
    public static final double weightH    =  coefficients[0];
    /**
     * The seven paired weights sum to about -0.3295, so centerWeight is 1 + 0.6590 = 1.6590 and
     * all fifteen kick weights total 1.
     */
    public static final double centerWeight=  1.0 - 2.0 * (weightB + weightC + weightD + weightE + weightF + weightG + weightH);
    /**
     * The weights after the centre repeat the first seven in reverse, so weightP equals weightB.
     */
    public static final double weightJ    =  weightH;
    public static final double weightK    =  weightG;
    public static final double weightL    =  weightF;
    public static final double weightM    =  weightE;
    public static final double weightN    =  weightD;
    public static final double weightO    =  weightC;
    public static final double weightP    =  weightB;

    /**
     * Each drift factor is half the sum of the kick weights on either side, and the two outer
     * drifts take half of one weight. Their sum is therefore also 1, so the total drift covers dt.
     */
    public static final double halfB      =  0.5 * weightB;
    public static final double halfBC     =  0.5 * (weightB + weightC);
    public static final double halfCD     =  0.5 * (weightC + weightD);
    public static final double halfDE     =  0.5 * (weightD + weightE);
    public static final double halfEF     =  0.5 * (weightE + weightF);
    public static final double halfFG     =  0.5 * (weightF + weightG);
    public static final double halfGH     =  0.5 * (weightG + weightH);
    /**
     * halfHI and halfIJ are equal because weightJ equals weightH.
     */
    public static final double halfHI     =  0.5 * (weightH + centerWeight);
    public static final double halfIJ     =  0.5 * (centerWeight + weightJ);
    public static final double halfJK     =  0.5 * (weightJ + weightK);
    public static final double halfKL     =  0.5 * (weightK + weightL);
    public static final double halfLM     =  0.5 * (weightL + weightM);
    public static final double halfMN     =  0.5 * (weightM + weightN);
    public static final double halfNO     =  0.5 * (weightN + weightO);
    public static final double halfOP     =  0.5 * (weightO + weightP);
    public static final double halfP      =  0.5 * weightP;
}

// end of file
