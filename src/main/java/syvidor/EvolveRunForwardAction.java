/*
 * Runs the simulation forward with no end time, using a positive-infinity target, with animation
 * on and no beep.
 */
package syvidor;

public class EvolveRunForwardAction extends ProgressRunner{

    @Override
    public final void perform(AppFrame p) {
        String title = LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control",
                "Evolve+RunForward+UndoTip", new Object[0]);
        runWithProgress(p, title, new TimeStamp(Double.POSITIVE_INFINITY), true, false);
    }

}
