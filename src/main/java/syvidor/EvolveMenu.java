package syvidor;

import java.util.List;

/**
 * Groups tools for running the evolution process forwards and backwards in time.
 */
public final class EvolveMenu extends MenuGroup
{
	/// Evolves the system backwards
	private CommandAction runBackwardButton;
	/// Evolves the system one step backwards
	private CommandAction stepBackwardButton;
	/// Stops any running simulation tasks
	private CommandAction stopButton;
	/// Evolves the system one step forwards
	private CommandAction stepForwardButton;
	/// Evolves the system forwards
	private CommandAction runForwardButton;
	/// Runs the evolve-to command
	private CommandAction evolveToButton;
	/// Runs the evolution settings command
	private CommandAction settingsButton;
	/// Updates the state of the evolution control buttons
	private SimulationListener stateListener;

	/**
	 * Creates a data-free version of the menu strip.
	 */
	public EvolveMenu()
	{
		// With no frame the menu has no model, and all items stay disabled.
		this(null);
	}

	/**
	 * Creates a menu strip for the given frame.
	 * @param p the frame to link the branches to
	 */
	public EvolveMenu(AppFrame p)
	{
		super("Evolve", p);
		runBackwardButton = new CommandAction
		("Evolve+RunBackward", p, EvolveRunBackwardAction.class);
		stepBackwardButton = new CommandAction
		("Evolve+StepBackward", p, StepBackwardAction.class);
		stopButton = new CommandAction
		("Evolve+Stop", p, ResetSimulationAction.class);
		stepForwardButton = new CommandAction
		("Evolve+StepForward", p, StepForwardAction.class);
		runForwardButton = new CommandAction
		("Evolve+RunForward", p, EvolveRunForwardAction.class);
		evolveToButton = new CommandAction
		("Evolve+EvolveTo", p, EvolveToAction.class);
		settingsButton = new CommandAction
		("Evolve+Settings", p, EvolveSettingsAction.class);
		// Add the branch items to the tree
		List children = this.children;
		children.add(runBackwardButton);
		children.add(stepBackwardButton);
		children.add(stopButton);
		children.add(stepForwardButton);
		children.add(runForwardButton);
		// SEPARATOR entries split the run and step controls from the evolve-to and settings items.
		children.add(SEPARATOR);
		children.add(evolveToButton);
		children.add(SEPARATOR);
		children.add(settingsButton);
		// The state listener is made only when a model exists, since it refers to the frame's
		// simulation.
		if (!hasNoModel())
		{
			stateListener = new EvolveStateListener(this);
			// The listener keeps the items in step with the lock state of the simulation.
			p.document.project.bodySystem.addListener(stateListener);
		}
	}

	/**
	 * Enables only those menu items that can be invoked based on the simulation state.
	 */
	public final void updateButtons()
	{
		// Without a model, every item is disabled.
		if (hasNoModel())
		{
			boolean flag = false;
			runBackwardButton.setEnabled(flag);
			stepBackwardButton.setEnabled(flag);
			stopButton.setEnabled(flag);
			stepForwardButton.setEnabled(flag);
			runForwardButton.setEnabled(flag);
			evolveToButton.setEnabled(flag);
			settingsButton.setEnabled(flag);
		}
		else
		{
			// While the system is locked by a running task, only Stop and Settings stay enabled.
			if (appModel.document.project.bodySystem.locked)
			{
				runBackwardButton.setEnabled(false);
				stepBackwardButton.setEnabled(false);
				stopButton.setEnabled(true);
				stepForwardButton.setEnabled(false);
				runForwardButton.setEnabled(false);
				evolveToButton.setEnabled(false);
				settingsButton.setEnabled(true);
			}
			else
			{
				boolean flag = true;
				runBackwardButton.setEnabled(flag);
				stepBackwardButton.setEnabled(flag);
				// When not locked, Stop is disabled and every other item is enabled.
				stopButton.setEnabled(false);
				stepForwardButton.setEnabled(flag);
				runForwardButton.setEnabled(flag);
				evolveToButton.setEnabled(flag);
				settingsButton.setEnabled(flag);
			}
		}
	}

	/**
	 * Runs an evolution task with progress display and default options.
	 * @param p AstroFrame
	 * @param title the task description
	 * @param task EvolveAction
	 */
	public static void runTask(AppFrame p, String title, TimeStamp task)
	{
		// The defaults are progress display on and the second simulation option off.
		runTaskWithOptions(p, title, task, false, false);
	}

	/**
	 * Runs an evolution task with the given options.
	 * @param p AstroFrame
	 * @param title the task description
	 * @param task Tagged
	 * @param silent run without progress display
	 * @param highPrecision second option passed on to the simulation
	 */
	public static void runTaskWithOptions
			(AppFrame p, String title, EvolveTarget task, boolean silent,
					boolean highPrecision)
	{
		// A new runner is made for each call, so the progress monitor and timer are never shared
		// between runs.
		new DeferredRunAction(title, task, silent, highPrecision).perform(p);
	}
}
