package syvidor;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;

/**
 * Provides basic popup menu functionality to a component.
 * 
 * A popup menu created by {@link #createPopupMenu()} is shown at the mouse 
 * location whenever a press or release is a popup trigger.
 */
public abstract class PopupMouseAdapter implements MouseListener {
	
	/* FIELDS */
	
	private MouseEvent lastEvent;
	
	
	/* METHODS */

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	@Override
	public String toString() {
		return this.getClass().getName();
	}
	

	// DEFAULT MOUSE ACTIONS

	// ignore
	@Override
	public void mouseClicked(final MouseEvent event) {}

	@Override
	public void mousePressed(final MouseEvent event) {
		// Both press and release are checked because platforms differ on which event is the popup
		// trigger.
		this.showPopup(event);
	}

	@Override
	public void mouseReleased(final MouseEvent event) {
		this.showPopup(event);
	}
	
	// ignore
	@Override
	public void mouseEntered(final MouseEvent event) {}
	
	// ignore
	@Override
	public void mouseExited(final MouseEvent event) {}
	
	/**
	 * Creates the popup menu to show.
	 * @return the popup menu, or {@code null} to show none
	 */
	// ACCESSORS
	public abstract JPopupMenu createPopupMenu();
	
	// HELPERS
	
	private void showPopup(final MouseEvent event) {
		// no popup while the application frame is in full screen mode
		Component component = event.getComponent();
		// In full screen mode no popup is shown and lastEvent is left unchanged.
		if (!isFrameBlocking( component ) && event.isPopupTrigger()) {
			this.lastEvent = event;
			
			JPopupMenu menu = this.createPopupMenu();
			if (menu != null) {
				component.requestFocusInWindow();
				// A heavyweight popup stays visible above heavyweight components such as a canvas.
				menu.setLightWeightPopupEnabled(false);
				menu.show(component, event.getX(), event.getY());
			}
		}
	}
	
	private static boolean isFrameBlocking(final Component component) {
		Frame frame = UiUtils.getParentFrame(component);
		// Only an AppFrame can block; any other frame, or no frame, never does.
		return (frame != null && frame instanceof AppFrame) ? 
			((AppFrame) frame).fullScreen : false;
    }
}
