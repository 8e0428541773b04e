package syvidor;

/**
 * Combines the listener interfaces implemented by a view.
 */
interface ModelView extends SimulationListener, SelectionListener, UnitSettingsListener
{
}
