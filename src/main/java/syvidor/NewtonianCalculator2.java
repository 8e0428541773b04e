package syvidor;

import java.util.ArrayList;

public final
class NewtonianCalculator2
{
	// Public object creation
	// ======================
	
	public NewtonianCalculator2()
	{
		ensureWorkers(workerCount);
	}
	
	
	
	// Public member constants
	// =======================
	
	// Runtime.availableProcessors() may become inaccurate if additional CPU cores go online or
	// offline after the JVM has been started.
	public static final int processorCount = Runtime.getRuntime().availableProcessors();
	
	
	
	// Private member constants
	// ========================
	// (None.)
	
	
	
	// Public object finalizer
	// =======================
	
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
	
	
	
	// Public object methods
	// =====================
	
	public final String toString()
	{
		StringBuilder text = new StringBuilder();
		text.append("NewtonianCalculator2");
		text.append(", muThreshold=").append(muThreshold);
		text.append(", radiationPressure=").append(radiationPressure);
		return text.toString();
	}
	
	
	
	// Public object data
	// ==================
	
	public double muThreshold;
	// Pairs whose summed masses do not exceed this threshold are skipped. Bodies of at most half
	// the threshold are also treated as light when the work is divided.
	
	public final void setMuThreshold(double value)
	{
		muThreshold = value;
		
		// Update workers.
		
		int i = workers.size();
		while (--i >= 0)
		{
			((CalculatorWorker) workers.get(i)).muThreshold = value;
		}
	}
	
	public final void setRadiationPressure(boolean value)
	{
		radiationPressure = value;
		
		// Update workers.
		
		int i = workers.size();
		while (--i >= 0)
		{
			((CalculatorWorker) workers.get(i)).radiationPressure = value;
		}
	}
	
	public int bodyCount;
	// Number of bodies, used to estimate the work of each Body when dividing the tree.
	
	public int sizeLimit;
	
	// depth and workPerWorker are used to choose the positions of worker boundaries.
	public int depth;
	// Work estimate subtracted for light Bodies directly in the tested cluster.
	
	public long workPerWorker;
	// Total estimated work, divided evenly among the workers.
	
	public int workerCount = 1;
	// Number of workers used, and the number of sections the tree is divided into. Up to two
	// workers the calculation runs sequentially on the calling thread.
	
	// Each entry is a CalculatorWorker.
	public ArrayList workers = new ArrayList(processorCount);
	
	public volatile boolean cancelled;
	
	
	
	// Private member methods
	// ======================
	// (None.)
	
	

	// Private member data
	// ===================
	
	// Iterator for traversing body trees from their roots.
	private DeepIterator bodyTree = new DeepIterator();
	
	// Iterator for traversing the Bodies following the current one. Its position after any call
	// is undefined.
	private DeepIterator otherTree = new DeepIterator();

