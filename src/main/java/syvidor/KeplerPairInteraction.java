package syvidor;

/**
* Provides computation of gravitational interaction between two bodies by
* solving the two-body problem that results from this interaction in universal
* variables.
*/
public final class KeplerPairInteraction extends ConservativeInteraction
{

// Coefficients for Taylor series.
private static final double coefB;
private static final double coefC;
private static final double coefD;
private static final double coefE;
private static final double coefF;
private static final double coefG;
private static final double coefH;
private static final double coefI;

/**
* Creates a configuration object for Kepler interaction between two particles.
*/
public KeplerPairInteraction()
{
   super();
}

/**
* Computes interaction correction and stores it internally.
*
* @param body1 the first body.
*
* @param body2 the second body.
*
* @param dt the time delta.
*/
protected final void computeCorrection(Body3 body1, Body3 body2, double dt)
{
   double mu, r, invR, rSq, v2, rdotv, h2, alpha, beta, absAlpha, invAbsAlpha;
   double sqrtAbsAlpha, invSqrtAbsAlpha, invMu, available_correction, dtTotal;
   double period, x0, xPrev, xNext, f, x, xOld, dRoot, den0, denom, invDenom;
   double dx, dy, dz, dvx, dvy, dvz, c1, c2, c3, c4;
   int elliptic;
   boolean eq_found;

   mu = totalMass(body1, body2);

   // Compute relative position and velocities.
   dx = body2.posX - body1.posX;
   dy = body2.posY - body1.posY;
   dz = body2.posZ - body1.posZ;
   dvx = body2.velX - body1.velX;
   dvy = body2.velY - body1.velY;
   dvz = body2.velZ - body1.velZ;

   assert body1 != body2;
   // Two bodies at the same position would make invR infinite below, so coincident positions are
   // not allowed.
   assert !((dx == 0.0) && (dy == 0.0) && (dz == 0.0));
   assert dt >= 0.0;

   // If total mass is zero, then only the collision check is done.
   if (mu == 0.0) {
      resetCorrection(body1, body2, dt);
      return;
   }
   invMu = 1.0/mu;

   // Compute Keplerian invariants.
   rSq = dx*dx + dy*dy + dz*dz;
   r = Math.sqrt(rSq);
   invR = 1.0/r;

   v2 = dvx*dvx + dvy*dvy + dvz*dvz;
   rdotv = dx*dvx + dy*dvy + dz*dvz;
   h2 = rSq*v2 - rdotv*rdotv;
   // Roundoff error can produce a tiny negative value here.
   if (h2 < 0)
      h2 = 0;

   // alpha > 0 means a bound (elliptic) relative orbit and alpha <= 0 means an unbound one; beta
   // feeds the universal Kepler equation together with rdotv.
   alpha = mu*2.0*invR - v2;
   beta = r*v2 - mu;

   absAlpha = alpha >= 0 ? alpha : -alpha;
   invAbsAlpha = 1.0/absAlpha;
   sqrtAbsAlpha = Math.sqrt(absAlpha);
   invSqrtAbsAlpha = 1.0/sqrtAbsAlpha;
   elliptic = alpha > 0 ? 1 : 0;

   final double[] s = workspace;

   // Largest first Newton correction for which Newton iteration is continued.
   available_correction = invSqrtAbsAlpha * 0.06283185307179587;

   // Keep nearly rectilinear unbound orbits away from the degenerate case.
   if ((elliptic == 0) && (rdotv*rdotv > rSq*0.9999999980000001*v2))
      rdotv *= 0.999999999;

   dtTotal = dt;

   period = 2*Math.PI*mu*invAbsAlpha*invSqrtAbsAlpha;

   // Calculate reduced interval for elliptic orbits.
   if ((elliptic != 0) && (dt > period*0.5)) {
      // Whole periods are removed and the rest is shifted into [-period/2, period/2], so dt may
      // become negative. dtTotal keeps the original value for the drift term c2.
      dt %= period;
      if (dt > period*0.5)
         dt -= period;
      assert Math.abs(dt) <= period*0.5;
   }

   // Compute the first guess.
   if (elliptic != 0) {
      double ecc_x = dt * invR;
      // Starting guess for the elliptic case: dt/r corrected to first order by the radial
      // velocity.
      x0 = ecc_x * (1 - ecc_x * rdotv * 0.5 * invR);
   } else {
      x0 = dt*invR;
   }
   xPrev = x0;
   fillStumpffSeries(s, alpha, x0);

   // Evaluate the first Newton iteration.
   f = rdotv*s[1] + beta*s[2];
   xNext = (x0*f - rdotv*s[2] - beta*s[3] + dt) / (r + f);
   eq_found = xNext == xPrev;
   if (!eq_found && Math.abs(xNext - xPrev) < available_correction) {
      double xPrev2 = Double.NaN;
      double xPrev1 = Double.NaN;
      // Refinement is limited to 16 steps. Keeping the last four iterates lets the loop detect
      // cycles of length up to four, which happen when rounding makes the steps bounce around the
      // root.
      for (int attempts = 0; attempts < 16; ++attempts) {
         double xPrev3 = xPrev2;
         xPrev2 = xPrev1;
         xPrev1 = xPrev;
         xPrev = xNext;
         fillStumpffSeries(s, alpha, xNext);
         f = rdotv*s[1] + beta*s[2];
         xNext = (xNext*f - rdotv*s[2] - beta*s[3] + dt) / (r + f);
         // Stop when the iteration converges or cycles.
         if ((xNext == xPrev) || (xNext == xPrev1) || (xNext == xPrev2)
             || (xNext == xPrev3))
         {
            eq_found = true;
            break;
         }
      }
   }

   // Lower and upper brackets of the root.
   double fallback0 = Double.NaN;
   double fallback1 = Double.NaN;

   if (!eq_found) {
      if (elliptic != 0) {
         if (dt >= 0) {
            fallback0 = 0.0;
            // For a bound orbit one full revolution in the universal variable is 2*pi/sqrt(alpha),
            // so after the period reduction the root lies inside this bracket.
            fallback1 = invSqrtAbsAlpha*(2*Math.PI);
         }
         else {
            fallback0 = invSqrtAbsAlpha*(-2*Math.PI);
            fallback1 = 0.0;
         }
      }
      else {
         assert dt > 0;
         if (rdotv > 0)
            dRoot = r;
         else
            dRoot = Math.abs(mu)*invAbsAlpha * (Math.sqrt(1 - h2*alpha*invMu*invMu) - 1);

         if (mu > 0)
            fallback0 = dt / (Math.sqrt(v2)*dt + r);
         else
            fallback0 = 0.0;
         // The upper bracket is capped at half of Double.MAX_VALUE, so the midpoint sum cannot
         // overflow.
         fallback1 = Math.min(dt/dRoot, 8.988465674311579E307);
      }
   }

   if (!eq_found) {
      x = dt * absAlpha * Math.abs(invMu);
      for (int attempts = 0; attempts < 16; ++attempts) {
         xOld = x;
         fillStumpffSeries(s, alpha, x);
         f = r*x + rdotv*s[2] + beta*s[3] - dt;
         if (f > 0) {
            if (fallback1 > x)
               fallback1 = x;
         }
         else if (f < 0) {
            if (fallback0 < x)
               fallback0 = x;
         }
         else {
            eq_found = !Double.isNaN(f);
            break;
         }

         // Stops once the bracket is only a few ulps wide. A crossed bracket (upper <= lower)
         // counts as converged.
         if ((fallback1 - fallback0) <= 16*Math.ulp(fallback0)) {
            eq_found = fallback1 <= fallback0;
            break;
         }

         // Laguerre step of order 5.
         den0 = r + rdotv*s[1] + beta*s[2];
         // The absolute value inside the root keeps the Laguerre step real when rounding makes the
         // discriminant slightly negative.
         x -= f*5.0 / (den0 + Math.sqrt(Math.abs(den0*16.0*den0
                                 - f*20.0*(rdotv*s[0] + beta*s[1]))));

         if (x == xOld) {
            eq_found = true;
            break;
         }

         // If new guess isn't between limits, use the midpoint.
         if (x <= fallback0 || x >= fallback1)
            x = 0.5*(fallback0 + fallback1);
      }
   }

   // Perform binary search.
   if (!eq_found) {
      while ((fallback1 - fallback0) > Math.ulp(fallback0)) {
         x = 0.5*(fallback0 + fallback1);
         fillStumpffSeries(s, alpha, x);

         // Evaluate the function to find its sign.
         f = r*x + rdotv*s[2] + beta*s[3] - dt;

         // A non-finite value is replaced by x, whose sign sends the bisection step toward smaller
         // magnitudes.
         if (Double.isInfinite(f) || Double.isNaN(f))
            f = x;

         if (f > 0)
            fallback1 = x;
         else if (f < 0)
            fallback0 = x;
         else
            break;
      }
   }

   // Final separation and coefficients of the correction.
   denom = r + rdotv*s[1] + beta*s[2];
   // A zero denominator yields zero velocity coefficients c3 and c4 instead of infinities.
   invDenom = denom == 0.0 ? 0.0 : 1.0/denom;

   c1 = -mu*s[2]*invR;
   // Adds back the whole periods removed earlier as plain drift, so the position correction covers
   // the full dtTotal.
   c2 = -mu*s[3] - (dtTotal - dt);
   c3 = -mu*s[1]*invR*invDenom;
   c4 = -mu*s[2]*invDenom;

   // Orbital elements for the collision check.
   double amax = Double.NaN;
   double ecc = Double.NaN;
   double dtScale = Double.NaN;
   double eta0 = Double.NaN;
   double etaEnd = Double.NaN;
   boolean checking = checkCollisions && !body1.flagged && !body2.flagged;

   if (checking) {
      amax = mu*invAbsAlpha;
      double eccSqMinus1 = -h2*alpha*invMu*invMu;
      // Clamped so that rounding cannot give a negative value under the square root.
      if (eccSqMinus1 < -1.0)
         eccSqMinus1 = -1.0;
      ecc = Math.sqrt(eccSqMinus1 + 1.0);
      if (ecc == 0.0) {
         eta0 = 0.0;
      }
      else if (elliptic != 0) {
         double sinE = MathUtil2.clamp(-1.0, rdotv / (ecc*mu*invSqrtAbsAlpha), 1.0);
         double anomaly = MathUtil.asin(sinE);
         if (beta < 0.0)
            anomaly = Math.copySign(Math.PI, anomaly) - anomaly;
         eta0 = anomaly - ecc*sinE;
      }
      else {
         double sinhF = rdotv / (ecc*mu*invSqrtAbsAlpha);
         double anomaly = MathUtil.asinh(sinhF);
         eta0 = ecc*sinhF - anomaly;
         if (mu < 0.0) {
            amax = -amax;
            ecc = -ecc;
            eta0 = -eta0;
         }
      }
      dtScale = Math.abs(alpha*sqrtAbsAlpha*invMu);
      etaEnd = eta0 + dtScale*dtTotal;
   }

   boolean collision_possible = false;
   double dAx = Double.NaN;

   if (checking) {
      dAx = ((Body2)body1).radius + ((Body2)body2).radius;
      // Closest approach of the orbit is below the sum of radii.
      if (Math.abs(amax*(1.0 - ecc)) < dAx)
         collision_possible = true;
   }

   if (collision_possible && ecc != 0.0) {
      boolean inContact;
      double dEta;

      if (elliptic != 0) {
         if (eta0 < 0.0) {
            if (etaEnd < 0.0)
               inContact = denom < dAx;
            else
               inContact = true;
         }
         else if (etaEnd <= Math.PI)
            inContact = false;
         else if (etaEnd < 2*Math.PI)
            inContact = denom < dAx;
         else
            inContact = true;

         if (inContact) {
            // Bodies that already overlap at the start of the step are in contact at time zero.
            if (eta0 < 0.0 && r < dAx) {
               dEta = 0.0;
            }
            else if (amax*(ecc + 1.0) <= dAx) {
               if (eta0 < 0.0)
                  dEta = 0.0;
               else
                  dEta = (MathUtil2.clamp(eta0, Math.PI, etaEnd) - eta0) / dtScale;
            }
            else {
               double cosE = (amax - dAx) / (amax*ecc);
               if (cosE > 1.0)
                  cosE = 1.0;
               else if (cosE < -1.0)
                  cosE = -1.0;
               double anomaly = Kepler.eccentricToMean(-MathUtil.acos(cosE), ecc);
               if (eta0 >= 0.0)
                  anomaly += 2*Math.PI;
               dEta = (MathUtil2.clamp(eta0, anomaly, etaEnd) - eta0) / dtScale;
            }
            // The contact time must fall within the undivided step.
            assert 0.0 <= dEta && dEta <= dtTotal;
         }
      }
      else if (mu > 0.0) {
         if (eta0 < 0.0) {
            if (etaEnd < 0.0)
               inContact = denom < dAx;
            else
               inContact = true;
         }
         else
            inContact = false;

         if (inContact) {
            if (eta0 < 0.0 && r < dAx) {
               dEta = 0.0;
            }
            else {
               double coshF = (amax + dAx) / (amax*ecc);
               if (coshF < 1.0)
                  coshF = 1.0;
               dEta = (MathUtil2.clamp(eta0, HyperbolicKepler.eccentricToMean(
                          -MathUtil.acosh(coshF), ecc), etaEnd) - eta0) / dtScale;
            }
            assert 0.0 <= dEta && dEta <= dtTotal;
         }
      }
      else {
         if (eta0 < 0.0) {
            if (etaEnd < 0.0)
               inContact = denom < dAx;
            else
               inContact = true;
         }
         else
            inContact = false;

         if (inContact) {
            if (eta0 < 0.0 && r < dAx) {
               dEta = 0.0;
            }
            else {
               double coshF = (amax - dAx) / (amax*ecc);
               if (coshF < 1.0)
                  coshF = 1.0;
               dEta = (MathUtil2.clamp(eta0, Exponentials.meanAnomaly(
                          -MathUtil.acosh(coshF), ecc), etaEnd) - eta0) / dtScale;
            }
            assert 0.0 <= dEta && dEta <= dtTotal;
         }
      }
   }

   // Compute correction terms.
   correction.posX = c1 * dx + c2 * dvx;
   correction.posY = c1 * dy + c2 * dvy;
   correction.posZ = c1 * dz + c2 * dvz;
   correction.velX = c3 * dx + c4 * dvx;
   correction.velY = c3 * dy + c4 * dvy;
   correction.velZ = c3 * dz + c4 * dvz;
}

/**
* Array that can be used as scratch space during execution of
* {@link #computeCorrection}.
*/
private double[] workspace = new double[4];

/**
* Series coefficients 0 through 13 obtained from
* {@link MathUtil2#seriesCoefficient}.
*/
private static final double[] seriesTable;

static {
   // The values from these calls are discarded. The table below recomputes indices 0 to 13.
   MathUtil2.seriesCoefficient(0);
   MathUtil2.seriesCoefficient(1);
   coefB = MathUtil2.seriesCoefficient(2);
   coefC = MathUtil2.seriesCoefficient(3);
   coefD = MathUtil2.seriesCoefficient(4);
   coefE = MathUtil2.seriesCoefficient(5);
   coefF = MathUtil2.seriesCoefficient(6);
   coefG = MathUtil2.seriesCoefficient(7);
   coefH = MathUtil2.seriesCoefficient(8);
   coefI = MathUtil2.seriesCoefficient(9);
   MathUtil2.seriesCoefficient(10);
   MathUtil2.seriesCoefficient(11);
   MathUtil2.seriesCoefficient(12);
   MathUtil2.seriesCoefficient(13);
   MathUtil2.seriesCoefficient(14);
   MathUtil2.seriesCoefficient(15);
   seriesTable = new double[14];
   for (int k = seriesTable.length; --k >= 0; ) {
      seriesTable[k] = MathUtil2.seriesCoefficient(k);
   }
}

/**
* Fills specified array with values of Stumpff series: {@code s[0]} to
* {@code s[3]}.
*
* @param s  the array to be filled.
*
* @param alpha  the energy parameter of the orbit.
*
* @param x  the value the Stumpff series are evaluated for.
*/
private static void fillStumpffSeries(double[] s, double alpha, double x)
{
   double xSq = x*x;
   double psi = alpha * xSq;

   // Closed forms are used only for |alpha*x^2| > 0.005. Near zero they lose precision through
   // cancellation, so the truncated Taylor series is used there instead.
   if (psi > 0.005) {
      double alpha_r = 1 / alpha;
      double sqrtAlpha = Math.sqrt(alpha);
      double sqrtAlpha_r = 1.0 / sqrtAlpha;
      // Elliptic case.
      double y = sqrtAlpha*x;
      s[3] = StumpffMath.sineSeries(y)*alpha_r*sqrtAlpha_r;
      s[2] = StumpffMath.cosineSeries(y)*alpha_r;
   }
   else if (psi < -0.005) {
      double alpha_r = -1 / alpha;
      double sqrtAlpha = Math.sqrt(-alpha);
      double sqrtAlpha_r = 1.0 / sqrtAlpha;
      // Hyperbolic case.
      double y = sqrtAlpha*x;
      s[3] = StumpffMath.sinhSeries(y)*alpha_r*sqrtAlpha_r;
      s[2] = StumpffMath.coshSeries(y)*alpha_r;
   }
   else {
      // Use Taylor series.
      s[3] = (coefC - psi * (coefE - psi * (coefG - psi * coefI))) * xSq * x;
      s[2] = (coefB - psi * (coefD - psi * (coefF - psi * coefH))) * xSq;
   }
   // The lower-order series come from the higher ones through s[k] = x^k/k! - alpha*s[k+2].
   s[1] = x - alpha*s[3];
   s[0] = 1 - alpha*s[2];
}}
