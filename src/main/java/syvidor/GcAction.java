/*
 * Action that asks the JVM to run pending finalizers and then garbage collection, printing a line
 * to standard output before each.
 */
package syvidor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class GcAction extends AbstractAction {
	private MainFrame owner;

	GcAction(final MainFrame theOwner) {
		super();
		owner = theOwner;
	}

	public final void actionPerformed(final ActionEvent e) {
		System.out.println("Finalizing...");
		System.runFinalization();
		System.out.println("Collecting Garbage...");
		System.gc();
	}
}
