package syvidor;

/**
 * Table event handler.
 */
interface TableEventListener2 extends SimulationListener, UnitSettingsListener
{
}
