/*
 * Recomputes the owner panel's coordinate tables whenever an item in its correction options
 * changes state, so a toggled correction takes effect at once.
 */
package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemChangeHandler
  implements ItemListener
{
  private ObjectEditorPanel owner;


  /**
   * @param owner
   *          the panel to update
   */
  ItemChangeHandler(ObjectEditorPanel owner)
  {
    this.owner = owner;
  }


  public final void itemStateChanged(ItemEvent event)
  {
    this.owner.updateOrbitDisplay();
  }
}
