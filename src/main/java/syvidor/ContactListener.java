package syvidor;

/**
 * Receives contact events between bodies.
 */
public interface ContactListener
{
  /**
   * Invoked for a contact between bodies.
   *
   * @param firstSubject
   * The first subject of the first pair.
   * @param firstSecondSubject
   * The second subject of the first pair.
   * @param secondSubject
   * The first subject of the second pair.
   * @param secondSecondSubject
   * The second subject of the second pair.
   * @param collisionTime
   * The time of the contact.
   * @param isCertain
   * Whether the contact is certain.
   */
  public void onContact(
    Body2 firstSubject, Body2 firstSecondSubject,
    Body2 secondSubject, Body2 secondSecondSubject,
    double collisionTime, boolean isCertain
  );
}
