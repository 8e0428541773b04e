/*
 * When the editor gains focus, shows or hides the owner's combo popup according to
 * shouldShowPopup, which requires focus and enough suggestions; losing focus leaves the popup as
 * it is.
 */
package syvidor;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class AutocompleteFocusListener
  implements FocusListener
{
  private AutocompleteField owner;


  /**
   * @param owner
  *          the field
   */
  AutocompleteFocusListener(AutocompleteField owner)
  {
    this.owner = owner;
  }


  public final void focusGained(FocusEvent event)
  {
    this.owner.comboBox.setPopupVisible(this.owner.shouldShowPopup());
  }

  public final void focusLost(FocusEvent event)
  {
    // Do nothing
  }
}
