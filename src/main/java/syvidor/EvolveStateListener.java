package syvidor;

/**
 * Refreshes the state of the component buttons whenever the evolution engine changes its state.
 */
final class EvolveStateListener implements SimulationListener
{
	/// The owner menu strip to update
	private EvolveMenu owner;

	/**
	 * Creates a new listener for a menu strip.
	 * @param owner the menu branch to handle
	 */
	EvolveStateListener(EvolveMenu owner)
	{
		this.owner = owner;
	}

	/**
	 * Updates the state of the owner's items when the simulation's lock state changes.
	 * @param event the new event
	 */
	@Override
	public final void stateChanged(SystemEvent event)
	{
		// Only events with index 4 trigger a refresh; the class comment ties them to lock state
		// changes.
		if (event.index == 4)
		{
			owner.updateButtons();
		}
	}
}
