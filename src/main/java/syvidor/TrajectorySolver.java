/*
 * Finds the closest approach between two orbits given as Epochs, with the second orbit optionally
 * offset by a constraint vector. solve moves both orbits into the first orbit's frame, seeds
 * sixteen SolutionPoints on a 4x4 grid of anomalies, refines each one coarsely, drops near
 * duplicates, refines the rest finely and returns the one with the least squared distance. The
 * element sets and candidate points are fields that every call reuses, so the returned Metric is
 * one of the solver's own candidates and changes on the next solve.
 */
package syvidor;

import java.util.ArrayList;

public class TrajectorySolver {
    private EllipticElements stateA = new EllipticElements();
    private EllipticElements stateB = new EllipticElements();
    private Vector32 constraints = new Vector32();
    /**
     * One candidate per cell of the 4x4 starting grid.
     */
    private SearchPoint[] candidates = new SearchPoint[16];
    private ArrayList uniqueSolutions;

    public TrajectorySolver() {
        int length = this.candidates.length;
        while (--length >= 0) {
            this.candidates[length] = new SolutionPoint();
        }

        this.uniqueSolutions = new ArrayList<>();
    }

    //DISPOSAL
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public String toString() {
        return getClass().getName();
    }

    //HELPERS
    //PATTERN SEARCH OVER BOTH ANOMALIES; THE STEP SHRINKS WHEN NO NEIGHBOUR IMPROVES
    private static void refine(SearchPoint point, double aStep, double minStep) {
        // Best angles and distance are kept apart from point, because each trial evaluate moves
        // point.
        double angle1, angle2, dist2, start1, start2;
        boolean useUp, useLeft, useRight, useDown, skipUpLeft, skipUpRight, skipDownLeft, skipDownRight;
        int u, l, r, d2, count, m, n;

        angle1 = point.getAngle1();
        angle2 = point.getAngle2();
        dist2 = point.getDistanceSquared();

        useDown = true;
        useRight = true;
        useUp = true;
        useLeft = true;
        // From a step of 0.3456, four failed rounds give 0.076, 0.0167, 0.0037 and 0.0008, which
        // ends a search with a 1e-3 floor.
        while (aStep >= minStep) {
            count = 0;
            if (useDown) ++count;
            if (useLeft) ++count;
            if (useUp) ++count;
            if (useRight) ++count;

            u = -1;
            r = 1;
            l = -1;
            d2 = 1;
            // After a straight move, only the three points one step further in that direction are
            // tried.
            if (count == 1) {
                if (useDown) d2 = -1;
                if (useRight) r = -1;
                if (useUp) l = 1;
                if (useLeft) u = 1;
            }

            skipUpLeft = false;
            skipUpRight = false;
            skipDownLeft = false;
            skipDownRight = false;
            // After a diagonal move, the corners facing back are skipped: for m = 1, n = 1, only
            // points with i == 1 or k == 1 remain, five in all.
            if (count == 2) {
                if (useDown && useLeft) skipUpLeft = true;
                if (useDown && useRight) skipUpRight = true;
                if (useUp && useLeft) skipDownLeft = true;
                if (useUp && useRight) skipDownRight = true;
            }

            // Every neighbour in a round is measured from the round's start, and only a strictly
            // smaller distance wins.
            start1 = angle1;
            start2 = angle2;
            m = 0;
            n = 0;
            for (int i = u; i <= r; ++i) {
                for (int k = l; k <= d2; ++k) {
                    if (count != 2 || (k == -1 || (i == 1 || !skipUpLeft) && (i == -1 || !skipUpRight)) && (k == 1 || (i == 1 || !skipDownLeft) && (i == -1 || !skipDownRight))) {
                        if (k != 0 || i != 0) {
                            point.evaluate(start1 + i * aStep, start2 + k * aStep);
                            if (dist2 > point.getDistanceSquared()) {
                                angle1 = point.getAngle1();
                                angle2 = point.getAngle2();
                                dist2 = point.getDistanceSquared();
                                m = i;
                                n = k;
                            }
                        }
                    }
                }
            }

            if (m == 0 && n == 0) {
                useDown = true;
                useRight = true;
                useUp = true;
                useLeft = true;
                aStep *= 0.22d;
            } else {
                // The flags record the last move; at most two are set, so count is 1 or 2 after a
                // move and 4 after a shrink.
                useUp = n == 1;
                useRight = m == -1;
                useDown = n == -1;
                useLeft = m == 1;
            }
        }
        // The last trial may not be the best, so the best pair is evaluated again to leave point
        // there.
        point.evaluate(angle1, angle2);
    }

