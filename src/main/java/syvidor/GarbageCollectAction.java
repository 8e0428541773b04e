/*
 * Action that runs pending finalizers and then requests a garbage collection, printing each step
 * to standard output; both calls are only requests to the JVM.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class GarbageCollectAction extends AbstractAction {
    // Fields

    private AppFrame owner;

    // Constructors

    GarbageCollectAction(AppFrame window) {
        super();
        this.owner = window;
    }

    // Methods

    @Override
    public final void actionPerformed(ActionEvent event) {
        System.out.println("Finalizing...");
        System.runFinalization();
        System.out.println("Collecting Garbage...");
        System.gc();
    }
}
