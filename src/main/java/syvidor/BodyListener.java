package syvidor;

import java.util.EventListener;

/**
 * Listens for changes to the simulation settings.
 */
public interface BodyListener extends EventListener
{
  /**
   * Called once for each settings change.
   */
  void onEvent(SettingsEvent e);
}
