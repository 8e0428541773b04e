package syvidor;

/**
 * Selects all objects in the simulation.
 */
public class SelectAllAction extends Action
{
	/**
	 * Selects all objects in the simulation.
	 */
	@Override
	public final void perform(AppFrame p)
	{
		p.selectAll();
	}
}
