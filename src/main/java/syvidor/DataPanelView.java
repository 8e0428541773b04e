/*
 * Marker interface combining simulation, selection and unit settings listener contracts.
 */
package syvidor;

interface DataPanelView extends SimulationListener, SelectionListener, UnitSettingsListener
{
}
