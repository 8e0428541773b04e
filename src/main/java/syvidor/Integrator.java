package syvidor;

import java.util.ArrayList;
import java.util.Comparator;

/**
* The step engine of {@link NBodyIntegrator}. A step is taken by a {@link MultiStageCalculator}:
* the sixth-order Yoshida composition of drifts and Newtonian kicks for three or more bodies, and
* the exact two-body solution of {@link KeplerPairInteraction} for two. Bodies that orbit each
* other too fast for the step (a planet with its moons and satellites) are first grouped by a
* {@link ClusterMerger}; a group takes the step as one body, and its members are advanced about
* its centre of mass by a nested {@link NBodyIntegrator} with the steps of their own orbits. The
* bodies are kept in order of descending mass, which the force pass needs. The oblateness and
* general-relativity corrections, when enabled, act as velocity kicks of h/2 before and after it,
* each group at its own level. After the step, bodies that touch and approach each other are
* merged or bounced as the settings ask.
*/
public final class Integrator {

	/** Whether the cluster holds indexed bodies, which can have an oblate shape. */
	boolean indexedBodies;

	private final MultiStageCalculator calculator = new MultiStageCalculator();
	private final Comparator comparator = new BodyComparator();
	private final OblatenessCalculator oblateness = new OblatenessCalculator();
	private final CollisionResolver collisions = new CollisionResolver();
	private final ClusterMerger merger = new ClusterMerger();
	private final Drifter shift = new Drifter();
	private NBodyIntegrator inner;
	private SimulationSettings settings;
	private ParallelStepper relativity;
	private boolean useOblateness;
	private boolean useRelativity;

	private final ArrayList leaves = new ArrayList();

	public Integrator() {
	}

	protected final void finalize() throws Throwable {
		super.finalize();
	}

	public final String toString() {
		return getClass().getName() + ": " + calculator + ", oblateness=" + useOblateness
			+ ", generalRelativity=" + useRelativity;
	}

	public final void applySettings(SimulationSettings settings) {
		calculator.setRadiationPressure(settings.radiationPressure);
		useOblateness = settings.oblateness;
		useRelativity = settings.generalRelativity;
		this.settings = settings;
		collisions.playSoundOnMerge = settings.soundEffects;
		collisions.coefficientOfRestitution = settings.coefficientOfRestitution;
		collisions.coefficientOfFriction = settings.coefficientOfFriction;
		// The merger gets massThreshold multiplied by 6.6725985e-11, not the raw setting.
		merger.configure(false, 1.0, settings.massThreshold * 6.6725985e-11);
	}

	/**
	 * Returns the body that holds more than half the mass of the cluster, or null if there is none.
	 */
	static Body3 findCentralBody(BodyCluster c) {
		Body3 heaviest = null;
		double total = 0.0;
		for (Body3 b = c.head.next; b != null; b = b.next) {
			total += b.mass;
			if (heaviest == null || heaviest.mass < b.mass) {
				heaviest = b;
			}
		}
		// Strictly more than half: two bodies of equal mass give null, as does an empty cluster.
		if (heaviest != null && heaviest.mass > 0.5 * total) {
			return heaviest;
		}
		return null;
	}

	public final void clearState() {
		leaves.clear();
	}

	public final void finish() {
		leaves.clear();
		// The relativity stepper is dropped and made anew on the next kick that needs it.
		relativity = null;
	}

	/**
	 * Advances the bodies of the cluster, which holds no nested clusters, by updateTime.
	 *
	 * @param c the cluster.
	 * @param updateTime the step, no longer than gridTime.
	 * @param gridTime the longest step allowed.
	 * @param totalIntTime the simulation time at the start of the step.
	 * @param backwards whether the simulation runs backward; the velocities are then reversed
	 *        already, so the step runs forward all the same.
	 */
	public final void integrate(BodyCluster c, double updateTime, double gridTime, double totalIntTime,
			boolean backwards) {
		assert updateTime <= gridTime : updateTime;
		leaves.clear();
		for (Body3 b = c.head.next; b != null; b = b.next) {
			leaves.add(b);
		}
		int n = leaves.size();
		// An empty cluster returns at once, with no kick and no collision pass.
		if (n == 0) {
			return;
		}
		double half = 0.5 * updateTime;
		// Both kicks see the interval below totalIntTime when backward: with totalIntTime 100 and
		// updateTime 10 they get 90 then 100; forward they get 100 then 110.
		double time = backwards ? totalIntTime - updateTime : totalIntTime;

		// Bodies that circle each other in fewer than about 2 pi steps form a group, which is
		// stepped here as one body at its centre of mass while its members move about that centre
		// with the smaller steps of their own orbits.
		if (merger.mergeClusters(c, updateTime) && c.size == 1) {
			c.clearAccel();
		}
		// Rebuilt because merging may have replaced bodies of the cluster by groups.
		leaves.clear();
		for (Body3 b = c.head.next; b != null; b = b.next) {
			leaves.add(b);
		}

		// Half of the corrections before the step and half after it, so they sit symmetrically
		// around it.
		kick(c, half, time);

		// The list is sorted with the children, in order of descending mass, before the calculator
		// step.
		c.sortChildren(comparator, leaves);
		calculator.step(c, updateTime);
		// After the calculator step, the acc fields hold each body's extra displacement and the
		// jerk fields its velocity change over the step.
		for (int i = leaves.size(); --i >= 0;) {
			Body3 b = (Body3) leaves.get(i);
			// A flagged body is a group; its fields are the offsets of its centre of mass.
			if (b.flagged) {
				stepGroup((BodyCluster) b, updateTime, totalIntTime, backwards);
				continue;
			}
			b.addPos(b.velX * updateTime + b.accX, b.velY * updateTime + b.accY, b.velZ * updateTime + b.accZ);
			b.addVel(b.jerkX, b.jerkY, b.jerkZ);
		}
		c.partitionLeaves();

		kick(c, half, backwards ? totalIntTime : totalIntTime + updateTime);

		// The acc and jerk fields held increments, not accelerations, and must not carry into the
		// next step.
		c.clearAccel();
		// Rebuilt so the collision pass sees the children as they are after the step.
		leaves.clear();
		for (Body3 b = c.head.next; b != null; b = b.next) {
			leaves.add(b);
		}

		// The collision type is read at each step, since an event search switches it off for
		// the time of the search.
		if (settings.collisionType != 0) {
			// Collision type 1 merges and any other non-zero type bounces.
			collide(c);
		}
	}

