package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RotationInverseTest {
  @Test
  void inverseRotationTurnsVectorBack() {
    final ClipRegion rotation = new ClipRegion(0.7, -1.1, 2.3);
    final Vector32 v = new Vector32(1.5, -2.0, 0.25);

    v.transform(rotation);
    assertEquals(Math.sqrt(1.5 * 1.5 + 4.0 + 0.0625), v.getNorm(), 1e-12);
    v.transform(new ClipRegion(rotation).invert());

    assertEquals(1.5, v.x, 1e-12);
    assertEquals(-2.0, v.y, 1e-12);
    assertEquals(0.25, v.z, 1e-12);
  }

  @Test
  void quarterTurnAboutZMovesXToY() {
    final Vector32 v = new Vector32(1.0, 0.0, 0.0).transform(new ClipRegion(0.5 * Math.PI, 2));

    assertEquals(0.0, v.x, 1e-15);
    assertEquals(1.0, v.y, 1e-15);
    assertEquals(0.0, v.z, 1e-15);
  }
}
