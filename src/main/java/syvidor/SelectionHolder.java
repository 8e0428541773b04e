package syvidor;

/**
 * Component that owns a body selection and can replace, fill, clear it or attach to a body.
 */
public interface SelectionHolder
{
  
  /**
   * Gets the selection.
   */
  
  IntegerSelection getSelection();

  /**
   * Sets the selection.
   * @param selection The new selection to be attached.
   */

  void setSelection(IntegerSelection selection);

  /**
   * Selects all bodies.
   */

  void selectAll();

  /**
   * Clears selection.
   */
  
  void clear();

  /**
   * Attaches to a body.
   * @param body The body to be attached.
   */

  void attach(CelestialBody body);

}
