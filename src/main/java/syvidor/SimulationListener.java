package syvidor;

import java.util.EventListener;

/**
 * Listener that receives a SystemEvent through its stateChanged method.
 */
public interface SimulationListener extends EventListener
{
//	------
	void stateChanged(SystemEvent event);
//	------
}
