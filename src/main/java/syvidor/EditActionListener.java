/*
 * Handles the edit button: finds the application frame that encloses the owner panel, then opens
 * the object editor on the panel's single selected id within that frame's document.
 */
package syvidor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditActionListener
  implements ActionListener
{
  private ObjectEditorPanel owner;


  /**
   * @param owner
   *          the panel holding the selection
   */
  EditActionListener(ObjectEditorPanel owner)
  {
    this.owner = owner;
  }


  public final void actionPerformed(ActionEvent event)
  {
    final AppFrame frame = (AppFrame) UiUtils
        .getParentFrame((Component) this.owner);
    final int id = this.owner.selection.getSingleValue();

    ObjectEditor.editObject(null, frame.document, id);
  }
}