	/**
	 * Advances the members of a group about its centre of mass by a nested integrator, then moves
	 * them with the step of the centre.
	 */
	private void stepGroup(BodyCluster g, double dt, double time, boolean backwards) {
		// The centre's offsets are read first and applied after the members have moved about the
		// centre.
		double x = g.accX, y = g.accY, z = g.accZ, vx = g.jerkX, vy = g.jerkY, vz = g.jerkZ;
		// One nested integrator serves every group; the settings are reapplied each time.
		if (inner == null) {
			inner = new NBodyIntegrator();
		}
		inner.apply(settings);
		inner.setTime(dt);
		inner.configure(g, time, backwards);
		shiftGroup(g, x, y, z, vx, vy, vz);
	}

	/** Moves a group and all its members by the same offsets. */
	private void shiftGroup(BodyCluster g, double x, double y, double z, double vx, double vy, double vz) {
		shift.posX = x;
		shift.posY = y;
		shift.posZ = z;
		shift.velX = vx;
		shift.velY = vy;
		shift.velZ = vz;
		// A drift over zero time moves by the offsets alone.
		shift.drift(g, 0.0);
	}

	/**
	 * Merges (collision type 1) or bounces (type 2) every pair of bodies that touch and approach
	 * each other.
	 */
	private void collide(BodyCluster c) {
		for (int i = 0; i < leaves.size(); ++i) {
			for (int j = i + 1; j < leaves.size(); ++j) {
				Body2 a = (Body2) leaves.get(i);
				Body2 b = (Body2) leaves.get(j);
				if (a.collidesWith(b) && a.isApproaching(b)) {
					if (settings.collisionType == 1) {
						Body2 kept = collisions.mergeBodies(a, b, c);
						// Removes the body that was not kept; j = i makes the inner loop restart
						// at i + 1, since the list has shifted.
						leaves.remove(kept == a ? j : i);
						j = i;
					} else {
						collisions.resolveCollision(a, b);
					}
				}
			}
		}
	}

	/**
	 * Adds the velocity change of the oblateness and relativity corrections over dt.
	 */
	private void kick(BodyCluster c, double dt, double time) {
		// Oblateness acts only when the cluster holds indexed bodies.
		boolean oblate = useOblateness && indexedBodies;
		if (!oblate && !useRelativity) {
			return;
		}
		int n = leaves.size();
		// Cleared first because both corrections add into the delta velocities.
		for (int i = n; --i >= 0;) {
			((Body3) leaves.get(i)).clearDeltaVel();
		}
		if (oblate) {
			for (int i = n; --i >= 0;) {
				Body3 center = (Body3) leaves.get(i);
				// Only bodies with an oblate shape act as centres, each on every other body.
				if (oblateness.findOblateBody(center) != null) {
					for (int j = n; --j >= 0;) {
						if (j != i) {
							oblateness.accumulateOblatenessForce(center, (Body3) leaves.get(j), time);
						}
					}
				}
			}
		}
		if (useRelativity) {
			if (relativity == null) {
				relativity = new ParallelStepper(new RelativisticSystem());
			}
			relativity.integrate(c, new DeepIterator());
		}
		for (int i = n; --i >= 0;) {
			Body3 b = (Body3) leaves.get(i);
			if (b.flagged) {
				// A group gets its change through shiftGroup, so all members change alike and
				// their motion about the centre is untouched.
				shiftGroup((BodyCluster) b, 0.0, 0.0, 0.0, b.deltaVelX * dt, b.deltaVelY * dt, b.deltaVelZ * dt);
			} else {
				b.addScaledDeltaVel(dt);
			}
			// Cleared so that nothing carries into the next kick.
			b.clearDeltaVel();
		}
	}
}
