package syvidor;

/**
 * Routes simulation, selection and unit-setting events to the panel; the event index picks the
 * kind of change.
 */
final class ObjectCountUpdater implements ObjectCountEventListener
{
    private ObjectCountPanel panel;

    ObjectCountUpdater(ObjectCountPanel panel)
    {
        this.panel = panel;
    }

    public final void stateChanged(SystemEvent e)
    {
        if (e.index == 0)
        {
            // The number of objects changed.
            panel.updateCountLabel(e.getUniverse().families.size());
        }
        else if (e.index == 2)
        {
            // The time changed.
            panel.dotCount = 0;
            panel.updateTimeLabel();

            // Restart a running dot cycle so that it begins from the new time.
            if (panel.dotTimer != null && panel.dotTimer.isRunning())
            {
                // Restarting delays the next dot by the full timer delay measured from this time
                // change.
                panel.dotTimer.restart();
            }
        }
        else if (e.index == 4)
        {
            // The dot cycle only runs while the simulation is locked.
            if (e.getUniverse().locked) panel.restartDotTimer();
            else
            {
                // Dots are cleared and the label redrawn only if any were showing, avoiding a
                // needless update.
                panel.dotTimer.stop();
                if (panel.dotCount != 0)
                {
                    panel.dotCount = 0;
                    panel.updateTimeLabel();
                }
            }
        }
    }

    public final void changed2() {}

    public final void changed(UnitSettingsEvent e)
    {
        int category = e.count;
        // Any unit change can alter how the time is written, so the label is always redrawn.
        panel.updateTimeLabel();
    }
}
