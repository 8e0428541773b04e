/*
 * Opens the help page for the owning menu's window; a document name Foo gives
 * SyviDor-Help/Window-Types/Foo-Windows.html.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HelpActionListener implements ActionListener
{

  private ContextMenu2 owner;

  HelpActionListener(ContextMenu2 menu)
  {
this.owner = menu;
  }

  public final void actionPerformed(ActionEvent e)
  {
final String fileName = owner.window.getDocumentName();
    HelpUtils.showHelp("SyviDor-Help/Window-Types/" + fileName + "-Windows.html");
  }

}
