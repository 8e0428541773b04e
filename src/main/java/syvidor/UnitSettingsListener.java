/*
 * Callback that Formatter invokes with a UnitSettingsEvent when setUnit stores a unit different
 * from the current one.
 */
package syvidor;

import java.util.EventListener;

//-------------------------------------------------------------------------------------------------

public interface UnitSettingsListener
extends EventListener
{
	void changed (UnitSettingsEvent e);
}

//-------------------------------------------------------------------------------------------------
