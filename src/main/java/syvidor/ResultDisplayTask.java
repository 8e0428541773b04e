/*
 * Shows the text returned by a Criterion's check as a warning dialog with no parent component.
 */
package syvidor;

final class ResultDisplayTask implements Runnable {
	private Criterion result;
	private SimulationThread thread;

	ResultDisplayTask(SimulationThread thread, Criterion result) {
		this.thread = thread;
		this.result = result;
	}

	@Override
	public final void run() {
		Dialogs.showWarning(null,
				result.check());
	}
}
