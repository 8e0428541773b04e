/*
 * Background thread that advances a working copy of a simulation, either to a target time or until
 * an orbital event is found. run applies the settings, waits for body creation and links the
 * simulation's states into a BodyCluster. It then either steps toward a TimeStamp in equal
 * intervals or builds a Criterion from the BinarySystem key and searches with findEvent and
 * refineStep. advance steps the evolver and can hand a refresh to the Swing thread through two
 * BinarySemaphores. commitState and publish run on the event thread and copy results back.
 * Backward runs negate all velocities through clearAccumulators around the stepping.
 */
package syvidor;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

public final class SimulationThread extends Thread {
	/**
	 * resumeSnapshot is where a search restarts after an unsatisfied result; prev, mid and next
	 * hold three consecutive samples passed to Criterion.accepts.
	 */
	private StateSnapshot resumeSnapshot;
	private StateSnapshot prevSnapshot;
	private StateSnapshot midSnapshot;
	private StateSnapshot nextSnapshot;
	private SyncStepTask refreshTask;
	Simulation simulation;
	public SimulationSettings settings;
	public EvolveTarget target;
	public boolean forward;
	boolean skipInitial;
	boolean backward;
	private BodyCluster state;
	public double currentTime;
	/**
	 * The two semaphores form the handshake in refreshDisplay; both are woken at the end of a
	 * cancelled run.
	 */
	BinarySemaphore outputPrimary;
	BinarySemaphore outputSecondary;
	/**
	 * Volatile because it is set from another thread and polled in every stepping loop here.
	 */
	public volatile boolean cancelled;

