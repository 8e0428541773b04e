/*
 * Finds the closest approach between two elliptic orbits built from two epochs, passing inputs
 * that fail the validity checks to the superclass. The first orbit is turned into the reference
 * plane and the second is turned with it, so a PairSeparation can measure distances with the first
 * orbit flat. A coarse scan of the second anomaly feeds local minima into a pattern search, fixed
 * seeds stand in when too few or two near-equal minima appear, and the deepest candidate gets a
 * fine last refinement. All scratch objects are fields, so one instance must not run two solves at
 * once.
 */
package syvidor;

public final class ClosestApproachSolver extends TrajectorySolver {
   /**
    * Elements of the start and end epochs, overwritten on every solve.
    */
   private EllipticElements first = new EllipticElements();
   private EllipticElements second = new EllipticElements();
   /**
    * Two scan probes used as a sliding window; their references are swapped each step so only the
    * new sample is computed.
    */
   private PairSeparation scanCurrent = new PairSeparationImpl();
   private PairSeparation scanNext = new PairSeparationImpl();
   /**
    * Slots for local minima or fixed seeds; solve returns one of them, so the next solve
    * reinitialises a result an earlier caller still holds.
    */
   private PairSeparation[] candidates2 = new PairSeparation[5];
   private int candidateCount;
   /**
    * Squared-distance threshold under which two minima count as equally deep.
    */
   private double tolerance;

   public ClosestApproachSolver() {
      int index = this.candidates2.length;

      while(--index >= 0) {
         this.candidates2[index] = new PairSeparationImpl();
      }

   }

   @Override
   protected final void finalize() throws Throwable {
      super.finalize();
   }

   @Override
   public final String toString() {
      return this.getClass().getName();
   }

   @Override
   public final Metric solve(Epoch from, Epoch to, ReadableVector horizon) {
      // Failing isValid on either epoch, or on a non-null horizon, goes to the superclass; passing
      // it but reporting isInvalid throws IllegalArgumentException.
      if (from.isValid() && to.isValid() && (horizon == null || horizon.isValid())) {
         if (!from.isInvalid() && !to.isInvalid()) {
            this.first.setFrom(from);
            this.second.setFrom(to);
            // Eccentricities below 1e-6 in magnitude are raised to 1e-6, so neither orbit is
            // handled as exactly circular.
            if (Math.abs(this.first.eccentricity) < 1.0E-6) {
               this.first.setEccentricity(1.0E-6);
            }

            if (Math.abs(this.second.eccentricity) < 1.0E-6) {
               this.second.setEccentricity(1.0E-6);
            }

            // move the first orbit into the reference plane and turn the second one with it
            Interval interval = new Interval(this.first.ascendingNode, this.first.inclination, this.first.periapsisLongitude - this.first.ascendingNode);
            ClipRegion rotation = new ClipRegion(interval);
            // The first orbit's angles are zeroed after the rotation is captured, because
            // PairSeparationImpl.init rejects a first orbit with any non-zero orientation angle.
            this.first.setInclination(0.0);
            this.first.setAscendingNode(0.0);
            this.first.setLongitudeOfPerigee(0.0);
            this.second.clipTo(rotation);
            // Probes are initialised only after the rotation, since init caches the second orbit's
            // angles and clears the cached anomalies.
            this.scanCurrent.init(this.first, this.second);
            this.scanNext.init(this.first, this.second);
            int index = this.candidates2.length;

            while(--index >= 0) {
               this.candidates2[index].init(this.first, this.second);
            }

            // One percent of the smaller semi-major axis, squared to match getDistanceSquared: a
            // smaller axis of 100 gives 1, squared to 1.
            this.tolerance = 0.01D * Math.min(this.first.semiMajorAxis, this.second.semiMajorAxis);
            this.tolerance *= this.tolerance;
            // sample the second orbit at 53 evenly spaced anomalies and keep the local minima
            PairSeparation current = this.scanCurrent;
            PairSeparation next = this.scanNext;
            // Previous starts two steps before zero and current one step before, so sample 0 can
            // already test the point at minus one step.
            current.searchAt(-0.2371013323463995D);
            double previous = current.getDistanceSquared();
            current.searchAt(-0.11855066617319975D);
            this.candidateCount = 0;

            for(int sample = 0; sample < 53; ++sample) {
               next.searchAt(0.11855066617319975D * (double)sample);
               // A point no farther than both neighbours is copied into a free slot by searching
               // at its anomaly; minima beyond the fifth are dropped.
               if (this.candidateCount < this.candidates2.length && current.getDistanceSquared() <= previous && current.getDistanceSquared() <= next.getDistanceSquared()) {
                  this.candidates2[this.candidateCount++].searchAt(current.getAngle2());
               }

               previous = current.getDistanceSquared();
               PairSeparation swap = current;
               current = next;
               next = swap;
            }

            // With no or one minimum found, the slots are replaced by four fixed seeds.
            this.seedCandidates();

            while(true) {
               for(int i = 0; i < this.candidateCount; ++i) {
                  // Coarse steps run 0.07, 0.0112, 0.001792, 0.00028672 and 0.0000458752, stopping
                  // once the next would drop below 1e-5.
                  refine(this.candidates2[i], 0.07D, 1.0E-5D);
               }

               // two minima of nearly the same depth: search again from the fixed seeds
               if (this.candidateCount != 2 || !(Math.abs(this.candidates2[0].getDistanceSquared() - this.candidates2[1].getDistanceSquared()) < this.tolerance)) {
                  break;
               }

               // A count of 1 makes seedCandidates load four seeds; the next pass then has four
               // candidates, so this loop runs at most twice.
               this.candidateCount = 1;
               this.seedCandidates();
            }

            PairSeparation best = this.candidates2[0];

            for(int i = 1; i < this.candidateCount; ++i) {
               if (this.candidates2[i].getDistanceSquared() < best.getDistanceSquared()) {
                  best = this.candidates2[i];
               }
            }

            refine(best, 0.14D, 1.0E-14D);
            return best;
         } else {
            throw new IllegalArgumentException();
         }
      } else {
         return super.solve(from, to, horizon);
      }
   }

