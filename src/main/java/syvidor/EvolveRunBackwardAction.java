/*
 * Runs the simulation backward with no end time, using a negative-infinity target, with animation
 * on and no beep.
 */
package syvidor;

public class EvolveRunBackwardAction extends ProgressRunner{

    @Override
    public final void perform(AppFrame p) {
        String title = LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control",
                "Evolve+RunBackward+UndoTip", new Object[0]);
        runWithProgress(p, title, new TimeStamp(Double.NEGATIVE_INFINITY), true, false);
    }

}
