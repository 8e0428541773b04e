package syvidor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Respond to user display format choice by updating control panel
 * and response.
 */
final class DateFormatItemListener implements ItemListener {

    /**
     * The date format panel being listened to.
     */
    private DateFormatPanel panel;

    /**
     * Required constructor which takes note of the DateFormatPanel
     * object instance.
     */
    DateFormatItemListener(final DateFormatPanel p) {
        this.panel = p;
    }

    @Override
    public final void itemStateChanged(final ItemEvent event) {
        // Changes made by setPattern are ignored. Otherwise the pattern is rebuilt and the
        // examples refreshed.
        if (this.panel.updating) {
            this.panel.updatePatternFromControls();
            this.panel.updateExamples();
        }
    }

}
