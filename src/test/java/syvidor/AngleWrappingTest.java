package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AngleWrappingTest {
  @Test
  void fullTurnWrapping() {
    assertEquals(1.5 * Math.PI, MathUtil2.normalizeAngle(-0.5 * Math.PI), 1e-12);
    assertEquals(0.25, MathUtil2.normalizeAngle(0.25 + 6 * Math.PI), 1e-12);
    assertEquals(0.0, MathUtil2.normalizeAngle(2 * Math.PI), 1e-12);
  }

  @Test
  void halfTurnWrapping() {
    assertEquals(-0.5 * Math.PI, MathUtil2.wrapAngle(1.5 * Math.PI), 1e-12);
    assertEquals(Math.PI, MathUtil2.wrapAngle(-Math.PI), 1e-12);
    assertEquals(0.5 * Math.PI, MathUtil2.wrapInclination(1.5 * Math.PI), 1e-12);
  }
}
