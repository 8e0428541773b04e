/*
 * Joins the simulation, selection and update listener types so one object can receive all three.
 */
package syvidor;

interface DocumentObserver extends SimulationListener, SelectionListener, UpdateListener {
}
