package syvidor;

/**
 * A part of the body tree: either a single body or a system of parts whose physical quantities
 * are aggregated from its members.
 */
public interface Component2 extends Body4
{
  /**
   * For a system, volume, area and flux are aggregated over the members rather than taken from one
   * body.
   */
  double getVolume();

  double getArea();

  double getFlux();

  /**
   * The angular momentum about the given centre moving with the given velocity, written into
   * momentum and returned.
   */
  Vector32 computeAngularMomentum(ReadablePosition centerPosition, ReadableVector centerVelocity, Vector32 momentum);

  /**
   * The kinetic energy relative to the given velocity.
   */
  double computeEnergy(Vector32 centerVelocity);

  double distanceTo(Component2 other);

  /**
   * The squared speed relative to the given system.
   */
  double relativeSpeedSquared(ParticleSystem system);
}
