/*
 * Keeps the shared per-body states and computes the post-Newtonian correction that a chosen body
 * receives from all collected bodies. collectLeaves walks a cluster's linked list, recursing into
 * flagged entries, and fills states in order from activeCount. computeAcceleration reads
 * positions, velocities, potentialTerm and temp from those states and adds its result into the
 * chosen body's delta velocity. For that reason the states must be prepared first, as
 * ParallelStepper does.
 */
package syvidor;

import java.util.ArrayList;

public final class RelativisticSystem {
	/**
	 * Number of states filled by the latest collectLeaves; callers reset it to 0 beforehand.
	 */
	int activeCount;
	/**
	 * Entries lighter than this are skipped; because the test is !(mass < lim), a NaN mass is
	 * still collected.
	 */
	public double muLimit;
	ArrayList bodyStates;
	/**
	 * ParallelStepper runs iterations - 1 refinement passes, so 1 means none.
	 */
	int iterations;

	public RelativisticSystem() {
		bodyStates = new ArrayList();
		muLimit = 6.6725985E11;
		iterations = 1;
	}

	final void collectLeaves(BodyCluster group) {
		double lim = muLimit;
		Body3 b = group.head.next;
		while (b != null) {
			// The mass test comes before the flagged check, so a light cluster is skipped together
			// with all of its members.
			if (!(b.mass < lim)) {
				if (b.flagged)
					collectLeaves((BodyCluster)b);
				else {
					// The list grows only when needed; existing state objects are reused and their
					// body field is overwritten.
					if (activeCount >= bodyStates.size())
						bodyStates.add(new BodyState2());
					((BodyState2)bodyStates.get(activeCount)).body = (Body2)b;
					++activeCount;
				}
			}

			b = b.next;
		}
	}

	final void computeAcceleration(Body3 chosen) {
		double x = chosen.posX;
		double y = chosen.posY;
		double z = chosen.posZ;

		double vx = chosen.velX;
		double vy = chosen.velY;
		double vz = chosen.velZ;

		double v2 = vx * vx + vy * vy + vz * vz;

		// Newtonian potential of the other bodies at the chosen body
		double tot = 0.0;
		for (int j = bodyStates.size(); --j >= 0; ) {
			Body2 other = ((BodyState2)bodyStates.get(j)).body;
			// Skips the chosen body itself and, when the chosen entry is a cluster, any body it
			// contains.
			if (other != chosen && !(chosen.flagged && ((BodyCluster)chosen).contains(other))) {
				double dx = other.posX - x;
				double dy = other.posY - y;
				double dz = other.posZ - z;

				double r2 = dx * dx + dy * dy + dz * dz;

				assert r2 > 0.0;

				tot += other.mass / Math.sqrt(r2);
			}
		}

		for (int i = bodyStates.size(); --i >= 0; ) {
			BodyState2 state = (BodyState2)bodyStates.get(i);
			Body2 other = state.body;

			if (other != chosen && !(chosen.flagged && ((BodyCluster)chosen).contains(other))) {
				double dx = other.posX - x;
				double dy = other.posY - y;
				double dz = other.posZ - z;

				double r2 = dx * dx + dy * dy + dz * dz;

				assert r2 > 0.0;

				double r3 = r2 * Math.sqrt(r2);
				double M = other.mass / r3;

				double ovx = other.velX;
				double ovy = other.velY;
				double ovz = other.velZ;

				double rdx = ovx - vx;
				double rdy = ovy - vy;
				double rdz = ovz - vz;

				double rrd = dx * vx + dy * vy + dz * vz;
				double rro = dx * ovx + dy * ovy + dz * ovz;

				// 1.1126500560536185e-17 is 1/c^2 in SI units
				double u = (tot * -4.0 + -1.0 * state.potentialTerm + v2
						+ 2.0 * (ovx * ovx + ovy * ovy + ovz * ovz)
						+ -4.0 * (vx * ovx + vy * ovy + vz * ovz)
						+ -1.5 * (rro * rro / r2)
						+ 0.5 * (dx * state.tempX + dy * state.tempY + dz * state.tempZ))
						* 1.1126500560536185e-17 * M;
				chosen.addDeltaVel(u * dx, u * dy, u * dz);

				// Adds the term along the relative velocity, from four times the chosen body's
				// radial velocity product minus three times the other's.
				u = 1.1126500560536185e-17 * (rrd * 4.0 - rro * 3.0) * M;
				chosen.addDeltaVel(u * rdx, u * rdy, u * rdz);

				// 3.894275196187665e-17 is 3.5/c^2 in SI units
				u = M * 3.894275196187665e-17 * r2;
				// Here u equals other.mass / r times the constant, applied along the other body's
				// iterated acceleration estimate.
				chosen.addDeltaVel(u * state.tempX, u * state.tempY, u * state.tempZ);
			}
		}
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final String toString() {
		return "RelativitySolarSystem: muLimit = " + muLimit
				+ ", iterations = " + iterations;
	}
}
