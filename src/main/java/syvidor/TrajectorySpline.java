/*
 * Interpolates a path through time-ordered samples, mapping t in 0..1 linearly onto the span from
 * the first to the last sample time. seekSegment binary-searches for the two samples that bracket
 * that time. setSegment loads their positions and tangents, using stored velocities or estimating
 * missing ones from neighbours, and applies the frame transform once. positionAt and velocityAt
 * then evaluate cubic Hermite basis functions over the cached segment values. The package-visible
 * sample list is sorted lazily on the first timeAt call, and at least two samples are needed to
 * form a segment.
 */
package syvidor;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Interpolates a trajectory through time-stamped position and velocity samples
 * with cubic segments.
 */

public final class TrajectorySpline implements Orbit {
    /**
     * Construct a TrajectorySpline that returns results in the given frame.
     */
    public TrajectorySpline(FrameSpec spec) {
	transform = spec;
    }

    public final String toString() {
	StringBuilder b = new StringBuilder(getClass().getName());
	for (StateSample sample : (ArrayList<StateSample>) samples) {
	    b.append(" : ").append(sample.time);
	}
	return b.toString();
    }

    public final boolean isValid() {
	return false;
    }

    public final MutableVector3 positionAt(double t, MutableVector3 store) {
	// Cubic interpolation of position, given tangent vectors:

	seekSegment(t);

	double t2 = segmentParam * segmentParam;
	double t3 = segmentParam * t2;

	// These are the Hermite basis functions for start point, start tangent, end tangent and end
	// point; at segmentParam 0.5 they are 0.5, 0.125, -0.125 and 0.5.
	double b1 = 1.0 - 3.0 * t2 + 2.0 * t3;
	double b2 = segmentParam - 2.0 * t2 + t3;
	double b3 = t3 - t2;
	double b4 = 1.0 - b1;

	double x = b1 * startPos.x + b2 * startVel.x + b3 * endVel.x + b4 * endPos.x;
	double y = b1 * startPos.y + b2 * startVel.y + b3 * endVel.y + b4 * endPos.y;
	double z = b1 * startPos.z + b2 * startVel.z + b3 * endVel.z + b4 * endPos.z;

	store.set(x, y, z);
	return store;
    }

    public final Vector32 velocityAt(double t, Vector32 store) {
	seekSegment(t);

	double t2 = segmentParam * segmentParam;

	// These are the basis derivatives, so the result is per unit of segment parameter; at
	// segmentParam 0 they reduce to startVel exactly.
	double b1 = 6.0 * (t2 - segmentParam);
	double b2 = 1.0 - 4.0 * segmentParam + 3.0 * t2;
	double b3 = 3.0 * t2 - 2.0 * segmentParam;
	double b4 = -b1;

	double x = b1 * startPos.x + b2 * startVel.x + b3 * endVel.x + b4 * endPos.x;
	double y = b1 * startPos.y + b2 * startVel.y + b3 * endVel.y + b4 * endPos.y;
	double z = b1 * startPos.z + b2 * startVel.z + b3 * endVel.z + b4 * endPos.z;

	store.setComponents(x, y, z);
	return store;
    }

    public final double timeAt(int index) {
	// Only the first sampleCount entries are sorted, and only once; samples added while sorted is
	// true are not re-sorted unless the flag is cleared.
	if (!sorted) {
	    Collections.sort(samples.subList(0, sampleCount));
	    sorted = true;
	}

	return ((StateSample)samples.get(index)).time;
    }

    public final double startTime() {
	if (sampleCount <= 0) {
	    return Double.NaN;
	}
	else {
	    return timeAt(0);
	}
    }

    public final double endTime() {
	if (sampleCount <= 0) {
	    return Double.NaN;
	}
	else {
	    return timeAt(sampleCount - 1);
	}
    }

    private void seekSegment(double t) {
	if ((t < 0.0) || (t > 1.0)) {
	    throw new IllegalArgumentException(String.valueOf(t));
	}

	double t0 = startTime();
	double t1 = endTime();

	// With samples at times 10 and 30, t = 0.25 gives time 15.
	double time = t0 + t * (t1 - t0);

	// currentTime starts as NaN, so the first call always searches.
	if (currentTime == time) {
	    return;
	}

	currentTime = time;

	// binary search to seek index of closest StateSample, i such that
	// samples[i].time <= time && samples[i + 1].time > time

	int lo = 0;
	int hi = sampleCount - 1;
	// The loop keeps samples[lo].time <= time and ends with hi = lo + 1; with times 0, 1, 2 and
	// time 2 it stops at lo = 1, so the end time lands in the last segment at parameter 1.
	while (lo + 1 < hi) {
	    int mid = (lo + hi) >>> 1;
	    if (((StateSample) samples.get(mid)).time <= time) {
		lo = mid;
	    }
	    else {
		hi = mid;
	    }
	}

	setSegment(lo);
    }

