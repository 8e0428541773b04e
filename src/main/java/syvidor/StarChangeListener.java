/*
 * Combines simulation and unit-settings callbacks so one object receives both.
 */
package syvidor;

interface StarChangeListener
extends SimulationListener, UnitSettingsListener {}
