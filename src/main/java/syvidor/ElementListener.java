package syvidor;

/**
 * An <code>ElementListener</code> interface informs an {@link ElementTable} of
 * changes to an {@link Simulation element model}, its
 * {@link ElementTable#selection} or the {@link UnitSettings unit registry} that
 * determines with which units element values are displayed.
 */
interface ElementListener
		extends SimulationListener, SelectionListener, UnitSettingsListener {
}
