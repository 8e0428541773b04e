/*
 * Forwards every change to the field's text document to the owner's refreshSuggestions, whether it
 * is an insert, a removal or an attribute change, so each keystroke starts a new suggestion
 * search.
 */
package syvidor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class AutocompleteDocumentListener
  implements DocumentListener
{
  private AutocompleteField owner;


  /**
   * @param owner
  *          the field
   */
  AutocompleteDocumentListener(AutocompleteField owner)
  {
    this.owner = owner;
  }


  public final void changedUpdate(DocumentEvent event)
  {
    this.owner.refreshSuggestions();
  }

  public final void insertUpdate(DocumentEvent event)
  {
    this.owner.refreshSuggestions();
  }

  public final void removeUpdate(DocumentEvent event)
  {
    this.owner.refreshSuggestions();
  }
}
