package syvidor;

import java.util.HashMap;

/**
 * Renumbers the bodies of a document read from a file older than version 3.6, whose numbers
 * may lie in the range 1 to 999999999 that is now kept for catalogue numbers, and maps the old
 * numbers that the windows still hold to the new ones.
 */
final class IndexMap {
  private final Document document;

  private final HashMap<Integer, Integer> newIds = new HashMap<Integer, Integer>();

  IndexMap (final Document document) { this.document = document; }

  /**
   * Gives every family a new number above 999999999, in the order of the families, so that the
   * list stays sorted by number.
   */
  void convert() {
    final Simulation simulation = this.document.bodySystem;
    // One below the first new number: the pre-increment gives the first family 1000000000, the
    // second 1000000001.
    int id = 999999999;
    for (int i = 0; i < simulation.families.size(); i++) {
      final CelestialBody star = simulation.getFamily (i).star;
      // The old number is recorded before it is overwritten, so map can still find it; only family
      // stars are renumbered.
      this.newIds.put (star.number, ++id);
      star.number = id;
    }
  }

  /**
   * The new number of a body, or the number itself when convert did not change it.
   */
  int map (final int oldId) {
    final Integer id = this.newIds.get (oldId);
    // Numbers convert never saw come back unchanged.
    return id == null ? oldId : id.intValue();
  }
}
