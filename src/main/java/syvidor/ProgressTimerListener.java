package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Updates the progress monitor from the simulation's elapsed time.
 */
final class ProgressTimerListener implements ActionListener
{
	/// Simulation in progress
	private Document simulation;
	/// Tagged task in progress
	private EvolveTarget task;
	/// Initial simulation time
	private double startTime;
	/// Unit for displaying the time
	private Unit timeFormat;
	/// Owner of the progress monitor
	private ProgressRunner runner;

	/**
	 * Creates a new timer handler for the progress monitor.
	 * @param runner owner of the progress monitor
	 * @param simulation in progress
	 * @param task in progress
	 * @param startTime initial time
	 * @param timeFormat unit for displaying the time
	 */
	ProgressTimerListener
			(ProgressRunner runner, Document simulation, EvolveTarget task,
					double startTime, Unit timeFormat)
	{
		this.runner = runner;
		this.simulation = simulation;
		this.task = task;
		this.startTime = startTime;
		this.timeFormat = timeFormat;
	}

	/**
	 * Updates the progress monitor's state, cancelling the action if requested.
	 * @param event the event to handle
	 */
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		// Update the progress dialog
		double currentTime = simulation.getElapsed();
		if (task instanceof TimeStamp)
		{
			TimeStamp evolve = (TimeStamp)task;
			// Example: start 0, end 200 and current 50 give 1000000 * 50 / 200 = 250000.
			double progress = runner.progressMonitor.getMaximum() * (currentTime - startTime)
					/ (evolve.endTime - startTime);
			runner.progressMonitor.setProgress((int)(progress));
		}
		// Update the elapsed time
		runner.progressMonitor.setNote(timeFormat.format(currentTime));
		// Cancelling stops the simulation only while it is still running, so a finished task is
		// not stopped twice.
		if (runner.progressMonitor.isCanceled() && simulation.isRunning())
		{
			simulation.stopSimulation();
		}
	}
}
