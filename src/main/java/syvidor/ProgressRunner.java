package syvidor;

import javax.swing.ProgressMonitor;
import javax.swing.Timer;

/**
 * Starts a document task, with optional progress monitoring.
 */
public abstract class ProgressRunner extends Action
{
	/// A blank message of fifty spaces for the progress monitor
	private static final String blankTitle = TextUtil2.repeatChar(50, ' ');
	/// Documents the completion status of a simulation task
	ProgressMonitor progressMonitor;
	/// Updates the progress monitor periodically
	Timer timer;

	/**
	 * Starts the task and, unless silent, shows its progress.
	 * @param p AstroFrame
	 * @param title the edit description to set
	 * @param task Tagged
	 * @param silent a boolean
	 * @param deferred a boolean
	 */
	public final void runWithProgress
			(AppFrame p, String title, EvolveTarget task, boolean silent,
					boolean deferred)
	{
		// Listen for simulation events
		AppFrame frame = p;
		SimulationListener stepListener = new StepListener(this, frame);
		// The step listener is added before the simulation starts so no early event is missed.
		frame.document.project.bodySystem.addListener(stepListener);
		p.setDocumentTitle(title);
		p.document.project.startSimulation(task, silent, deferred);
		if (!silent)
		{
			Document simulation = p.document.project;
			// The start time is read after the simulation starts and is the base for the progress
			// fraction.
			double startTime = p.document.project.bodySystem.time;
			Unit timeFormat = p.document.settings.getUnit
					(simulation.legacyScaling? ElementKey.G_DATE: ElementKey.G_TIME);
			if (task instanceof TimeStamp)
			{
				// Progress towards a known end time
				progressMonitor = new ProgressMonitor(p, blankTitle, "", 0, 1000000);
			}
			else
			{
				progressMonitor = new ProgressDialog(p, blankTitle, "");
			}
			// The timer updates the monitor every 250 milliseconds.
			timer = new Timer
			(250, new ProgressTimerListener
			 (this, simulation, task, startTime, timeFormat));
			timer.start();
		}
	}
}
