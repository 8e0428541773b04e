/*
 * Carries out one of the dialog window-close modes on demand, for use as a keyboard-bound action:
 * do nothing, hide, hide then dispose, or exit the program with status 0. Any other mode value
 * does nothing.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

final class DialogCloseAction extends AbstractAction {
  private int mode;
    private JDialog dialog;

    DialogCloseAction(int mode, JDialog dialog) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
  public final void actionPerformed(ActionEvent event) {
         switch (mode) {

            case JDialog.DO_NOTHING_ON_CLOSE:
        break;
            case JDialog.HIDE_ON_CLOSE:
                dialog.setVisible(false);
                break;

            case JDialog.DISPOSE_ON_CLOSE:
                dialog.setVisible(false);
                dialog.dispose();
                break;

            case JDialog.EXIT_ON_CLOSE:
                System.exit(0);
        }

    }
 }
