/*
 * Event carrying the LocationList that changed and the numeric change code passed to fireChange.
 */
package syvidor;

import java.util.EventObject;

public final class LocationListEvent extends EventObject
{
	private int type;

	public LocationListEvent(LocationList source, int type)
	{
		super(source);
		this.type = type;
	}

	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
}
