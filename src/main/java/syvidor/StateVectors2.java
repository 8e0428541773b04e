package syvidor;

/**
 * The Cartesian state of a body relative to its primary: a position and a velocity.
 */
public final class StateVectors2 implements StateVectors {
  /**
   * The reference is final but the contents are mutable: the setters change these vectors in
   * place.
   */
  public final Vector32 position = new Vector32();

  public final Vector32 velocity = new Vector32();

  public StateVectors2() {}

  public StateVectors2 (final double x, final double y, final double z,
                        final double vx, final double vy, final double vz) {
    this.position.set (x, y, z);
    this.velocity.set (vx, vy, vz);
  }

  public StateVectors2 (final double mu, final EllipticElements elements) { this.setFromElements (mu, elements); }

  /**
   * This returns the field itself, so later changes to the state show through the returned vector.
   */
  public final ReadableVector position() { return this.position; }

  public final ReadableVector velocity() { return this.velocity; }

  /**
   * Sets the state of a body that moves on the given orbit about a primary with the
   * gravitational parameter mu.
   */
  public final void setFromElements (final double mu, final EllipticElements elements) {
    final double[] state = new double[6];
    // The array is read as x, y, z, vx, vy, vz.
    elements.getState (mu, state);
    this.position.set (state[0], state[1], state[2]);
    this.velocity.set (state[3], state[4], state[5]);
  }

  /**
   * Turns both vectors by the rotation.
   */
  public final void accept (final AxisRotation rotation) {
    // Only a rotation is applied, with no translation, because the state is relative to the
    // primary.
    this.position.transform (rotation);
    this.velocity.transform (rotation);
  }
}
