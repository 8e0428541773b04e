/*
 * Passed to UnitSettingsListener.changed; its source is the Formatter whose unit changed, and
 * fireChanged builds a new one for each change.
 */
package syvidor;

import java.util.EventObject;

//-------------------------------------------------------------------------------------------------

public final class UnitSettingsEvent
extends EventObject
{
	public int count = 0;

	public UnitSettingsEvent (Formatter v) {
		super(v);
	}

	protected final void finalize () throws Throwable {
		super.finalize();
	}
}

//-------------------------------------------------------------------------------------------------
