/*
 * Traces a target body's recent history against two reference histories and writes the result into
 * a TrajectorySpline. integrate builds the primary reference from trackSettings.primary, or from
 * focusSpec when that kind is 9, and the secondary from selectionSpec, each in a scratch
 * CelestialBody whose ring buffer is sized to the target's. The buffers are filled by linear
 * extrapolation, mass-weighted averaging of leaves, or sampling a location on a rotating star, and
 * may then be rewritten as unit directions or primary-relative positions. computeRayTrace walks
 * the target, primary and secondary histories in step and appends rotated, offset positions to the
 * spline. Sample times come from sampleTimes, and all scratch vectors and states are instance
 * fields reused on every call.
 */
package syvidor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Traces a target's history relative to a primary and a secondary reference state.
 */
public class
GeodesicTracer {

    /**
     * Constructs a new tracer with the given context.
     *
     * @param document the document containing the simulation
     * @param config image size configuration
     * @param solver sky chart solver instance
     */
    public GeodesicTracer(final Document document, final ImageSize config, final SkyChart solver) {
        // Only the document's body system is kept; the document itself is not stored.
        this.simulation = document.bodySystem;
        this.config = config;
        this.solver = solver;
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public String toString() {
        return this.getClass().getName();
    }

    /**
     * Fills the spline with the target's history as seen between the
     * primary and the secondary reference.
     *
     * @param spline trajectory spline to store the results
     * @param target celestial body to trace
     */
    public final void integrate(final TrajectorySpline spline, final CelestialBody target) {

        LightTimeSolver calculator;
        calculator = LightTimeSolver.INSTANCE;
        // The light-time solver writes into tempVec a corrected position of the target, seen from
        // the configured viewpoint with the configured aberration and deflection flags.
        calculator.retardPositionOf(
            this.config.viewpointPosition,
            this.config.viewpointVelocity,
            target,
            this.config.aberrationCorrection,
            this.config.deflectionCorrection,
            this.tempVec);

        // offset is the target's current position minus that corrected position; computeRayTrace
        // adds this one fixed vector to every output sample.
        this.offset.setDifference(target.getPosition(), this.tempVec);

        /* Set up the primary reference. */
        CelestialBody primary;

        // stateCurrent is scratch reused on every call; its buffer is sized to the target's bucket
        // count so that the assert after the switch holds.
        primary = this.stateCurrent;
        primary.history.setCapacity(target.history.buckets.length);

        LocationHolder kind;

        kind = this.config.trackSettings.primary;
        // Kind 9 defers to focusSpec; if focusSpec is itself 0 or 9, the switch below throws.
        if (kind.kind == 9) {
            kind = this.config.focusSpec;
        }

        switch (kind.kind) {
        // Kind 1 fills nothing here; the primary's history is rebuilt after the secondary switch,
        // but only when the secondary resolves.
        case 1:
            break;
        case 2:
            this.fillFromAnchor(primary);
            break;
        case 3:
            {
                Body body;
                body = kind.resolveBody(this.simulation);
                if (body == null) {
                    // A missing body makes the primary null, which ends the call with an empty
                    // spline.
                    primary = null;
                } else {
                    this.fillFromInterpolated(primary, body);
                }
            }
            break;
        case 4:
            // The scratch state is replaced by a body from the simulation, so that body's own
            // history is traced and its buffer is not resized here.
            primary = kind.resolveObject(this.simulation);
            break;
        case 5:
            this.fillFromBody(primary, kind.location);
            break;
        case 6:
            // Only a positional selection fills the scratch primary; the break sits inside this
            // branch, so any other selection falls through to use the target itself.
            if (this.config.selectionSpec.isPositional()) {
                final Location location;
                RingBuffer history;

                location = this.config.selectionSpec.location;
                history = primary.history;
                history.clear();

                final Body body;

                body = this.simulation.getFamilyById(location.refNo);
                if (body != null) {
                    RotatingBody orbit;
                    CelestialBody star;
                    double omega;

                    star = body.star;
                    orbit = star.orbit;
                    omega = orbit.getEpoch();

                    /* Place a point far along the reference direction from the location. */
                    for (final TimedState bucket : (Iterable<TimedState>) star.history) {
                        final ReadablePosition source;
                        MutableVector3 point;

                        source = bucket.getPosition();

                        orbit.setTime(bucket.getTime());
                        point = orbit.positionAt(location, this.tempVec);
                        point.add(source);
                        // The orbit's velocity at zeroBody, scaled by 1e10, moves the point far
                        // along that direction from the surface location.
                        point.addScaled((ReadableVector) orbit.velocityAt(this.zeroBody, this.tempA), 1E10);

                        history.pushBack(bucket.getTime(), point);
                    }

                    // setTime moves the shared orbit for each sample; it is then set back to the
                    // value read by getTime before the loop.
                    orbit.setTime(omega);
                }
                break;
            }
            // The selection is not positional here, so the target serves as its own primary
            // reference.
            primary = target;
            break;
        case 7:
            {
                Star st;
                st = kind.getStar();
                this.fillFromSource(primary, st);
            }
            break;
        case 8:
            this.fillFromBody(primary, kind.location);
            break;
        case 0:
        case 9:
        default:
            throw new AssertionError();
        }
        assert primary == null
            || primary.history.buckets.length == target.history.buckets.length;

        /* Set up the secondary reference. */
        CelestialBody secondary;

        // stateNext is a second scratch state, sized the same way as the primary.
        secondary = this.stateNext;
        secondary.history.setCapacity(target.history.buckets.length);

        LocationHolder secondaryKind;

        secondaryKind = this.config.selectionSpec;
        // Unlike the primary switch, kinds 1, 6 and 9 are not accepted for the secondary and
        // throw.
        switch (secondaryKind.kind) {
        case 0:
            // Kind 0 fills nothing; the secondary keeps whatever its buffer holds after
            // setCapacity.
            break;
        case 2:
            this.fillFromAnchor(secondary);
            break;
        case 3:
            {
                Body body;
                body = secondaryKind.resolveBody(this.simulation);
                if (body == null) {
                    secondary = null;
                } else {
                    this.fillFromInterpolated(secondary, body);
                }
            }
            break;
        case 4:
            secondary = secondaryKind.resolveObject(this.simulation);
            break;
        case 5:
            this.fillFromBody(secondary, secondaryKind.location);
            break;
        case 7:
            {
                Star st;
                st = secondaryKind.getStar();
                this.fillFromSource(secondary, st);
            }
            break;
        case 8:
            this.fillFromBody(secondary, secondaryKind.location);
            break;
        case 1:
        case 6:
        case 9:
        default:
            throw new AssertionError();
        }
        assert secondary == null
            || secondary.history.buckets.length == target.history.buckets.length;

        /* Overwrite the primary and/or secondary states. */
        if (kind.kind == 1 && secondary != null) {

            if (secondaryKind.isFloating()) {

                /* Hold the secondary at the observer for every sample time. */

                MutableVector3 position;
                RingBuffer history;
                Iterator<TimedPosition> times;

                // The same viewpoint vector is pushed once for each entry of the sampling history.
                position = this.config.viewpointPosition;

                history = secondary.history;
                history.clear();

                times = this.sampleTimes();
                while (times.hasNext()) {
                    history.pushBack(times.next().time, position);
                }
            }

            /* The primary becomes the secondary's direction of unit length. */
            {
                RingBuffer history;
                Iterator s;
                Iterator<TimedPosition> t;

                history = primary.history;
                history.clear();

                s = secondary.history.iterator();
                t = this.sampleTimes();

                // The loop stops at the shorter of the sampling history and the secondary history;
                // times are paired with the secondary's samples by order, not by value.
                while (t.hasNext() && s.hasNext()) {
                    final double time;
                    final TimedState sample;
                    double length;

                    time = t.next().time;
                    sample = (TimedState) s.next();

                    this.tempVec.copyFrom(sample.getPosition());

                    length = Math.sqrt(this.tempVec.getNormSquared());
                    // A zero length would divide by zero, so it is scaled by 1 and stays zero; for
                    // example, (3, 4, 0) becomes (0.6, 0.8, 0) while (0, 0, 0) stays (0, 0, 0).
                    if (length == 0.0) {
                        length = 1.0;
                    }

                    this.tempVec.scale(1.0 / length);

                    history.pushBack(time, this.tempVec);
                }
            }

        } else if (secondaryKind.isFloating() && primary != null && secondary != null) {

            /* Displace the secondary by the position of the primary. */

            RingBuffer history;
            MutableVector3 origin;

            // The secondary's filled history is discarded and rebuilt from the primary's samples,
            // each minus origin; for example, a sample at (5, 0, 0) with origin (2, 0, 0) is
            // stored as (3, 0, 0).
            history = secondary.history;
            history.clear();

            // origin is the primary's position object as it stands before finishState overwrites
            // it below.
            origin = primary.getPosition();
            for (final TimedState t : (Iterable<TimedState>) primary.history) {
                this.tempVec.copyFrom(t.getPosition());
                this.tempVec.subtract(origin);

                history.pushBack(t.getTime(), this.tempVec);
            }
        }

        if ((primary != null) && (secondary != null)) {

            // computeRayTrace reads these positions as the current start and end, so each must
            // first be set from its buffer's head.
            finishState(primary);
            finishState(secondary);

            computeRayTrace(
                spline,
                target, primary, secondary);

            return;
        }
        // One reference did not resolve, so the spline is emptied instead of keeping samples from
        // an earlier call.
        spline.sampleCount = 0;
    }

    private void
    fillFromAnchor(final CelestialBody state) {
        RingBuffer history;
        history = state.history;
        history.clear();

        // With no families, the history stays empty.
        if (this.simulation.families.isEmpty() == false) {

            /* Extrapolate the focus linearly from the current time. */

            final BodySystem root;
            MutableVector3 position;
            Vector32 velocity;
            Iterator<TimedPosition> times;

            root = this.simulation.getFocus();
            position = root.getPosition();
            velocity = root.getVelocity();

            times = this.sampleTimes();
            while (times.hasNext()) {
                final double time;

                time = times.next().time;

                this.tempVec.copyFrom(position);
                // The position is extrapolated from the simulation's current time; for example, x
                // = 100, vx = 2, current time 10 and sample time 13 give x = 106.
                this.tempVec.addScaled((ReadableVector) velocity, time - this.simulation.time);

                history.pushBack(time, this.tempVec);
            }
        }
    }

    private void
    fillFromInterpolated(final CelestialBody state, final Body target) {

        final Component2[] sources;

        sources = target.getLeaves();

        final ArrayList<Iterator<TimedState>> itrs;
        {
            itrs = new ArrayList<Iterator<TimedState>>(sources.length);

            for (int index = 0; index < sources.length; index += 1) {
                // Each leaf is cast to CelestialBody so its history can be read; all iterators
                // then advance together, one sample per pass.
                itrs.add(((CelestialBody) sources[index]).history.iterator());
            }
        }

        RingBuffer history;
        history = state.history;
        history.clear();

        /* Store the mass-weighted mean position until one source runs out. */
        boolean ok = true;
        while (ok) {
            double time;
            double m;
            double X;
            double Y;
            double Z;

            time = 0.0;
            m = 0.0;
            X = 0.0;
            Y = 0.0;
            Z = 0.0;

            // Sources are read from last to first, so time ends up holding the sample time of
            // source 0.
            for (int index = itrs.size(); --index >= 0;) {
                final TimedState sample;
                final ReadablePosition position;
                final double mass;

                // The first exhausted source ends the whole fill; samples already taken from other
                // sources in this pass are dropped.
                if (itrs.get(index).hasNext() == false) {
                    ok = false;
                    break;
                }

                sample = itrs.get(index).next();
                time = sample.getTime();

                position = sample.getPosition();

                mass = sources[index].getMass();
                m += mass;
                X += mass * position.getX();
                Y += mass * position.getY();
                Z += mass * position.getZ();
            }

            if (ok) {
                final double scale;

                // For example, masses 1 and 3 at x = 0 and x = 4 give (1·0 + 3·4) / 4 = 3.
                scale = 1.0 / m;
                this.tempVec.set(X * scale, Y * scale, Z * scale);

                history.pushBack(time, this.tempVec);
            }
        }
    }

    private void
    fillFromSource(final CelestialBody state, final Star target) {
        RingBuffer history;
        history = state.history;
        history.clear();

        /* Extrapolate the source linearly in time. */

        MutableVector3 position;
        Vector32 velocity;
        Iterator<TimedPosition> times;

        position = target.getPosition();
        velocity = target.getVelocity();

        times = this.sampleTimes();
        while (times.hasNext()) {
            final double time;

            time = times.next().time;

            this.tempVec.copyFrom(position);
            // Here the velocity is scaled by the sample time itself, not by its distance from the
            // simulation's current time as in fillFromAnchor.
            this.tempVec.addScaled((ReadableVector) velocity, time);

            history.pushBack(time, this.tempVec);
        }
    }

    private void
    fillFromBody(final CelestialBody state, final Location target) {
        RingBuffer history;
        history = state.history;
        history.clear();

        final Body body;

        body = this.simulation.getFamilyById(target.refNo);
        // An unknown reference number leaves the history empty.
        if (body == null) {
            return;
        }

        RotatingBody orbit;
        CelestialBody star;
        double omega;
        MutableVector3 point;

        star = body.star;
        orbit = star.orbit;
        omega = orbit.getEpoch();

        for (final TimedState bucket : (Iterable<TimedState>) star.history) {
            final ReadablePosition source;

            source = bucket.getPosition();

            // The star's orbit is moved to each sample time so that positionAt gives the location
            // at that time; the star's position is then added.
            orbit.setTime(bucket.getTime());
            point = orbit.positionAt(target, this.tempVec);
            point.add(source);

            history.pushBack(bucket.getTime(), point);
        }

        // The orbit belongs to the star, not to this tracer, so its time is set back to the value
        // getEpoch returned before the loop.
        orbit.setTime(omega);
    }

    private
    Iterator<TimedPosition>
    sampleTimes() {
        Body target;
        // The selected body's star history sets the sample times, and family 0 is used when
        // nothing is selected; callers read only the time of each entry.
        target = this.simulation.getSelected();
        if (target == null) {
            target = this.simulation.getFamily(0);
        }
        CelestialBody sampler;
        sampler = target.star;

        final Iterator<TimedPosition> itr;
        itr = sampler.history.iterator();
        return itr;
    }

    private static void
    finishState(final CelestialBody state) {
        RingBuffer history;
        history = state.history;
        // An empty history leaves the position unchanged.
        if (history.isEmpty()) {
            return;
        }
        state.getPosition().copyFrom(history.getHeadState());
    }

    private
    void
    computeRayTrace(
        final TrajectorySpline spline, final CelestialBody target,
        final CelestialBody primary,
        final CelestialBody secondary
    ) {
        RingBuffer deltas;
        RingBuffer initials;
        RingBuffer finals;
        MutableVector3 start;
        MutableVector3 end;

        deltas = target.history;
        target.getPosition();
        initials = primary.history;
        start = primary.getPosition();
        finals = secondary.history;
        end = secondary.getPosition();

        // accum starts as the identity and tempC as the current end-minus-start separation, so the
        // first step compares the first sample's separation with the current one.
        this.accum.setIdentity();
        this.tempC.setDifference(end, start);

        double T0;
        double T1;
        T0 = Double.NaN;
        T1 = Double.NaN;
        spline.sampleCount = 0;

        Iterator deltaIterator;
        Iterator initialIterator;
        Iterator finalIterator;

        deltaIterator = deltas.iterator();
        initialIterator = initials.iterator();
        finalIterator = finals.iterator();

        // Because guard++ is compared before incrementing, at most maxSteps + 1 samples are
        // written; for example, maxSteps 50 allows 51.
        int guard = 0;
        while (deltaIterator.hasNext() && initialIterator.hasNext() && finalIterator.hasNext()
            && guard++ <= this.config.trackSettings.maxSteps) {
            final TimedState sample;
            final TimedState startState;
            final TimedState endState;

            sample = (TimedState) deltaIterator.next();
            startState = (TimedState) initialIterator.next();
            endState = (TimedState) finalIterator.next();

            assert sample.getTime() == startState.getTime()
                : sample.getTime() + " != " + startState.getTime();
            assert startState.getTime() == endState.getTime()
                : startState.getTime() + " != " + endState.getTime();

            /* Stop when the sample times change direction. */
            if ((sample.getTime() - T0) * (T0 - T1) < 0.0) {
                break;
            }

            T1 = T0;
            T0 = sample.getTime();

            this.tempD.copyFrom(this.tempC);
            this.tempC.setDifference(endState.getPosition(), startState.getPosition());

            /* Turn the sample back by the reference's turn since the newest sample. */
            {
                // tempD holds the previous separation and tempC the new one; the solver writes the
                // rotation between them into delta, which is composed into accum so that accum
                // carries the total turn since the current separation.
                this.solver.computeVectorRotation(this.tempC, this.tempD, this.delta);

                this.delta.multiply(this.accum);
                this.accum.set(this.delta);

                // The vector from the target sample to the secondary sample, plus offset, is
                // turned by accum and placed relative to the secondary's current position end.
                this.tempB.setDifference(endState.getPosition(), sample.getPosition());
                this.tempB.add(this.offset);
                this.tempB.transform(this.accum);

                this.tempVec.copyFrom(end);
                this.tempVec.add(this.tempB);

                final double time;
                final MutableVector3 position;
                final ReadableVector direction;

                time = sample.getTime();
                position = this.tempVec;
                direction = null;

                /* Append a sample to the spline, reusing stored entries. */
                if (spline.samples.size() <= spline.sampleCount) {
                    spline.samples.add(new StateSample());
                }

                final StateSample entry;

                entry = (StateSample) spline.samples.get(spline.sampleCount++);
                entry.time = time;
                entry.position.copyFrom(position);
                // direction is always null here, so every velocity is stored as NaN.
                if (direction == null) {
                    entry.velocity.set(Double.NaN, Double.NaN, Double.NaN);
                } else {
                    entry.velocity.copyFrom(direction);
                }

                // New samples are appended in history order, so the spline is marked unsorted.
                spline.sorted = false;
            }
        }
    }

    private Simulation simulation;
    private ImageSize config;
    private SkyChart solver;

    /**
     * These scratch states and vectors are shared by every call, so calls to integrate on one
     * instance must not overlap.
     */
    private final CelestialBody stateCurrent;
    private final CelestialBody stateNext;

    private final MutableVector3 tempVec;
    private final Vector32 tempA;
    private final Vector32 tempB;
    private final Vector32 tempC;
    private final Vector32 tempD;

    private final ClipRegion accum;
    private final ClipRegion delta;
    private final Vector32 offset;
    private final Location zeroBody;
    {
        this.stateCurrent = new CelestialBody();
        this.stateNext = new CelestialBody();

        this.tempVec = new MutableVector3();
        this.tempA = new Vector32();
        this.tempB = new Vector32();
        this.tempC = new Vector32();
        this.tempD = new Vector32();

        this.accum = new ClipRegion();
        this.delta = new ClipRegion();
        this.offset = new Vector32();
        // zeroBody is the fixed location passed to velocityAt when building the positional
        // selection's far point.
        this.zeroBody = new Location(1, "", "", "Zero", 0.0, 0.0, 0.0);
    }

}
