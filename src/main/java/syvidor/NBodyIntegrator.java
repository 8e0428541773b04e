package syvidor;

import java.util.ArrayList;
import java.util.Comparator;

/**
* N-Body System Integrator.
*
* @see Integrator
*/
public final class NBodyIntegrator implements Sim {

	// Attributes/properties
	private double currentTime;        	      // Total time advanced by one configure() call
	private double maxStep;            	 	  // Maximum time step, infinite for an automatic estimate
	private double gravParam;                 // Mass threshold scaled by the gravitational constant
	private double timeScale;                 // Divisor applied to the estimated orbital period

	// Children
	private Integrator tracker     = new Integrator();
	private Drifter stateBuffer  = new Drifter();
	private Comparator comparator  = new BodyComparator();	// Sorts by mass descending, ties by index

	// Buffers
	private ArrayList pending = new ArrayList();

	// Flag
	private volatile boolean stopRequested; // Set by start() to abandon a running computation

	protected final void finalize() throws Throwable {
		super.finalize();
	}

	/*
	* Returns a string representation of this object.
	*
	* @return	the class name.
	*/
	public final String toString() {
		return getClass().getName();
	}

	public final byte getByteA() {
		return 17;
	}

	public final byte getByteB() {
		return 0;
	}

	public final String getName3() {
		return "K";
	}

	public final boolean isEnabledA() {
		return true;
	}

	public final boolean isEnabledB() {
		return true;
	}

	public final boolean isActive() {
		return true;
	}

	public final boolean isDone() {
		return true;
	}

	public final double getTime() {
		return currentTime;
	}

	public final void setTime(double newStep) {
		currentTime = newStep;
	}

	/*
	* Copies the time step and accuracy settings and passes them on to the integrator.
	*/
	public final void apply(SimulationSettings newSettings) {
		currentTime = newSettings.timeStep;
		maxStep   = newSettings.maxTimInt;
		// The mass threshold is multiplied by the gravitational constant so that configure() can
		// compare it directly with the cluster mass.
		gravParam    = newSettings.massThreshold * 6.6725985e-11;
		timeScale    = newSettings.minPerOrbit;
		tracker.applySettings(newSettings);
	}

