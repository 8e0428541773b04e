/*
 * Re-runs the owning field's suggestion search each time the field or one of its ancestors is
 * added to a component hierarchy, so suggestions match the text on display; moves and removals are
 * ignored.
 */
package syvidor;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class AutocompleteAncestorListener
  implements AncestorListener
{
  private AutocompleteField owner;


  /**
   * @param owner
  *          the field
   */
  AutocompleteAncestorListener(AutocompleteField owner)
  {
    this.owner = owner;
  }


  public final void ancestorAdded(AncestorEvent e)
  {
    this.owner.refreshSuggestions();
  }

  public final void ancestorMoved(AncestorEvent event)
  {
    // Do nothing
  }

  public final void ancestorRemoved(AncestorEvent event)
  {
    // Do nothing
  }
}
