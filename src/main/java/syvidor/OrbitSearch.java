package syvidor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Searches the cached records of import sources.
 */
public final class OrbitSearch
{
	public OrbitSearch()
	{
	}

	/**
	 * Returns the records of the given sources that the filter accepts, source by source in list
	 * order. Sources without a readable cache file are skipped.
	 */
	public static List search(List importSettings, OrbitPredicate filter)
	{
		List found = new ArrayList();
		for (Iterator i = importSettings.iterator(); i.hasNext();)
		{
			ImportSettings settings = (ImportSettings) i.next();
			File file = settings.getCacheFile();
			// A source without a cache file adds nothing.
			if (!file.exists())
				continue;
			// Each source is read with its own record class.
			OrbitList list = new OrbitList(settings.orbitClass);
			try
			{
				list.readFile(file);
			}
			catch (IOException e)
			{
				// An unreadable file is reported on standard error and none of its records are
				// kept.
				e.printStackTrace();
				continue;
			}
			for (Iterator j = list.iterator(); j.hasNext();)
			{
				ImportedObject item = (ImportedObject) j.next();
				if (filter.matches(item))
					found.add(item);
			}
		}
		return found;
	}
}
