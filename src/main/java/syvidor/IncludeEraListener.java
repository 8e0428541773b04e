package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Respond to user era inclusion choice by updating control panel
 * and response.
 */
final class IncludeEraListener implements ActionListener {

    /**
     * The date format panel being listened to.
     */
    private DateFormatPanel panel;

    /**
     * Required constructor which takes note of the DateFormatPanel
     * object instance.
     */
    IncludeEraListener(final DateFormatPanel p) {
        this.panel = p;
    }

    @Override
    public final void actionPerformed(final ActionEvent event) {
        // Same guard as the item listener, so programmatic changes to the checkbox are ignored.
        if (this.panel.updating) {
            this.panel.updatePatternFromControls();
            this.panel.updateExamples();
        }
    }

}
