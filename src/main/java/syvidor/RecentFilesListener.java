package syvidor;

import java.util.EventListener;

/**
 * Callback with no arguments, called when a RecentFiles list fires a change.
 */
public interface RecentFilesListener extends EventListener
{
//	------
	void onRecentFilesChanged();
//	------
}
