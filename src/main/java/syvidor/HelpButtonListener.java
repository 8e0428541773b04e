/*
 * Opens the help topic given at construction through HelpUtils.showHelp each time its button is
 * pressed.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HelpButtonListener implements ActionListener {
    // Fields

    private String topic;

    // Constructors

    HelpButtonListener(String file) {
        this.topic = file;
    }

    // Methods

    @Override
    public final void actionPerformed(ActionEvent event) {
        HelpUtils.showHelp(this.topic);
    }
}