    public Metric solve(Epoch epoch1, Epoch epoch2, ReadableVector constraints) {
        Epoch at1 = epoch1;
        Epoch at2 = epoch2;
        ReadableVector rp = constraints;
        TrajectorySolver self = this;
        self.stateA.setFrom(at1);
        self.stateB.setFrom(at2);
        // A null constraint vector means no offset.
        if (rp == null) {
            self.constraints.setZero();
        } else {
            self.constraints.set(rp);
        }

        clampState(self.stateA);
        clampState(self.stateB);

        Interval romeViewMode;
        // The first orbit's orientation is captured, then zeroed, which meets
        // SolutionPoint.initialize's precondition; the second orbit and the constraints go through
        // the matching region.
        romeViewMode = new Interval(self.stateA.ascendingNode, self.stateA.inclination, self.stateA.periapsisLongitude - self.stateA.ascendingNode);
        ClipRegion artistModeWithFlightSimulator = new ClipRegion(romeViewMode);
        self.stateA.setInclination(0);
        self.stateA.setArgumentOfPeriapsis(0);
        self.stateA.setMeanAnomaly(0);
        self.stateB.clipTo(artistModeWithFlightSimulator);
        self.constraints.transform(new ClipRegion(artistModeWithFlightSimulator).invert());

        int length = self.candidates.length;
        while (--length >= 0) {
            self.candidates[length].initialize(self.stateA, self.stateB, self.constraints);
        }

        double bound1 = angleBound(at1);
        double bound2 = angleBound(at2);
        // When both orbits are elliptic the grid is -π, -π/2, 0, π/2; for an open orbit with bound
        // 3 it is -3, -1, 1, 3.
        double increment1 = bound1 * (at1.isElliptic() ? 0.5d : 0.6666666666666666d);
        double increment2 = bound2 * (at2.isElliptic() ? 0.5d : 0.6666666666666666d);
        double aStep = Math.min(increment1, increment2) * 0.22;

        double angle1;
        int i, j;
        SearchPoint candidate;
        for (i = 0; i < 4; ++i) {
            angle1 = increment1 * i - bound1;
            for (j = 0; j < 4; ++j) {
                (candidate = self.candidates[i * 4 + j]).evaluate(angle1, increment2 * j - bound2);
                refine(candidate, aStep, 1.0E-3d);
                candidate.wrapAngles();
            }
        }

        self.uniqueSolutions.clear();
        // The first candidate is always kept, so the list is never empty and get(0) below is safe.
        for (i = 0; i < 16; ++i) {
            candidate = self.candidates[i];
            boolean distinct = false;
            for (int k = 0; k < self.uniqueSolutions.size(); ++k) {
                if (((SearchPoint) self.uniqueSolutions.get(k)).isNear(candidate)) {
                    distinct = true;
                    break;
                }
            }
            if (!distinct) {
                self.uniqueSolutions.add(candidate);
            }
        }

        SearchPoint result = (SearchPoint) self.uniqueSolutions.get(0);
        for (j = 0; j < self.uniqueSolutions.size(); ++j) {
            // Fine search from 2.2e-4 down to 1e-14; on equal distances the earlier survivor wins.
            refine(candidate = (SearchPoint) self.uniqueSolutions.get(j), 2.2E-4d, 1.0E-14d);
            candidate.wrapAngles();
            if (result.getDistanceSquared() > candidate.getDistanceSquared()) {
                result = candidate;
            }
        }
        return result;
    }

    //HELPERS
    static double angleBound(Epoch epoch) {
        double limit;
        if (epoch.isElliptic()) {
            // Any angle is valid on a closed orbit.
            return 3.141592653589793d;
        } else {
            if (epoch.getValue() >= 0.0d) {
                limit = HyperbolicKepler.arcCoshReciprocal(epoch.getValue());
            } else {
                limit = Exponentials.acosNegReciprocal(epoch.getValue());
            }
            // Trimmed by ten ulps, so the bound stays just inside the open orbit's limit.
            return limit - 10.0d * Math.ulp(limit);
        }
    }

    static double wrapAngle(double angle) {
        // Shifts by one period only: 4.0 becomes about -2.283, and -π becomes π.
        if (angle <= -3.141592653589793d) {
            return angle + 6.283185307179586d;
        } else if (angle > 3.141592653589793d) {
            return angle - 6.283185307179586d;
        }
        return angle;
    }

    private static void clampState(EllipticElements elements) {
        // Values in (-1e-6, 1e-6), negative ones included, become +1e-6; values just at or beyond
        // magnitude one move out to ±onePlusEpsilon.
        if (Math.abs(elements.eccentricity) < 1.0E-6d) {
            elements.setEccentricity(1.0E-6d);
        }

        if (1.0 <= elements.eccentricity && elements.eccentricity < EclipticFrames.onePlusEpsilon) {
            elements.setEccentricity(EclipticFrames.onePlusEpsilon);
        }

        if ((-EclipticFrames.onePlusEpsilon) < elements.eccentricity && elements.eccentricity <= -1.0) {
            elements.setEccentricity(-EclipticFrames.onePlusEpsilon);
        }
    }
}
