/*
 * Evolves back one time step, targeting the body-system time minus the configured step; e.g. time
 * 100 with step 10 targets 90, with animation on and no beep.
 */
package syvidor;

public class StepBackwardAction extends ProgressRunner{

    @Override
    public final void perform(AppFrame p) {
        String title = LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control",
                "Evolve+StepBackward+UndoTip", new Object[0]);
        double time = p.document.project.bodySystem.time - p.document.project.simulation.timeStep;
        runWithProgress(p, title, new TimeStamp(time), true, false);
    }

}