	// Whether each attraction is scaled by the relativistic factor of the pair.
	private boolean radiationPressure;
	
	
	// Calculates the attraction of all Bodies contained in the specified BodyCluster on each
	// other, for pairs whose summed masses exceed muThreshold. The resulting accelerations are
	// added to each Body.
	public final void computeAccelerations(BodyCluster cluster)
	{
		// Set the cancelled flag to false for ongoing and upcoming calculations.
		
		cancelled = false;
		
		// Two workers or fewer: the pairs are computed here on the calling thread, each pair once,
		// and the reaction force goes to the other Body directly.
		if (workerCount <= 2)
		{
			// The loop body runs exactly once; pass counts down from 1 to 0.
			for (int pass = 1; --pass >= 0;)
			{
				double singleForceThreshold = 0.5D * muThreshold;
				
				// Visit each Body and pair it with all Bodies that follow it in the tree. The visit
				// ends at the first light Body lying directly in the cluster.
				for (Body3 current = bodyTree.start(cluster); current != null
						&& (bodyTree.currentParent() != cluster
								|| !(current.mass <= singleForceThreshold));
						current = bodyTree.advance())
				{
					// For all following Bodies, calculate the difference vector and the
					// acceleration vector. Then add the acceleration to the current Body and
					// subtract the opposite one from the other Body, fulfilling Newton's third law.
					
					for (Body3 divisor = otherTree.startFrom(bodyTree); divisor != null;
							divisor = otherTree.advance())
					{
						double muSum;
						
						// Skip the pair if the summed masses do not exceed the threshold.
						
						if ((muSum = current.mass + divisor.mass) <= muThreshold)
						{
							continue;
						}
						
						double difX = divisor.posX - current.posX;
						double difY = divisor.posY - current.posY;
						double difZ = divisor.posZ - current.posZ;
						
						double factor = difX * difX + difY * difY + difZ * difZ;
						
						// Two Bodies at the same position give a zero distance, so the inverse
						// cube below would be infinite.
						assert factor > 0.0D;
						
						// Gives 1 / r^3, so that multiplying by the difference vector gives a
						// magnitude of 1 / r^2.
						factor = 1.0D / (Math.sqrt(factor) * factor);
						
						if (radiationPressure)
						{
							factor *= current.effectiveMass(divisor) / muSum;
						}
						
						// Add acceleration to the current, due to the divisor.
						
						double d = factor * divisor.mass;
						current.addDeltaVel(d * difX, d * difY, d * difZ);
						
						// Subtract acceleration from the divisor, due to the current.
						
						d = factor * current.mass;
						divisor.subDeltaVel(d * difX, d * difY, d * difZ);
					}
					// The cancel flag is checked once per outer Body, so a cancel takes effect
					// only after the current Body's inner loop has run.
					if (cancelled)
					{
						return;
					}
				}
			}
			return;
		}
		
		// Divide the tree into sections of about equal estimated work, one for each worker, then
		// run the workers and wait for all of them to finish.
		
		double singleForceThreshold = 0.5D * muThreshold;
		
		// Local copies, so changes during the call do not make the division inconsistent.
		int localBodyCount = bodyCount;
		
		int localSizeLimit = sizeLimit;
		int localDepth = depth;
		long localWorkPerWorker = workPerWorker;
		
		int localWorkerCount = workerCount;
		
		for (int pass = 1; --pass >= 0;)
		{
			// The pass starts with no work allocated to the workers.
			long tested = 0L;
			
			// Get the cursor on the first Body in the tree.
			Body3 current;
			
			current = bodyTree.start(cluster);
			
			for (int worker = 0; worker < localWorkerCount; worker++)
			{
				CalculatorWorker w = (CalculatorWorker) workers.get(worker);
				
				// Set each worker up for work.
				w.source = cluster;
				
				// Set the worker's tree to a copy of the master tree.
				DeepIterator wTree = w.targetTree;
				
				DeepIterator source = bodyTree;
				// The worker's iterator starts at the cursor where the previous worker's section
				// ended. The fields are copied one by one so that bodyTree can keep advancing
				// without moving the worker's iterator.
				wTree.root = source.root;
				wTree.cursor = source.cursor;
				wTree.parent = source.parent;
				
				// Find the Body at which the worker stops. The last worker works until the end of
				// the tree.
				
				if (worker == localWorkerCount - 1)
				{
					// A null end makes the last worker run to the end of the tree, so no Body is
					// left out whatever rounding the boundary estimate has.
					current = null;
				}
				else
				{
					// Advance until the work so far reaches (worker + 1) / localWorkerCount of
					// localWorkPerWorker. Both sides are multiplied out in long arithmetic to
					// avoid division. For example, with 4 workers and 1000 work, worker 0 stops
					// once tested * 4 >= 1000.
					while ((long) tested * (long) localWorkerCount < (long) (worker + 1) *
							localWorkPerWorker)
					{
						if (source.currentParent() == cluster)
						{
							// A Body directly in the cluster pairs with about bodyCount others. A
							// light one is charged localDepth less, because its pairs with other
							// light Bodies are skipped.
							tested += (long) (localBodyCount -
									(current.mass <= singleForceThreshold ? localDepth : 1));
						}
						else
						{
							BodyCluster parent = (BodyCluster) source.currentParent();
							// A Body inside a sub-cluster is charged for every Body outside its
							// own cluster.
							tested += (long) (localBodyCount - parent.size);
						}
						
						current = source.advance();
					}
				}
				
				// Set the end passed to the worker.
				
				w.endNode = current;
			}
			
			// Fire the starting signal on each worker.
			for (int worker = 0; worker < localWorkerCount; worker++)
			{
				((CalculatorWorker) workers.get(worker)).trigger();
			}
			
			// Block here until all workers are idle.
			for (int worker = 0; worker < localWorkerCount; worker++)
			{
				((CalculatorWorker) workers.get(worker)).awaitIdle();
			}
		}
	}
	
	public final void ensureWorkers(int target)
	{
		// Workers are only ever added, never removed. Indices continue from the current size, so
		// worker names stay unique.
		for (int worker = workers.size(); worker < target; worker++)
		{
			CalculatorWorker wNew = new CalculatorWorker(this, worker);
			
			// Copy the calculation parameters to the worker. The setters keep them up to date.
			
			wNew.muThreshold = muThreshold;
			wNew.radiationPressure = radiationPressure;
			
			workers.add(wNew);
		}
	}
}
