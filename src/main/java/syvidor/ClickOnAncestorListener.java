/*
 * Clicks a button programmatically the first time it gains an ancestor, then detaches itself; the
 * other two ancestor events are ignored.
 */
package syvidor;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public final class ClickOnAncestorListener implements AncestorListener {
	private boolean clicked = false;

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	public final void ancestorAdded(final AncestorEvent e) {
		final JComponent component = e.getComponent();
		if (component instanceof AbstractButton)
			((AbstractButton) component).doClick();
		// Detaching runs for every component type, so each registration acts at most once.
		component.removeAncestorListener(this);
	}

	public final void ancestorRemoved(final AncestorEvent e) {
	}

	public final void ancestorMoved(final AncestorEvent e) {
	}
}
