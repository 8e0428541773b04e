/*
 * Advances two bodies' relative separation and velocity over dt by eight drifts around seven
 * inverse-cube kicks scaled by totalMass, with weights mirrored about a central kick. It then
 * stores in correction the position offset from straight-line motion at the starting relative
 * velocity, and the net velocity change. The bodies are only read, and correction is overwritten
 * on each call.
 */
package syvidor;

/**
 * Sixth-order Yoshida drift-kick composition for a pair.
 */
public final class Yoshida6Integrator extends DissipativeInteraction {

    public Yoshida6Integrator() { }

    /**
     * All arithmetic stays in local doubles. With dt zero every drift and kick vanishes, and the
     * six correction values come out zero.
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

        // These are checked only when assertions are enabled; otherwise coincident bodies reaching
        // a kick produce a non-finite kickScale and NaN output.
        assert bodyA != bodyB;
        assert dx != 0.0 || dy != 0.0 || dz != 0.0;
        assert dt >= 0.0;

        // The starting values are kept so the final step can subtract unforced travel, initD +
        // initDV*dt.
        double initDX = dx, initDY = dy, initDZ = dz;
        double initDVX = dvx, initDVY = dvy, initDVZ = dvz;
        double negMuDt = -totalMass * dt;

        // One set of scratch locals is reused by every stage. Each kick recomputes rSq from the
        // position just drifted to, so the stages must run in this order.
        double f, rSq, kickScale;

        // Drift 0
        f = halfB * dt;
        double curX = dx + dvx * f;
        double curY = dy + dvy * f;
        double curZ = dz + dvz * f;

        // Kick 0
        rSq = curX * curX + curY * curY + curZ * curZ;
        kickScale = weightB * negMuDt / (Math.sqrt(rSq) * rSq);
        double curVX = dvx + kickScale * curX;
        double curVY = dvy + kickScale * curY;
        double curVZ = dvz + kickScale * curZ;

        // Drift 1
        f = halfBC * dt;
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
        // The central kick is the only one whose weight has no mirrored partner, about 1.3152.
        kickScale = centerWeight * negMuDt / (Math.sqrt(rSq) * rSq);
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

        // Drift 7 (final)
        f = halfH * dt;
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
     * Stored innermost first; the assignments below read the array backward, so weightB is the
     * outermost kick weight.
     */
    private static final double[] coefficients =
        { -1.17767998417887, +0.235573213359357, +0.78451361047756 };

    public static final double weightB    =  coefficients[2];
    public static final double weightC    =  coefficients[1];
    public static final double weightD    =  coefficients[0];
    /**
     * The three paired weights sum to about -0.1576, so centerWeight is 1 + 0.3152 = 1.3152 and
     * all seven kick weights total 1.
     */
    public static final double centerWeight=  1.0 - 2.0 * (weightB + weightC + weightD);
    public static final double weightF    =  weightD;
    public static final double weightG    =  weightC;
    public static final double weightH    =  weightB;

    /**
     * Each drift is half the sum of its two neighbouring kick weights: halfB 0.3923, halfBC
     * 0.5100, halfCD -0.4711, halfDE 0.0688, mirrored after the centre. The drifts therefore also
     * sum to 1, and halfCD runs backward.
     */
    public static final double halfB      =  0.5 * weightB;
    public static final double halfBC     =  0.5 * (weightB + weightC);
    public static final double halfCD     =  0.5 * (weightC + weightD);
    public static final double halfDE     =  0.5 * (weightD + centerWeight);
    public static final double halfEF     =  0.5 * (centerWeight + weightF);
    public static final double halfFG     =  0.5 * (weightF + weightG);
    public static final double halfGH     =  0.5 * (weightG + weightH);
    public static final double halfH      =  0.5 * weightH;
}

// end of file