    private void setSegment(int segment) {
	assert (segment >= 0 && segment < sampleCount - 1);

	StateSample sample0 = (StateSample) samples.get(segment);
	StateSample sample1 = (StateSample) samples.get(segment + 1);

	double duration = sample1.time - sample0.time;

	// segmentParam is the fraction of the segment's duration already elapsed.
	segmentParam = (currentTime - sample0.time) / duration;

	startPos.copyFrom(sample0.position);
	endPos.copyFrom(sample1.position);

	if (sample0.velocity.isValid()) {
	    startVel.copyFrom(sample0.velocity);
	    // Scaling by duration converts a per-time velocity into the per-segment tangent that the
	    // Hermite form needs; a velocity of 2 over a 3-unit segment gives a tangent of 6.
	    startVel.scale(duration);
	}
	else {
	    // estimate velocity at the segment start

	    if (sampleCount <= 2) {
		// With only two samples the neighbour equals startPos, both weighted terms vanish and the
		// start tangent stays zero.
		startTangent.copyFrom(startPos);
	    }
	    else if (segment == 0) {
		// The first segment has no earlier sample, so one is extrapolated beyond sample 0 from
		// samples 2, 1 and 0.
		computeTangent
		    (((StateSample) samples.get(segment + 2)).position, endPos, startPos, startTangent);
	    }
	    else {
		startTangent.copyFrom(((StateSample) samples.get(segment - 1)).position);
	    }

	    // Each neighbouring difference is weighted by the squared length of the other chord, so
	    // the shorter chord steers the direction.
	    startVel.setDifference(startTangent, startPos);
	    startVel.scale(startPos.distanceSquaredTo(endPos));
	    tempVel.setDifference(startPos, endPos);
	    tempVel.scale(startTangent.distanceSquaredTo(startPos));
	    startVel.add(tempVel);
	    // A zero estimate is left at zero, since rescaling it would need a direction.
	    if (!startVel.isZero()) {
		startVel.setLength(startPos.distanceTo(endPos));
	    }
	}

	if (sample1.velocity.isValid()) {
	    endVel.copyFrom(sample1.velocity);
	    endVel.scale(duration);
	}
	else {
	    // estimate velocity at the segment end

	    if (sampleCount <= 2) {
		endTangent.copyFrom(endPos);
	    }
	    else if (segment == sampleCount - 2) {
		// The last segment has no later sample, so one is extrapolated beyond the end from the
		// previous two samples.
		computeTangent
		    (((StateSample) samples.get(segment - 1)).position, startPos, endPos, endTangent);
	    }
	    else {
		endTangent.copyFrom(((StateSample) samples.get(segment + 2)).position);
	    }

	    endVel.setDifference(startPos, endPos);
	    endVel.scale(endPos.distanceSquaredTo(endTangent));
	    tempVel.setDifference(endPos, endTangent);
	    tempVel.scale(startPos.distanceSquaredTo(endPos));
	    endVel.add(tempVel);
	    if (!endVel.isZero()) {
		endVel.setLength(startPos.distanceTo(endPos));
	    }
	}

	// Transforming here, once per segment, means positionAt and velocityAt return frame results
	// directly; the positions are recopied from the samples on each setSegment, so they are never
	// transformed twice.
	startPos.transform(transform);
	endPos.transform(transform);
	startVel.transform(transform);
	endVel.transform(transform);
    }

    //
    // Extrapolates a point pT beyond pC from the three points pA, pB and pC.
    // It stands in for a missing neighbour sample when estimating the velocity
    // at either end of the sample list. If pA coincides with pB or pB with pC,
    // pT is pA mirrored through pC.
    //

    private void computeTangent
	(MutableVector3 pA, MutableVector3 pB, MutableVector3 pC, MutableVector3 pT)
    {
	double dAB = pA.distanceTo(pB);
	double dBC = pB.distanceTo(pC);
	double dCA = pC.distanceTo(pA);

	// With pA at the origin and pC at (1, 0, 0), the mirrored point is (2, 0, 0).
	if (dAB == 0 || dBC == 0) {
	    pT.copyFrom(pC);
	    lerpInto(pA, pT, 2.0);
	    return;
	}

	// By the law of cosines this is the cosine of the angle at pB.
	double a2 = (dAB * dAB + dBC * dBC - dCA * dCA) / (2.0 * dAB * dBC);
	// A right angle would make the next division by zero, so a tiny value replaces zero.
	if (a2 == 0.0) {
	    a2 = 0.0000000001;
	}
	a2 = -dBC / (2.0 * a2);
	double b2 = (dAB + a2) / (dAB * a2);

	tempPos.copyFrom(pB);
	lerpInto(pA, tempPos, a2 * b2);

	pT.copyFrom(pC);
	lerpInto(tempPos, pT, dAB * b2);
    }

    /**
     * This writes A + t(B - A) into B, reading B's fields before they are overwritten; t = 1
     * leaves B unchanged and t = 2 reflects A through B.
     */
    private static void lerpInto(MutableVector3 A, MutableVector3 B, double t) {
	B.set
	    (A.getX() + t * (B.x - A.getX()),
	     A.getY() + t * (B.y - A.getY()),
	     A.getZ() + t * (B.z - A.getZ()));
    }

    private PositionVelocityPair transform;

    /**
     * Only the first sampleCount entries are searched or sorted.
     */
    ArrayList samples = new ArrayList();
    int sampleCount;

    private double currentTime = Double.NaN;

    private double segmentParam;
    private final MutableVector3 startTangent = new MutableVector3();
    private final MutableVector3 startPos = new MutableVector3();
    private final MutableVector3 tempPos = new MutableVector3();
    private final MutableVector3 endPos = new MutableVector3();
    private final MutableVector3 endTangent = new MutableVector3();
    private final Vector32 startVel = new Vector32();
    private final Vector32 endVel = new Vector32();
    private final Vector32 tempVel = new Vector32();

    boolean sorted;
}
