/*
 * Toggles the back buffer's showHorizonCurves flag, announces the new state in a message dialog,
 * and repaints the panel.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ObjectAxesToggleAction extends AbstractAction {
   private ViewPanel panel;

ObjectAxesToggleAction(ViewPanel panel0)
{
   super();
   this.panel = panel0;
}


@Override
public final void
actionPerformed(ActionEvent e)
{
   String message = "Object Axes: ";
   // The text is built before the flip, so a flag that is on now is reported as Off.
   message += this.panel.backBuffer.showHorizonCurves ? "Off" : "On";
   Dialogs.showMessage(null, message);
   this.panel.backBuffer.showHorizonCurves = ! this.panel.backBuffer.showHorizonCurves;
   this.panel.repaint();
}

} // ObjectAxesToggleAction
