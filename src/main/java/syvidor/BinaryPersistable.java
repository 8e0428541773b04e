package syvidor;

/**
 * Something that can be moved rigidly: rotated by an axis rotation and shifted by a translation.
 */
public interface BinaryPersistable {
  void transform (AxisRotation rotation);

  /**
   * Rotation and shift do not commute, so callers fix the order by the order of their calls.
   */
  void add (Consumer translation);
}
