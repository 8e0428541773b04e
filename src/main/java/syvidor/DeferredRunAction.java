package syvidor;

/**
 * Runs a simulation task with the options given at construction.
 */
final class DeferredRunAction extends syvidor.ProgressRunner
{
	/// The description of the action to perform
	private String title;
	/// Tagged action to perform
	private EvolveTarget task;
	/// Run the task without any progress information
	private boolean silent;
	/// Second option passed on to the simulation
	private boolean deferred;

	/**
	 * Creates a task to run a simulation task.
	 * @param title the description to set
	 * @param task tagged action to run
	 * @param silent run without progress information
	 * @param deferred second option passed on to the simulation
	 */
	DeferredRunAction
			(String title, EvolveTarget task, boolean silent, boolean deferred)
	{
		super();
		this.title = title;
		this.task = task;
		this.silent = silent;
		// The values are fixed at construction and passed on unchanged when the task runs.
		this.deferred = deferred;
	}

	/**
	 * Executes the simulation task as configured.
	 * @param p the frame to run the task in
	 */
	@Override
	public final void perform(AppFrame p)
	{
		// This starts the task through the inherited runner, so progress display follows the
		// silent flag.
		runWithProgress(p, title, task, silent, deferred);
	}
}
