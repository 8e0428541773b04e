/*
 * Toggles the back buffer's showTropics flag, announces the new state in a message dialog, and
 * repaints the panel.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SurfaceGridToggleAction extends AbstractAction {
   private ViewPanel panel;

SurfaceGridToggleAction(ViewPanel panel0)
{
   super();
   this.panel = panel0;
}


@Override
public final void
actionPerformed(ActionEvent e)
{
   String message = "Surface Grid: ";
   // The text is built before the flip, so it names the state being switched to.
   message += this.panel.backBuffer.showTropics ? "Off" : "On";
   Dialogs.showMessage(null, message);
   this.panel.backBuffer.showTropics = ! this.panel.backBuffer.showTropics;
   this.panel.repaint();
}

} // SurfaceGridToggleAction