	/**
	 * Advances the cluster by currentTime, in one integrator call or in equal sub-steps no longer
	 * than the chosen step. Returns early with the work partly done once start() sets the stop
	 * flag.
	 */
	public final void configure(BodyCluster paramEx, double setStep, boolean goBack) {
		assert !paramEx.hasBodies();
		stopRequested = false;

		if (paramEx.size == 1 || paramEx.mass < gravParam) {             	// Single body or too little mass: advance each body directly
			for (Body3 leaf = paramEx.head.next; leaf != null; leaf = leaf.next) {
				leaf.addScaledVel(currentTime);
			}
			return;
		}

		// Check whether the cluster holds bodies with an index in the known range
		boolean found = false;
		for (Body3 leaf = paramEx.head.next; leaf != null; leaf = leaf.next) {
			// Bodies are cast to Body2. Any index within 0..99999 marks the cluster as holding
			// indexed bodies for the integrator.
			if (((Body2) leaf).index >= 0 && ((Body2) leaf).index <= 99999) {
				found = true;
				break;
			}
		}
		tracker.indexedBodies = found;

		// Determine the step length used for integration
		double stepTime;
		if (maxStep != Double.POSITIVE_INFINITY) {
			stepTime = maxStep;                         // User-defined maximum time step
			// Quarter the step until one more quartering would drop below the requested time.
			// Example: maxStep 100 and currentTime 5 give 100, then 25, then 6.25, and it stops
			// because 6.25 * 0.25 <= 5.
			while (stepTime * 0.25 > currentTime) {
				stepTime *= 0.25;
			}
		} else {
			assert !paramEx.hasBodies() && paramEx.size > 1 : paramEx;
			double estimate;
			estimate: {
				// Look for a tight, low-eccentricity orbit around the central body
				Body3 central = Integrator.findCentralBody(paramEx);
				if (central != null) {
					Body3 heaviest = null;
					double otherMass = 0.0;
					for (Body3 leaf = paramEx.head.next; leaf != null; leaf = leaf.next) {
						if (leaf != central) {
							if (heaviest == null || heaviest.mass < leaf.mass) {
								heaviest = leaf;
							}
							otherMass += leaf.mass;
						}
					}
					assert heaviest != null;
					// An orbit is looked for only when the heaviest companion outweighs a sixth of
					// the combined mass of the non-central bodies. Bodies under a sixth of its
					// mass are never orbit candidates.
					if (heaviest.mass > otherMass * 0.16666666666666666) {
						double massLimit = 0.16666666666666666 * heaviest.mass;
						Body3 nearest = null;
						double nearestDistSq = Double.POSITIVE_INFINITY;
						Body3 closest = null;
						Body3 secondClosest = null;
						double closestPeri = Double.POSITIVE_INFINITY;
						double secondPeri = Double.POSITIVE_INFINITY;
						double centralMass = central.mass;
						double cx = central.posX;
						double cy = central.posY;
						double cz = central.posZ;
						double cvx = central.velX;
						double cvy = central.velY;
						double cvz = central.velZ;
						for (Body3 leaf = paramEx.head.next; leaf != null; leaf = leaf.next) {
							if (leaf != central) {
								double dx = leaf.posX - cx;
								double dy = leaf.posY - cy;
								double dz = leaf.posZ - cz;
								double distSq = dx * dx + dy * dy + dz * dz;
								if (nearestDistSq > distSq) {
									nearest = leaf;
									nearestDistSq = distSq;
								}
								if (leaf.mass >= massLimit) {
									double mu = centralMass + leaf.mass;
									double dist = Math.sqrt(distSq);
									double dvx = leaf.velX - cvx;
									double dvy = leaf.velY - cvy;
									double dvz = leaf.velZ - cvz;
									double speedSq = dvx * dvx + dvy * dvy + dvz * dvz;
									double energy;
									// Negative means a bound orbit
									if ((energy = dist * speedSq - (mu + mu)) < 0.0) {
										double dot = dx * dvx + dy * dvy + dz * dvz;
										double eccSq;
										// Squared eccentricity from orbital energy and angular
										// momentum. The 0.25 limit keeps only orbits with
										// eccentricity below 0.5.
										if ((eccSq = (distSq * speedSq - dot * dot) * energy / (mu * mu * dist) + 1.0) < 0.25) {
											double semiMajor = -mu * dist / energy;
											// Rounding can make eccSq slightly negative for a
											// near-circular orbit. The semi-major axis then serves
											// as the periapsis, so no square root of a negative is
											// taken.
											double periapsis = eccSq > 0.0 ? semiMajor * (1.0 - Math.sqrt(eccSq)) : semiMajor;
											// Tracks the smallest and second-smallest periapsis
											// seen so far.
											if (closestPeri > periapsis) {
												secondClosest = closest;
												secondPeri = closestPeri;
												closest = leaf;
												closestPeri = periapsis;
											} else if (secondPeri > periapsis) {
												secondClosest = leaf;
												secondPeri = periapsis;
											}
										}
									}
								}
							}
						}
						Body3 partner;
						double partnerPeri;
						if (closest == null) {
							partner = null;
							partnerPeri = Double.NaN;
						} else if (closest == nearest) {
							partner = secondClosest;
							partnerPeri = secondPeri;
						} else {
							partner = closest;
							partnerPeri = closestPeri;
						}
						if (partner != null) {
							// Period 2*pi*sqrt(p^3/mu) divided by 4.8 * timeScale. Example: p = 1,
							// mu = 1 and timeScale = 10 give 6.283 / 48, about 0.131.
							estimate = 6.283185307179586 * Math.sqrt(partnerPeri * partnerPeri * partnerPeri / (centralMass + partner.mass)) / (4.8 * timeScale);
							break estimate;
						}
					}
				}

				// Otherwise use the spread of the bodies around their centre of mass
				double totalMass = 0.0;
				double momentX = 0.0;
				double momentY = 0.0;
				double momentZ = 0.0;
				for (Body3 leaf = paramEx.head.next; leaf != null; leaf = leaf.next) {
					totalMass += leaf.mass;
					momentX += leaf.mass * leaf.posX;
					momentY += leaf.mass * leaf.posY;
					momentZ += leaf.mass * leaf.posZ;
				}
				assert totalMass > 0.0;
				double invMass = 1.0 / totalMass;
				double centreX = momentX * invMass;
				double centreY = momentY * invMass;
				double centreZ = momentZ * invMass;
				double spread = 0.0;
				for (Body3 leaf = paramEx.head.next; leaf != null; leaf = leaf.next) {
					double dx = leaf.posX - centreX;
					double dy = leaf.posY - centreY;
					double dz = leaf.posZ - centreZ;
					spread += dx * dx + dy * dy + dz * dz;
				}
				// Root-mean-square distance of the bodies from the centre of mass.
				double radius = Math.sqrt(spread / paramEx.size);
				// Example: radius 2, total mass 8 and timeScale 10 give 2*pi*sqrt(8/8)/10, about
				// 0.628.
				estimate = 6.283185307179586 * Math.sqrt(radius * radius * radius * invMass) / timeScale;
			}
			// The step never exceeds the requested time.
			stepTime = Math.min(estimate, currentTime);
		}

		// Remember the cluster's state
		Drifter refDrifter = stateBuffer;
		refDrifter.cluster = paramEx;
		refDrifter.posX   = paramEx.posX;
		refDrifter.posY   = paramEx.posY;
		refDrifter.posZ   = paramEx.posZ;
		refDrifter.velX   = paramEx.velX;
		refDrifter.velY   = paramEx.velY;
		refDrifter.velZ   = paramEx.velZ;
		refDrifter.apply(paramEx);

		// A stop requested during setup skips the integration and the final drift.
		if (stopRequested) {
			return;
		}

		// Integrate in one step or in equal sub-steps
		if (currentTime <= stepTime) {
			integrateStep(paramEx, currentTime, stepTime, setStep, goBack);
		} else {
			// Example: currentTime 10 and stepTime 3 give 4 sub-steps of 2.5, each no longer than
			// stepTime.
			long counted = (long) Math.ceil(currentTime / stepTime);
			double subStep = currentTime / counted;
			for (long i = 0; i < counted; i++) {
				assert (subStep <= currentTime);
				// Each sub-step gets a time offset of i sub-steps, subtracted when going
				// backwards.
				integrateStep(paramEx, subStep, stepTime, setStep + (goBack? -i*subStep : i*subStep), goBack);

				if (stopRequested) {
					return;
				}
			}
		}

		// Finalise
		refDrifter.drift(refDrifter.cluster, currentTime);
	}

	/**
	 * The flag is volatile, so a configure() running on another thread sees it at its next check.
	 */
	public final void start() {
		stopRequested = true;

		tracker.clearState();
	}

	public final void stop() {
		start();

		tracker.finish();
	}

	// Core

	private void integrateStep(BodyCluster beamCollection, double updateTime, double gridTime, double totalIntTime, boolean goBackwards) {

		// Return at once once a stop was requested
		if (stopRequested) {
			return;
		}
		assert !beamCollection.hasBodies() : beamCollection;

		tracker.integrate(beamCollection, updateTime, gridTime, totalIntTime, goBackwards);

	}

}