	public SimulationThread(Simulation sim, SimulationSettings set, EvolveTarget term,
			boolean forw, boolean skip) {
		simulation = sim;
		settings = set;
		target = term;
		forward = forw;
		skipInitial = skip;
		currentTime = sim.time;
		setName("RunThread");
		setPriority(MIN_PRIORITY);
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final void run() {
		settings.evolver.apply(settings);
		cancelled = false;
		state = new BodyCluster();
		{
			Simulation sim = simulation;
			BodyCluster t = state;
			if (sim.bodyCreator == null)
				sim.startBodyCreator();
			try {
				// Joining the creator ensures families is complete before states is sized to match
				// it.
				sim.bodyCreator.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			sim.states.ensureCapacity(sim.families.size());

			// These two loops grow or shrink states until its size equals the family count; at
			// most one of them does any work.
			for (int i = sim.families.size() - sim.states.size(); --i >= 0;)
				sim.states.add(new Body2());

			for (int i = sim.states.size() - sim.families.size(); --i >= 0;)
				sim.states.remove(sim.states.size() - 1);

			sim.stateUpdater.execute(sim.stateUpdater.owner.states.size());
			t.reset();

			ArrayList list = sim.states;
			// Appends every state after the cluster's head in list order; the final null ends the
			// chain that all later walks follow.
			t.size += list.size();
			for (int i = 0; i < list.size(); ++i) {
				BodyCluster.link(t.tail, (Body2)list.get(i));
				t.tail = (Body2)list.get(i);
			}
			t.tail.next = null;
			t.clearJerk();
		}

		currentTime = simulation.time;
		outputPrimary = new BinarySemaphore(false);
		outputSecondary = new BinarySemaphore(true);
		resumeSnapshot = new StateSnapshot();
		prevSnapshot = new StateSnapshot();
		midSnapshot = new StateSnapshot();
		nextSnapshot = new StateSnapshot();
		refreshTask = new SyncStepTask(this);
		if (target instanceof TimeStamp) {
			TimeStamp data = (TimeStamp)target;
			double h = settings.timeStep, t = data.endTime;

			long n;
			double term;

			// An exact single step of h in either direction uses one step with no further
			// rounding.
			if (simulation.time + h == t) {
				n = 1;
				backward = false;
			} else if (simulation.time - h == t) {
				n = 1;
				backward = true;
			} else if (Double.isInfinite(t)) {
				n = Long.MAX_VALUE;
				backward = (t == Double.NEGATIVE_INFINITY);
			} else {
				if (settings.maxTimInt < Double.POSITIVE_INFINITY)
					h = settings.maxTimInt;

				term = Math.abs(t - simulation.time) / h;
				if (term > (double)Long.MAX_VALUE)
					n = Long.MAX_VALUE;
				else
					n = (long)Math.ceil(term - 10.0
							* Math.ulp(term));

				h = Math.abs(t - simulation.time) / n;
				backward = (t < simulation.time);
			}

			// Backward runs negate velocities before stepping and in commitState around each copy
			// back.
			if (backward) {
				clearAccumulators(state);
			}

			if (t != currentTime) {
				// Takes n - 1 steps of h, then one final step of the exact remainder so the run
				// ends on t; when n is 1 only that final step runs.
				if (n > 1) {
					stepTime(h);

					while (n > 1) {
						advance(forward);
						if (cancelled)
							break;
						if (n < Long.MAX_VALUE)
							--n;
					}
				}

				if (!cancelled) {
					stepTime(Math.abs(t - currentTime));
					// The last step never requests a display refresh.
					advance(false);
				}
			}
		} else {
			BinarySystem system = (BinarySystem)target;
			// Collision type is 0 during the event search and restored afterwards.
			int oldCol = settings.collisionType;
			settings.setCollisionType(0);
			switch (system.key) {
			case "Pericenter":
				findEvent(new SeparationCondition(this, system, true, false));
				break;
			case "Apocenter":
				findEvent(new SeparationCondition(this, system, false, true));
				break;
			case "AscNode":
				findEvent(new DifferenceCondition(this, system, true, false));
				break;
			case "DescNode":
				findEvent(new DifferenceCondition(this, system, false, true));
				break;
			case "Opposition":
				findEvent(new ConvergenceCondition(this, system, true, false));
				break;
			case "Conjunction":
				findEvent(new ConvergenceCondition(this, system, false, true));
				break;
			case "Quadrature":
				findEvent(new BracketCondition(this, system));
				break;
			case "Transit":
				findEvent(new ProximityCondition(this, system, true, false));
				break;
			case "Occultation":
				findEvent(new ProximityCondition(this, system, false, true));
				break;
			case "Overlap":
				findEvent(new ProximityCondition(this, system, true, true));
				break;
			case "MinDist":
				findEvent(new SpanCondition(this, system, true, false));
				break;
			case "MaxDist":
				findEvent(new SpanCondition(this, system, false, true));
				break;
			case "MinAngle":
				findEvent(new AngleCondition(this, system, true, false));
				break;
			case "MaxAngle":
				findEvent(new AngleCondition(this, system, false, true));
				break;
			case "Collision":
				findEvent(new RadiusCondition(this, system));
				break;
			default:
				throw new IllegalArgumentException();
			}
			settings.setCollisionType(oldCol);
		}
		// invokeAndWait holds this thread until the notification task has run on the event thread.
		if (!cancelled) {
			try {
				SwingUtilities
						.invokeAndWait(new BeepNotifyTask(this));
			} catch (InterruptedException | InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		if (cancelled) {
			outputPrimary.wakeAll();
			outputSecondary.wakeAll();
		}
	}

	private void findEvent(Criterion s) {
		BinarySystem system = (BinarySystem)target;
		// A non-null check result is shown on the event thread and ends the search before any
		// stepping.
		if (s.check() != null) {
			assert !SwingUtilities
					.isEventDispatchThread();
			SwingUtilities
					.invokeLater(new ResultDisplayTask(this,
							s));
			return;
		}
		backward = system.isTerminal();
		if (backward)
			clearAccumulators(state);

		// Each unsatisfied refinement resets time and state to the resume snapshot, so the next
		// search starts past the rejected candidate.
		while (!cancelled) {
			refineStep(s);
			boolean flag = s.isSatisfied();
			if (!flag)
				currentTime = resumeSnapshot.restore(state);
			if (flag)
				break;
		}
		if (backward) {
			// The flag is cleared before the second negation, leaving the thread in the forward
			// state.
			backward = !backward;
			clearAccumulators(state);
		}
	}

	private void refineStep(Criterion s) {
		BinarySystem system = (BinarySystem)target;
		// The limit is timeScale/64; a finite maxTimInt is quartered until it fits, e.g. limit 1
		// and cap 10 give 10, 2.5, then 0.625.
		double limit = 0.015625 * system.timeScale;

		double temp = settings.maxTimInt;
		if (temp == Double.POSITIVE_INFINITY)
			temp = limit;
		else
			while (temp > limit)
				temp *= 0.25;

		double h = temp;
		// z is h/256 and minh is h/16384, so at most seven quarterings of h can reach minh.
		double z = temp * 0.00390625, minh = z * 0.015625;

		// The middle sample comes from a short step of z; the state then returns to prev and scans
		// forward in steps of h, sliding the three-sample window until accepts succeeds.
		prevSnapshot.capture(state, currentTime, s);
		stepTime(z);

		advance(false);
		midSnapshot.capture(state, currentTime, s);
		currentTime = prevSnapshot.restore(state);
		stepTime(h);

		while (!cancelled) {
			advance(forward);
			nextSnapshot.capture(state, currentTime, s);
			if (s.accepts(prevSnapshot.stepSize, midSnapshot.stepSize, nextSnapshot.stepSize))
				break;
			prevSnapshot.copyFrom(midSnapshot);
			midSnapshot.copyFrom(nextSnapshot);
		}
		// Saving the scan's end point lets findEvent continue from there if this candidate is
		// rejected.
		resumeSnapshot.capture(state, currentTime, s);

		// Each zoom round restarts at prev with a quarter of the step and re-scans until the
		// samples are accepted again. The round ends when h has reached minh and the state sits at
		// the middle sample.
		while (!cancelled) {
			currentTime = prevSnapshot.restore(state);
			h *= 0.25;
			stepTime(h);
			advance(false);

			midSnapshot.capture(state, currentTime, s);
			// Eight further steps are allowed per round; if none is accepted, the zoom gives up
			// and returns the state to prev.
			int tries = 8;
			while (--tries >= 0) {
				advance(false);
				nextSnapshot.capture(state, currentTime, s);
				if (s.accepts(prevSnapshot.stepSize, midSnapshot.stepSize, nextSnapshot.stepSize)) {
					if (h <= minh) {
						currentTime = midSnapshot.restore(state);
						return;
					}
					break;
				}

				if (tries == 0) {
					System.out.println("Zoom failure: timeStep = " + h
							+ ", " + system);
					currentTime = prevSnapshot.restore(state);
					return;
				}
				prevSnapshot.copyFrom(midSnapshot);
				midSnapshot.copyFrom(nextSnapshot);
			}
		}
	}

	/**
	 * Linear search for the unflagged body whose index equals the body's number; null input or no
	 * match gives null.
	 */
	final Body2 resolveBody(CelestialBody body) {
		if (body == null)
			return null;
		BodyCluster t = state;
		int n = body.number;
		for (Body3 b = t.head.next; b != null; b = b.next) {
			if (!b.flagged && ((Body2)b).index == n)
				return (Body2)b;
		}
		return null;
	}

	// Cosine of the angle at body between first and second, both projected
	// onto the plane of body's motion relative to center.
	static double projectedCosine(Body2 body, Body2 center, Body2 first, Body2 second) {
		double rx = body.posX - center.posX;
		double ry = body.posY - center.posY;
		double rz = body.posZ - center.posZ;
		double vx = body.velX - center.velX;
		double vy = body.velY - center.velY;
		double vz = body.velZ - center.velZ;
		// n is r x v, the normal of the relative orbit plane; each point loses its component along
		// n and then has r subtracted, giving vectors from body.
		double nx = ry * vz - rz * vy;
		double ny = rz * vx - rx * vz;
		double nz = rx * vy - ry * vx;
		double n2 = nx * nx + ny * ny + nz * nz;

		double px = first.posX - center.posX;
		double py = first.posY - center.posY;
		double pz = first.posZ - center.posZ;
		double p = (px * nx + py * ny + pz * nz) / n2;
		double ax = px - p * nx - rx;
		double ay = py - p * ny - ry;
		double az = pz - p * nz - rz;
		double a2 = ax * ax + ay * ay + az * az;

		double qx = second.posX - center.posX;
		double qy = second.posY - center.posY;
		double qz = second.posZ - center.posZ;
		double q = (qx * nx + qy * ny + qz * nz) / n2;
		double bx = qx - q * nx - rx;
		double by = qy - q * ny - ry;
		double bz = qz - q * nz - rz;
		double b2 = bx * bx + by * by + bz * bz;

		double cx = ax - bx;
		double cy = ay - by;
		double cz = az - bz;
		double c2 = cx * cx + cy * cy + cz * cz;
		if (a2 != 0.0 && b2 != 0.0)
			return MathUtil2.clamp(-1.0, (a2 + b2 - c2) / Math.sqrt(a2 * 4.0 * b2), 1.0);
		return 1.0;
	}

	final void commitState() {
		assert SwingUtilities.isEventDispatchThread();

		// Negating first copies out velocities in their true direction; the second negation at the
		// end restores the thread's reversed state.
		if (backward)
			clearAccumulators(state);
		Simulation sim = simulation;
		BodyCluster t = state;
		double time = currentTime;
		t.clearAccel();

		// States are replaced by the cluster's bodies in list order, sharing the same objects.
		sim.states.clear();
		for (Body3 b = t.head.next; b != null; b = b.next) {
			sim.states.add((Body2)b);
		}

		// Every star name is cleared so that, after bodyUpdater runs, a family still unnamed has
		// no body. Those families are removed only when families outnumber states, iterating
		// downward so removals don't shift unvisited indices.
		for (int i = sim.families.size(); --i >= 0;) {
			sim.getFamily(i).removeAllChildren();
			sim.getFamily(i).star.name = null;
		}
		sim.bodyUpdater.time = time;
		sim.bodyUpdater.execute(sim.bodyUpdater.owner.states.size());
		if (sim.families.size() > sim.states.size())
			for (int i = sim.families.size(); --i >= 0;) {
				if (sim.getFamily(i).star.name == null)
					sim.families.remove(i);
			}
		sim.time = time;
		if (backward)
			clearAccumulators(state);
	}

	final void publish() {
		assert SwingUtilities.isEventDispatchThread();
		Simulation sim = simulation;
		sim.settings.reset();
		sim.fireEvent(0);
		sim.fireEvent(2);
	}

	private void advance(boolean forward) {
		assert !SwingUtilities.isEventDispatchThread();

		// Time moves by the evolver's step, subtracted when backward; the parameter, not the
		// field, decides whether to refresh.
		double step = settings.evolver.getTime();
		settings.evolver.configure(state, currentTime,
				backward);
		currentTime += backward ? -step : step;
		if (forward && !cancelled) refreshDisplay();
	}

	private void refreshDisplay() {
		assert !SwingUtilities.isEventDispatchThread();

		// Takes outputPrimary, queues refreshTask on the event thread, then blocks on
		// outputSecondary before stepping continues.
		outputPrimary.acquire();
		SwingUtilities.invokeLater(refreshTask);
		outputSecondary.acquire();
	}

	private void stepTime(double time) {
		// Only positive magnitudes are accepted; direction comes from backward.
		assert time > 0.0;
		settings.evolver.setTime(time);
	}

	private static void clearAccumulators(BodyCluster t) {
		// Negates the cluster's own velocity and each member's; members must be plain bodies, not
		// nested clusters.
		t.negateVel();
		Body3 b = t.head.next;
		while (b != null) {
			assert !b.flagged;
			b.negateVel();
			b = b.next;
		}
	}
}
