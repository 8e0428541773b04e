/*
 * Computes pairwise inverse-cube-weighted velocity changes for a cluster of bodies, either on the
 * calling thread or by splitting the linked list into contiguous slices handed to
 * ForceWorkerThread objects. interact applies equal and opposite contributions to each pair and
 * skips pairs whose mass sum is at or below muThreshold. ensureWorkers must have created at least
 * threadCount workers before a threaded step.
 */
package syvidor;

import java.util.ArrayList;

public final class NewtonianCalculator {
	public double muThreshold;
	public int cellCount, gapMin, gapMax;
	public long sliceWidth;
	public int threadCount = 1;
	boolean radiationPressure;
	ArrayList workers;
	public static final int cpuCount;
	volatile boolean pending;
	static {
		cpuCount = Runtime.getRuntime().availableProcessors();
	}

	public NewtonianCalculator() {
		this.workers = new ArrayList(NewtonianCalculator.cpuCount);
		this.ensureWorkers(this.threadCount);
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final String toString() {
		final StringBuilder s = new StringBuilder();
		s.append("NewtonianCalculator1");
		s.append(", muThreshold=").append(this.muThreshold);
		s.append(", radiationPressure=").append(this.radiationPressure);
		return s.toString();
	}

	public final void step(final BodyCluster cell) {
		this.pending = false;
		// Two or fewer threads run on the calling thread; the pass loop runs exactly once.
		if (this.threadCount <= 2) {
			for (int pass = 1; --pass >= 0;) {
				this.pairwise(cell);
			}
			return;
		}
		double lightMass = 0.5 * this.muThreshold;
		final int cellMax = this.gapMax;
		final int cellCount = this.cellCount;
		final int cellMin = this.gapMin;
		final long sliceWidth = this.sliceWidth;
		final int threads = this.threadCount;
		for (int pass = 1; --pass >= 0;) {
			long load = 0L;
			Body3 body = cell.head.next;
			for (int i = 0; i < threads; ++i) {
				final ForceWorkerThread forceWorkerThread;
				(forceWorkerThread = (ForceWorkerThread) this.workers.get(i)).cell = cell;
				forceWorkerThread.start = body;
				if (i == threads - 1) {
					body = null;
				} else {
					// Advance until this worker's share of the weighted load is covered.
					while (threads * load < (i + 1) * sliceWidth) {
						load += cellMax - ((body.mass <= lightMass) ? cellMin : 1);
						body = body.next;
					}
				}
				forceWorkerThread.end = body;
			}
			// All slices are triggered before any is awaited, so the workers run together, and
			// step returns only after each one is idle.
			for (int j = 0; j < threads; ++j) {
				((ForceWorkerThread) this.workers.get(j)).trigger();
			}
			for (int k = 0; k < threads; ++k) {
				((ForceWorkerThread) this.workers.get(k)).awaitIdle();
			}
		}
	}

	private void interact(final Body3 first, final Body3 second) {
		final double massSum;
		if ((massSum = first.mass + second.mass) <= this.muThreshold) {
			return;
		}
		final double dx = second.posX - first.posX;
		final double dy = second.posY - first.posY;
		final double dz = second.posZ - first.posZ;
		final double distSq = dx * dx + dy * dy + dz * dz;
		assert distSq > 0.0;
		// The factor is 1/r³; e.g. dx=2 with dy=dz=0 gives 1/(2·4)=0.125, so with second.mass 4
		// the first body gains 1.0 in x.
		double factor = 1.0 / (Math.sqrt(distSq) * distSq);
		if (this.radiationPressure) {
			factor *= first.effectiveMass(second) / massSum;
		}
		final double firstScale = factor * second.mass;
		first.addDeltaVel(firstScale * dx, firstScale * dy, firstScale * dz);
		final double secondScale = factor * first.mass;
		second.subDeltaVel(secondScale * dx, secondScale * dy, secondScale * dz);
	}

	/**
	 * Divides load by 50000 and clamps the result to 1..cpuCount; e.g. 120000 gives 2 and 10000
	 * gives 1.
	 */
	public static int threadsFor(final long load) {
		int threads;
		if ((threads = (int) (load / 50000L)) <= 0) {
			threads = 1;
		} else if (threads > NewtonianCalculator.cpuCount) {
			threads = NewtonianCalculator.cpuCount;
		}
		return threads;
	}

	public final void ensureWorkers(final int count) {
		int size = this.workers.size();
		while (size < count) {
			final ForceWorkerThread forceWorkerThread = new ForceWorkerThread(this, size);
			forceWorkerThread.threshold = this.muThreshold;
			forceWorkerThread.weighted = this.radiationPressure;
			this.workers.add(forceWorkerThread);
			++size;
		}
	}

	private void pairwise(final BodyCluster bodyCluster) {
		final double lightMass = 0.5 * this.muThreshold;
		Body3 next = bodyCluster.head.next;
		while (next != null) {
			// The outer loop stops at the first body whose mass is at most half of muThreshold;
			// bodies after it appear only as the second member of a pair.
			if (next.mass <= lightMass) {
				break;
			}
			for (Body3 other = next.next; other != null; other = other.next) {
				this.interact(next, other);
			}
			boolean stopRequested = this.pending;
			next = next.next;
		}
	}

}
