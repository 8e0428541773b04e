package syvidor;

public final
class CalculatorWorker extends Evolver
{
	// Public object creation
	// ======================
	
	public CalculatorWorker(NewtonianCalculator2 owner, int workerIndex)
	{
		super("Worker " + workerIndex);
		this.owner = owner;
		this.workerIndex = workerIndex;
	}
	
	
	
	// Public object data
	// ==================
	
	/* package private */ double muThreshold;
	
	/* package private */ boolean radiationPressure;
	
	/* package private */ BodyCluster source;
	// Cluster whose Bodies are tested.
	
	/* package private */ DeepIterator targetTree = new DeepIterator();
	// Copy of the owner's tree iterator; the worker starts at its cursor.
	
	/* package private */ Body3 endNode;
	// The worker stops when it reaches this Body.
	
	
	
	// Private member data
	// ===================
	
	// Object that created the worker.
	private NewtonianCalculator2 owner;
	
	// Index of the worker, also used in its name.
	private int workerIndex;
	
	// Iterator for traversing the source tree to find the Bodies paired with the current one.
	private DeepIterator scratchTree = new DeepIterator();
	
	
	
	// Public object methods
	// =====================
	
	@Override
	public final void step()
	{
		BodyCluster sourceCluster = source;
		
		// Cache the local cursor.
		DeepIterator target = targetTree;
		
		DeepIterator scratch = scratchTree;
		
		Body3 wEnd = endNode;
		
		double singleForceThreshold = 0.5D * this.muThreshold;
		
		for (Body3 current = target.cursor; current != wEnd; current = target.advance())
		{
			Body3 parent = target.currentParent();
			
			// A light Body directly in the source cluster is paired only with the Bodies before
			// it that are not themselves light and directly in the cluster.
			
			boolean parentIsSource = (parent == sourceCluster);
			
			boolean singleVisit = parentIsSource && current.mass <= singleForceThreshold;
			
			// A Body directly in the source cluster pairs with the Bodies before it. A Body inside
			// a sub-cluster pairs with the Bodies before the first member of its own cluster, so
			// it is not paired with its siblings.
			Body3 stop = parentIsSource ? current : ((BodyCluster) parent).head.next;
			
			// For a light Body, the loop stops at the first earlier Body that is also light and
			// directly in the cluster. Two such Bodies sum to at most the threshold, so no force
			// between them is lost.
			for (Body3 divisor = scratch.start(sourceCluster); divisor != stop
					&& (!singleVisit || scratch.currentParent() != sourceCluster
							|| !(divisor.mass <= singleForceThreshold));
					divisor = scratch.advance())
			{
				applyPairForce(current, divisor);
			}
			
			// Otherwise also pair it with all Bodies that follow it.
			
			if (!singleVisit)
			{
				// Pairs with the Bodies after the current one are counted again by those other
				// Bodies, because each worker changes only its own current Body.
				for (Body3 divisor = scratch.startFrom(target); divisor != null;
						divisor = scratch.advance())
				{
					applyPairForce(current, divisor);
				}
			}
			
			// The owner's cancel flag is volatile, so a cancel from another thread is seen here
			// between Bodies.
			if (owner.cancelled)
			{
				return;
			}
		}
	}
	
	
	
	// Private member methods
	// ======================

	private void applyPairForce(Body3 current, Body3 divisor)
	{
		double muSum;

		// Skip the pair if the summed masses do not exceed the threshold.
		if ((muSum = current.mass + divisor.mass) <= muThreshold)
		{
			return;
		}
		
		double difX = divisor.posX - current.posX;
		double difY = divisor.posY - current.posY;
		double difZ = divisor.posZ - current.posZ;
		
		double factor = difX * difX + difY * difY + difZ * difZ;
		
		assert factor > 0.0D;
		
		factor = 1.0D / (Math.sqrt(factor) * factor);
		
		if (radiationPressure)
		{
			factor *= current.effectiveMass(divisor) / muSum;
		}
		
		// Add acceleration to the current, due to the divisor.
		
		double d = factor * divisor.mass;
		// Only the current Body is changed. The reaction on the divisor is applied when the
		// divisor is itself the current Body, which avoids writes from two threads to the same
		// Body.
		current.addDeltaVel(d * difX, d * difY, d * difZ);
	}
}
