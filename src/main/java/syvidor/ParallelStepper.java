/*
 * Computes a post-Newtonian velocity correction for every body of a cluster, finishing in
 * parallel. integrate gathers the bodies from a DeepIterator and has the shared RelativisticSystem
 * fill its bodyStates with the massive leaves. It then stores each state's pairwise Newtonian
 * acceleration and potential, and refines the temp acceleration estimates. Finally execute drives
 * processIndex, which calls computeAcceleration once per gathered body. The states must be
 * complete before execute runs, because every worker reads them.
 */
package syvidor;

import java.util.ArrayList;

public final class ParallelStepper extends IndexedMultiThreader {
	private ArrayList bodies;
	private FlatIterator bodySource;
	private RelativisticSystem system;

	public ParallelStepper(RelativisticSystem s) {
		this(s, Runtime.getRuntime().availableProcessors());
	}

	private ParallelStepper(RelativisticSystem s, int n) {
		super(150, n);
		bodies = new ArrayList();
		bodySource = new FlatIterator();
		system = s;
	}

	@Override
	public final String toString() {
		return super.toString();
	}

	@Override
	public final void processIndex(int i) {
		// Index i selects one gathered body; computeAcceleration reads the shared states and adds
		// only into that body's delta velocity.
		system.computeAcceleration((Body2)bodies.get(i));
	}

	public final void integrate(BodyCluster t, DeepIterator iter) {
		bodies.clear();
		Body3 b = iter.start(t);
		while (b != null) {
			bodies.add(b);
			b = iter.advance();
		}

		RelativisticSystem sys = system;
		// Resetting the count makes collectLeaves refill states from index 0, reusing BodyState2
		// objects left from earlier calls.
		sys.activeCount = 0;
		sys.collectLeaves(t);

		// drop states left over from a previous larger system
		for (int i = sys.bodyStates.size(); --i >= sys.activeCount;) {
			sys.bodyStates.remove(i);
		}

		// Newtonian accelerations and potentials between all pairs
		for (int i = sys.bodyStates.size(); --i >= 0;) {
			BodyState2 a = (BodyState2)sys.bodyStates.get(i);
			a.accelX = 0.0;
			a.accelY = 0.0;
			a.accelZ = 0.0;
			a.potentialTerm = 0.0;
			Body2 A = a.body;
			double m = A.mass;
			double x = A.posX;
			double y = A.posY;
			double z = A.posZ;
			// Only j > i is visited, so each unordered pair is handled once and both sides are
			// updated with opposite signs. With l = 1/r^3, the term f * r2 equals B.mass / r, so
			// potentialTerm sums mass over distance.
			for (int j = sys.bodyStates.size(); --j > i;) {
				BodyState2 state = (BodyState2)sys.bodyStates.get(j);
				Body2 B = state.body;
				double dx = B.posX - x;
				double dy = B.posY - y;
				double dz = B.posZ - z;
				double r2 = dx * dx + dy * dy
						+ dz * dz;
				assert r2 > 0.0;
				double l = 1.0 / (r2 * Math.sqrt(r2));

				double f = B.mass * l;
				a.accelX += f * dx;
				a.accelY += f * dy;
				a.accelZ += f * dz;
				a.potentialTerm += f * r2;

				f = m * l;
				state.accelX -= f * dx;
				state.accelY -= f * dy;
				state.accelZ -= f * dz;
				state.potentialTerm += f * r2;
			}
		}

		// Seeds the estimate with the Newtonian acceleration, so the first relativistic pass has
		// something to use.
		for (int j = sys.bodyStates.size(); --j >= 0;) {
			BodyState2 a = (BodyState2)sys.bodyStates.get(j);
			a.tempX = a.accelX;
			a.tempY = a.accelY;
			a.tempZ = a.accelZ;
		}

		// This runs iterations - 1 passes; with the default of 1 there are none, and temp stays
		// Newtonian.
		for (int k = sys.iterations; --k > 0;) {
			for (int i = sys.bodyStates.size(); --i >= 0;) {
				BodyState2 a = (BodyState2)sys.bodyStates
						.get(i);
				// Every body is recomputed before any temp changes, so all bodies in one pass see
				// the same estimates; clearing first keeps earlier corrections out of deltaVel.
				a.body.clearDeltaVel();
				sys.computeAcceleration(a.body);
			}

			for (int i = sys.bodyStates.size(); --i >= 0;) {
				BodyState2 a = (BodyState2)sys.bodyStates
						.get(i);
				a.tempX = a.accelX
						+ a.body.deltaVelX;
				a.tempY = a.accelY
						+ a.body.deltaVelY;
				a.tempZ = a.accelZ
						+ a.body.deltaVelZ;
				// Clearing here means the final execute starts each body from zero delta velocity.
				a.body.clearDeltaVel();
			}
		}

		execute(bodies.size());
	}
}
