/*
 * Timer callback that steps the panel's trailing-dot counter and redraws the time label with it.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DotCycleListener implements ActionListener
{
    private ObjectCountPanel panel;

    DotCycleListener(ObjectCountPanel panel)
    {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent e)
    {
        // Counts 0, 1, 2, 3 and then wraps back to 0.
        if (++panel.dotCount > 3) panel.dotCount = 0;
        panel.updateTimeLabel();
    }
}
