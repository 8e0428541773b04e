package syvidor;

import java.util.EventObject;

/**
 * An event whose source is the RecentFiles list that changed, tagged with an integer change kind.
 */
public final class RecentFilesEvent extends EventObject
{
//	------
	public RecentFilesEvent(RecentFiles files, int type)
	{
		super(files);

		this.type = type;
	}

	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}
//	------
	private int type;
//	------
}
