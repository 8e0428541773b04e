/*
 * Asks the frame's document to stop its simulation.
 */
package syvidor;

@SuppressWarnings("serial")
public class ResetSimulationAction extends Action {

    @Override
    public final void perform(AppFrame p) {
        p.document.project.stopSimulation();
    }
}
