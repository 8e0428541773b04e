/*
 * Shows its fixed message in a dialog with no parent component every time an action fires.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MessageActionListener implements ActionListener {
    private String message;

    MessageActionListener(String message) {
        this.message = message;
    }
    @Override
    public final void actionPerformed(ActionEvent event)
 {
        Dialogs.showMessage(null, message);
    }

}
