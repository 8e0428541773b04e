/*
 * Lets a save dialog ask before replacing an existing selected file; if the user declines, the
 * chooser stays open instead of approving.
 */
package syvidor;

import javax.swing.JFileChooser;

final class ConfirmingFileChooser extends JFileChooser {
    @Override
    public final void approveSelection() {
        if (getDialogType() == JFileChooser.SAVE_DIALOG &&
                getSelectedFile().exists() && !Dialogs.confirm(ConfirmingFileChooser.this, "?ReplaceFile", getSelectedFile().getName())) {
            return;
        }
        super.approveSelection();
    }
}
