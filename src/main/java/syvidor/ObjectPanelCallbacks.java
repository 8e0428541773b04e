package syvidor;

/**
 * Callbacks that must be handled by the parent editor.
 * 
 */
interface ObjectPanelCallbacks
  extends SimulationListener, SelectionListener, UnitSettingsListener
{
  // Merge interfaces.
}
