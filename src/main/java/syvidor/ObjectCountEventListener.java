/*
 * Joins three listener types so one object can register for all of them.
 */
package syvidor;

interface ObjectCountEventListener
    extends SimulationListener, SelectionListener, UnitSettingsListener {}
