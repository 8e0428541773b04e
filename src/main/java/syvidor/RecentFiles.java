/*
 * Keeps an ordered list of files with a size cap and saves it to a Preferences node under "Max
 * Size" and the keys "File 0", "File 1" and onward. Insert skips files already listed and trims
 * the list to the cap. Each change calls fire with a kind number, which notifies each listener
 * taken from listeners.next() until it yields null. The preferences constructor restores a saved
 * list, or copies a defaults instance when no size was stored.
 */
package syvidor;

import java.io.File;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;
import java.util.prefs.Preferences;

public final class RecentFiles
{
//	------
	public RecentFiles()
	{
		this((byte) 0);
	}
	/**
	 * Enables all five event kinds and sets the cap to 10 directly, so no event fires.
	 */
	private RecentFiles(byte filler)
	{
		for (int i = eventEnabled.length; --i >= 0;)
			eventEnabled[i] = true;

		maxSize = 10;
	}

	public RecentFiles(Preferences prefs, RecentFiles defaults)
	{
		for (int i = eventEnabled.length; --i >= 0;)
			eventEnabled[i] = true;

		if (defaults == null)
			throw new NullPointerException();

		String filename;
		int count;

		// A missing key returns -1, so any negative value means nothing was saved and the defaults
		// are copied.
		if ((count = prefs.getInt("Max Size", -1)) < 0)
		{
			// nothing stored: take the defaults
			setMaxSize(defaults.maxSize);
			clear();
			for (Object file : defaults.files)
				add((File)file);
		}
		else
		{
			setMaxSize(count);
			clear();
			// Reads consecutive "File i" keys and stops at the first absent one, so a gap ends the
			// list early.
			for (int i = 0; i < count && (filename = prefs.get("File "+i, null)) != null; ++i)
				add(new File(filename));
		}
	}

	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public final String toString()
	{
		StringBuilder s = new StringBuilder();

		for (int i = 0; i < size(); ++i)
			s.append(i > 0 ? " : " : "").append(getFile(i).getPath());

		return s.toString();
	}

	public final void save(Preferences prefs)
	{
		prefs.putInt("Max Size", maxSize);
		for (int i = 0; i < size(); ++i)
			prefs.put("File "+i, getFile(i).getPath());
		// Deletes keys left from a longer list; with 3 files and a cap of 10, "File 3" through
		// "File 9" are removed.
		for (int i = size(); i < maxSize; ++i)
			prefs.remove("File "+i);
	}

	public final int size()
	{
		return files.size();
	}
	public final File getFile(int i)
	{
		return (File)files.get(i);
	}
	private boolean contains(File file)
	// Is the given file in the recent files list.
	{
		return files.contains(file);
	}

	public final void setMaxSize(int newMax)
	{
		// Lowering the cap drops entries at once; event 0 fires whenever the cap changes, even if
		// nothing was dropped.
		if (maxSize != newMax)
		{
			maxSize = newMax;
			trim();
			fire(0);
		}
	}

	public final void clear()
	{
		if (size() > 0)
		{
			files.clear();
			fire(1);
		}
	}

	public final boolean add(File file)
	{
		return insert(files.size(), file);
	}

	public final boolean insert(int i, File file)
	// Inserts the file at the given position unless it is already listed,
	// then trims the list to the maximum size.
	{
		boolean pass;

		// When the file is already listed, per the List's equals, nothing is inserted, no event
		// fires and false is returned.
		if (pass = !contains(file))
		{
			files.add(i, file);
			trim();

			fire(2);
		}

		return pass;
	}

	public final boolean remove(File file)
	{
		boolean found;

		if (found = files.remove(file))
			fire(3);

		return found;
	}

	public final void removeMissing()
	{
		for (int i = files.size(); --i >= 0;)
			if (!getFile(i).exists())
			//-- remove any files that no longer exist
				files.remove(i);

		// Event 4 fires even when every file still exists.
		fire(4);
	}

	private void trim()
	// The list must not be bigger than the limit; drops entries from the end.
	{
		// Removes from the end down to index maxSize; with 12 entries and a cap of 10, indices 11
		// and 10 go.
		for (int i = files.size(); --i >= maxSize;)
			files.remove(i);
	}

	private void fire(int event)
	{
		// Kinds are 0 cap change, 1 clear, 2 insert, 3 remove and 4 missing-file sweep.
		if (eventEnabled[event])
		{
			new RecentFilesEvent(this, event);
			for (EventListener listener; (listener = listeners.next()) != null;)
				((RecentFilesListener)listener).onRecentFilesChanged();
		}
	}
//	------
	public List files = new ArrayList();
	public ListenerList listeners = new ListenerList();

	private int maxSize;

	private boolean[] eventEnabled = new boolean[5];
//	------
}
