/*
 * Chooses one of the view's cursor sets from the modifier keys currently held, and re-checks the
 * choice on every key press or release. It keeps the last modifier mask, so the view is told about
 * a change only when that mask differs. The constructor forces an initial choice for no modifiers,
 * which shows the select cursors.
 */
package syvidor;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Updates the cursor set when the modifier keys change.
 */
final class ModifierKeyListener implements KeyListener
{
	//~ Instance fields ......................................................................................

	private final int menuShortcutMask;
	private int lastModifiers;

	private ViewPanel view;

	//~ Constructors .........................................................................................

	public ModifierKeyListener(final ViewPanel view)
	{
		this.view = view;

		// The platform's menu shortcut modifier
		menuShortcutMask = view.getToolkit().getMenuShortcutKeyMaskEx();
		// The value -1 never equals 0, so the updateModifiers(0) call that follows always runs and
		// sets the initial cursor set.
		lastModifiers = -1;
		updateModifiers(0);
	}

	//~ Methods ..............................................................................................

	// finalize()
	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	public final void keyPressed(KeyEvent event)
	{
		updateModifiers(event.getModifiersEx());
	}

	public final void keyReleased(KeyEvent event)
	{
		updateModifiers(event.getModifiersEx());
	}

	public final void keyTyped(KeyEvent event)
	{
	}

	private void updateModifiers(int modifiers)
	{
		if(lastModifiers != modifiers)
		{
			lastModifiers = modifiers;
			boolean alt = (modifiers & InputEvent.ALT_DOWN_MASK) != 0;
			boolean shift = (modifiers & InputEvent.SHIFT_DOWN_MASK) != 0;
			// The menu shortcut mask comes from the toolkit, so which physical key it checks
			// depends on the platform.
			boolean menuShortcut = (modifiers & menuShortcutMask) != 0;
			// The three-key test must come before the alt-and-shift test, because that test would
			// also match three keys held down; Alt+Shift+shortcut gives the same angle cursors as
			// Shift+shortcut.
			if(alt && shift && menuShortcut)
			{
				view.setCursorSet(ViewPanel.angleCursors);
			}
			else if(alt && shift)
			{
				view.setCursorSet(ViewPanel.fixCursors);
			}
			else if(alt && menuShortcut)
			{
				view.setCursorSet(ViewPanel.viewFromCursors);
			}
			else if(shift && menuShortcut)
			{
				view.setCursorSet(ViewPanel.angleCursors);
			}
			else
			{
				// Single modifiers, no modifiers and any other mix all fall back to the select
				// cursors.
				view.setCursorSet(ViewPanel.selectCursors);
			}
		}
	}


}
