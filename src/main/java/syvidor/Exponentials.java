/*
 * Helpers for the relation meanAnomaly(u, e) = u − e·sinh(u), where every method asserts that e is
 * finite and at most −1. trueToEccentric and eccentricToTrue convert between an angle and u.
 * solveKepler inverts meanAnomaly in three stages: Newton steps, then a doubling search for a
 * bracketing interval, then bisection.
 */
package syvidor;

public class Exponentials extends Functions {
    private Exponentials() {
    }

    /**
     * For h in (−∞, −1] the result lies in (0, 1]; for example, h = −2 gives 0.5.
     */
    public static final double negativeReciprocal(double h) {
        assert Double.NEGATIVE_INFINITY < h && h <= -1.0 : h;
        return -1.0 / h;
    }

    public static final double acosNegReciprocal(double h) {
        assert Double.NEGATIVE_INFINITY < h && h <= -1.0 : h;
        return MathUtil.acos(negativeReciprocal(h));
    }

    /**
     * ma must already lie in [−π, π], and both bounds of the test are exclusive.
     */
    public static final boolean isInRange(double ma, double e) {
        assert -Math.PI <= ma && ma <= Math.PI : ma;
        assert Double.NEGATIVE_INFINITY < e && e <= -1.0 : e;

        double boundary = acosNegReciprocal(e);

        return -boundary < ma && ma < boundary;
    }

    /**
     * For e ≤ −1 the square-root argument −(e+1)/(1−e) lies in [0, 1); at e = −1 it is zero.
     */
    public static final double trueToEccentric(double ta, double e) {
        assert Double.NEGATIVE_INFINITY < ta && ta < Double.POSITIVE_INFINITY : ta;
        assert Double.NEGATIVE_INFINITY < e && e <= -1.0 : e;

        return 2 * MathUtil.atanh(Math.sqrt(-(e + 1.0) / (1.0 - e)) * MathUtil.tan(0.5 * ta));
     }


    /**
     * Undoes trueToEccentric: −(1−e)/(e+1) is the reciprocal of that method's square-root
     * argument, and tanh and atan take the place of tan and atanh.
     */
    public static final double eccentricToTrue(double u, double e) {
        assert isInRange(u, e) : u;
        assert Double.NEGATIVE_INFINITY < e && e <= -1.0 : e;

        return 2 * MathUtil.atan(Math.sqrt(-(1.0 - e) / (e + 1.0)) * MathUtil.tanh(0.5 * u));
    }


    /**
     * With e ≤ −1 the derivative 1 − e·cosh(u) is at least 2, so this value strictly increases
     * with u; solveKepler's bracketing and bisection rely on that.
     */
    public static final double meanAnomaly(double u, double e) {
        assert Double.NEGATIVE_INFINITY < u && u < Double.POSITIVE_INFINITY : u;
        assert Double.NEGATIVE_INFINITY < e && e <= -1.0 : e;

        return u - e * MathUtil.sinh(u);
    }


    public static final double solveKepler(double ma, double e) {
        assert Double.NEGATIVE_INFINITY < ma && ma < Double.POSITIVE_INFINITY : ma;
        assert Double.NEGATIVE_INFINITY < e && e <= -1.0 : e;

        boolean negative = false;

        // Solve for a non-negative mean anomaly; the sign is restored at the end:
        if (ma < 0.0) {
            negative = true;
            ma = -ma;
        }

        double e0 = e;
        double ma0 = ma;

        assert Double.NEGATIVE_INFINITY < ma0 && ma0 < Double.POSITIVE_INFINITY : ma0;
        assert Double.NEGATIVE_INFINITY < e0 && e0 <= -1.0 : e0;

        // The guess is non-negative because ma ≥ 0 and e < 0 here. For example, ma = 1 and e = −1
        // give 0.5, while ma = 0 gives 0, which skips the solving entirely.
        double eccentricAnomaly = Math.abs(ma0) > 6.5 ?
            (-MathUtil.asinh(ma0 / e0)) :
            ma0 / (1.0 - e0);

        // Solve Kepler's equation:
        if (eccentricAnomaly > 0.0) {
            double hE = eccentricAnomaly, ehE, ehEInv, inc;
            double absInc = Double.POSITIVE_INFINITY, prevAbsInc;

            double eHalf = e * 0.5;
            for (;;) {
                ehE = MathUtil.exp(hE);
                ehEInv = 1.0 / ehE;

                // With ehE = exp(hE), the numerator is ma − meanAnomaly(hE, e) and the denominator
                // is its derivative, so inc is a Newton step.
                inc = (ma - hE + eHalf * (ehE - ehEInv)) / (1.0 - eHalf * (ehE + ehEInv));

                prevAbsInc = absInc;
                absInc = inc > 0.0 ? inc : -inc;

                if (absInc != 0.0) {
                    // A step is taken only while its size keeps shrinking. Once it stops
                    // shrinking, the loop ends if the previous step was under 0.001; otherwise it
                    // reports and steps anyway.
                    if (!(absInc >= prevAbsInc)) {
                        hE += inc;
                        continue;
                    }

                    if (prevAbsInc < 0.001) {
                        break;
                    }

                    System.out.println("*** Wild oscillation: MA=" + ma + ", e=" + e + ", inc=" + inc + " ***");
                    hE += inc;
                    continue;
                }
                break;
            }

            double upper = hE;
            double lower = hE;
            double Delta = absInc > 0.0 ? absInc :
                hE * 1.0000000000000002 - hE;

            // Find lower and upper bounds of the region containing the root:
            if (meanAnomaly(hE, e) < ma) {
                upper += Delta;
                while (meanAnomaly(upper, e) < ma) {
                    lower = upper; Delta += Delta; upper += Delta;
                }
            } else {
                // Steps down with doubling size until meanAnomaly is at most ma, clamping lower at
                // 0, where meanAnomaly gives 0.
                lower -= Delta;
                for (;;) {
                    if (meanAnomaly(lower, e) > ma) {
                        upper = lower; Delta += Delta;
                        if ((lower -= Delta) < 0.0) {
                            lower = 0.0; break;
                        }
                        continue;
                    }
                    break;
                }
            }

            // Use bisection to converge:
            double eu = upper, el = lower, em, diff;
            double e2 = e, ma2 = ma;

            for (;;) {
                em = el + 0.5 * (eu - el);
                // Keeps looping while eu exceeds el by more than a tiny relative margin; the last
                // midpoint em becomes the result.
                diff = el * 1.0000000000000002 - eu;

                if (diff < 0.0) {
                    if (meanAnomaly(em, e2) < ma2) {
                        el = em;
                        continue;
                    } else {
                        eu = em;
                        continue;
                    }
                }

                eccentricAnomaly = em;
                break;
            }
        }

        // Restore the sign of the original mean anomaly:
        if (negative) {
            eccentricAnomaly = -eccentricAnomaly;
        }

        return eccentricAnomaly;
    }
}
