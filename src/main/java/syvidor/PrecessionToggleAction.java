/*
 * Toggles the back buffer's showHorizonLabels flag, announces the new state in a message dialog,
 * and repaints the panel.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PrecessionToggleAction extends AbstractAction {
   private ViewPanel panel;

PrecessionToggleAction(ViewPanel panel0)
{
   super();
   this.panel = panel0;
}


@Override
public final void
actionPerformed(ActionEvent e)
{
   String message = "Precession (Axes and Grid): ";
   // The text is built before the flip, so a flag that is on now is reported as Off.
   message += this.panel.backBuffer.showHorizonLabels ? "Off" : "On";
   Dialogs.showMessage(null, message);
   this.panel.backBuffer.showHorizonLabels = ! this.panel.backBuffer.showHorizonLabels;
   this.panel.repaint();
}

} // PrecessionToggleAction
