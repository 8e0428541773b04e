/*
 * Compares the elliptic and hyperbolic Kepler solvers against fixed reference roots, each within a
 * tolerance, with a negative mean anomaly among the cases of each.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class KeplerEquationTest {
  @Test
  void ellipticSolutionsMatchKnownValues() {
    // Arguments are mean anomaly then eccentricity, so 1.4987 - 0.5 sin(1.4987) comes out at about
    // 1.0.
    assertEquals(1.4987011335178484, Kepler.solveKepler(1.0, 0.5), 1e-12);
    assertEquals(1.103517720303087, Kepler.solveKepler(0.3, 0.9), 1e-12);
    assertEquals(-2.5553255350763764, Kepler.solveKepler(-2.5, 0.1), 1e-12);
  }

  @Test
  void hyperbolicSolutionsMatchKnownValues() {
    // The root satisfies e sinh H - H = M, so 1.5 sinh(1.1616) - 1.1616 comes out at about 1.0.
    assertEquals(1.1616354445046073, HyperbolicKepler.solveHyperbolicKepler(1.0, 1.5), 1e-10);
    assertEquals(2.5348145176603545, HyperbolicKepler.solveHyperbolicKepler(10.0, 2.0), 1e-10);
    assertEquals(-0.7108207178292355, HyperbolicKepler.solveHyperbolicKepler(-0.1, 1.05), 1e-10);
  }
}
