/*
 * Toggles the back buffer's showConstellationNames flag, announces the new state in a message
 * dialog, and repaints the panel.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SurfaceLocationToggleAction extends AbstractAction {
   private ViewPanel panel;

SurfaceLocationToggleAction(ViewPanel panel0)
{
   super();
   this.panel = panel0;
}


@Override
public final void
actionPerformed(ActionEvent e)
{
   String message = "Surface Locations: ";
   // The text is built before the flip, so a flag that is on now is reported as Off.
   message += this.panel.backBuffer.showConstellationNames ? "Off" : "On";
   Dialogs.showMessage(null, message);
   this.panel.backBuffer.showConstellationNames = ! this.panel.backBuffer.showConstellationNames;
   this.panel.repaint();
}

} // SurfaceLocationToggleAction