   /**
    * Acts only below two candidates: seeds at 0.25, 0.75, 1.25 and 1.75 pi on the second anomaly,
    * the last two wrapping to -0.75 and -0.25 pi, overwriting any single minimum in slot 0.
    */
   private void seedCandidates() {
      if (this.candidateCount < 2) {
         this.candidateCount = 4;

         for(int i = 0; i < this.candidateCount; ++i) {
            this.candidates2[i].searchAt((0.25D + 0.5D * (double)i) * Math.PI);
         }
      }

   }

   // pattern search over both anomalies; the step shrinks when no neighbour is closer
   private static void refine(PairSeparation separation, double step, double minStep) {
      // Starts from the probe's current anomalies and distance and tests neighbours at plus or
      // minus step on either anomaly.
      double angle1 = separation.getAngle1();
      double angle2 = separation.getAngle2();
      double best = separation.getDistanceSquared();
      // Flags record the last move; all four set means all eight neighbours are tested.
      int minus2 = 1;
      int plus2 = 1;
      int minus1 = 1;
      int plus1 = 1;

      while(step >= minStep) {
         int directions = 0;
         if (minus1 != 0) {
            ++directions;
         }

         if (plus1 != 0) {
            ++directions;
         }

         if (minus2 != 0) {
            ++directions;
         }

         if (plus2 != 0) {
            ++directions;
         }

         int from1 = -1;
         int to1 = 1;
         int from2 = -1;
         int to2 = 1;
         // After a straight move only the line ahead is scanned: a move of +1 on the first anomaly
         // leaves only plus1, so offset1 is fixed at 1 and offset2 runs -1 to 1, three points.
         if (directions == 1) {
            if (minus2 != 0) {
               to2 = -1;
            }

            if (plus2 != 0) {
               from2 = 1;
            }

            if (minus1 != 0) {
               to1 = -1;
            }

            if (plus1 != 0) {
               from1 = 1;
            }
         }

         int minus2Plus1 = 0;
         int minus2Minus1 = 0;
         int plus2Plus1 = 0;
         int plus2Minus1 = 0;
         // After a diagonal move five points round that corner are scanned: for offsets (+1, -1)
         // only minus2Plus1 is set and the filter admits (-1,-1), (0,-1), (1,-1), (1,0) and (1,1).
         if (directions == 2) {
            if (minus2 != 0 && plus1 != 0) {
               minus2Plus1 = 1;
            }

            if (minus2 != 0 && minus1 != 0) {
               minus2Minus1 = 1;
            }

            if (plus2 != 0 && plus1 != 0) {
               plus2Plus1 = 1;
            }

            if (plus2 != 0 && minus1 != 0) {
               plus2Minus1 = 1;
            }
         }

         double base1 = angle1;
         double base2 = angle2;
         int bestOffset1 = 0;
         int bestOffset2 = 0;

         for(int offset1 = from1; offset1 <= to1; ++offset1) {
            for(int offset2 = from2; offset2 <= to2; ++offset2) {
               if ((directions != 2 || (offset2 == -1 || (offset1 == 1 || minus2Plus1 == 0) && (offset1 == -1 || minus2Minus1 == 0))
                       && (offset2 == 1 || (offset1 == 1 || plus2Plus1 == 0) && (offset1 == -1 || plus2Minus1 == 0)))
                       && (offset2 != 0 || offset1 != 0)) {
                  separation.setAnomalies(base1 + (double)offset1 * step, base2 + (double)offset2 * step);
                  // Ties keep the current point, so an equal neighbour counts as no gain and
                  // shrinks the step.
                  if (best > separation.getDistanceSquared()) {
                     angle1 = separation.getAngle1();
                     angle2 = separation.getAngle2();
                     best = separation.getDistanceSquared();
                     bestOffset1 = offset1;
                     bestOffset2 = offset2;
                  }
               }
            }
         }

         // No closer neighbour: all directions reopen and the step drops to 16 percent.
         if (bestOffset1 == 0 && bestOffset2 == 0) {
            minus2 = 1;
            plus2 = 1;
            minus1 = 1;
            plus1 = 1;
            step *= 0.16D;
            continue;
         }

         minus2 = bestOffset2 == -1 ? 1 : 0;
         plus2 = bestOffset2 == 1 ? 1 : 0;
         minus1 = bestOffset1 == -1 ? 1 : 0;
         plus1 = bestOffset1 == 1 ? 1 : 0;
      }

      // Trial calls leave the probe at the last tested point, so the best anomalies are set again.
      separation.setAnomalies(angle1, angle2);
   }

   // wraps an angle into (-pi, pi]
   static double wrapAngle2(double angle) {
      if (angle <= -Math.PI) {
         return angle + 2.0D * Math.PI;
      } else if (angle > Math.PI) {
         return angle - 2.0D * Math.PI;
      } else {
         return angle;
      }
   }
}
