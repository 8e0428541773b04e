/*
 * Worker that adds gravitational velocity changes to the bodies from start up to, but not
 * including, end in the cluster's linked list; each interaction updates only its first body.
 */
package syvidor;

final class ForceWorkerThread extends Evolver {
	//---- fields ---------------------------------------------
	private int workerIndex;
	double threshold;
	boolean weighted;

	BodyCluster cell;
	Body3 start;
	Body3 end;

	private NewtonianCalculator owner;

	//---- constructors ---------------------------------------

	public ForceWorkerThread(final NewtonianCalculator theOwner, final int index) {
		super("Worker " + index);

		owner = theOwner;
		workerIndex = index;
	}

	//---- methods --------------------------------------------

	public final void step() {
		final BodyCluster c = cell;
		// Two bodies of mass at most h never interact, since their combined mass cannot exceed
		// threshold.
		final double h = 0.5 * threshold;
		Body3 a, b;

		// loop over this worker's bodies
		a = start;
		for (final Body3 end = this.end; a != end; a = a.next) {
			// Only bodies that are not small also take pulls from every later body in the list.
			final boolean small = a.mass <= h;

			// interact with preceding particles (in the cluster)
			for (b = c.head.next; (b != a) && !(small && (b.mass <= h)); b = b.next)
				interact(a, b);

			// interact with succeeding particles
			if (!small)
				for (b = a.next; b != null; b = b.next)
					interact(a, b);
		}
	}

	private final void interact(final Body3 a, final Body3 b) {
		double TMM_a = a.mass, TMM_b = b.mass, TMM = TMM_a + TMM_b;
		if (TMM <= threshold)
			return;

		final double rx = b.posX - a.posX;
		final double ry = b.posY - a.posY;
		final double rz = b.posZ - a.posZ;
		final double distanceSquared = rx * rx + ry * ry + rz * rz;
		assert (distanceSquared > 0);
		// 1/r³ times the offset gives an inverse-square magnitude: at distance 2 the factor is
		// 1/8, so rx = 2 yields 0.25.
		double attraction = 1.0 / (Math.sqrt(distanceSquared) * distanceSquared);
		if (weighted)
			attraction *= a.effectiveMass(b) / TMM;

		attraction *= b.mass;
		a.addDeltaVel(attraction * rx, attraction * ry, attraction * rz);
	}
}
