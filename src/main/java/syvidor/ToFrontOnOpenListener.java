/*
 * Brings its dialog to the front when the window first opens, then removes itself so it acts only
 * once. A null dialog is ignored.
 */
package syvidor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

final class ToFrontOnOpenListener extends WindowAdapter {
    private JDialog dialog;

    ToFrontOnOpenListener(JDialog dialog) {
        this.dialog = dialog;
     }
    

    @Override
  public final void windowOpened(final WindowEvent event) {
          if (dialog != null) {
        
            dialog.toFront();
  dialog.removeWindowListener(this);
       }
 
    }
}
