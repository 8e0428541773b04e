/*
 * Loads boundary models in sequence from the classpath resource "Constellations" under a given
 * directory prefix into one shared list, then looks them up by position or by exact name. Models
 * are only ever appended, so size, get and find see nothing until load has run, and a second load
 * adds another full set. Read errors other than end of stream are printed rather than thrown.
 */
package syvidor;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

//-------------------------------------------------------------------------------------------------

// singleton class

public final class ConstellationCatalog
{

	public final void load (String path)
	{
		// The prefix is joined directly to the file name, so "data/" becomes
		// "data/Constellations"; a prefix without the trailing slash is rejected here.
		if (!path.endsWith("/"))
			throw new IllegalArgumentException();

		Stopwatch stopwatch = new Stopwatch();
		stopwatch.start();

		String name = path + "Constellations";

		try
		{
			InputStream in = ClassLoader.getSystemResourceAsStream(name);
			InputStream in2 = new BufferedInputStream(in);

			DataInputStream in3 = new DataInputStream(in2);
			readAll(in3);
			in3.close();
		}
		catch (IOException e)
		{
			System.out.println("cannot read: " + name);
			e.printStackTrace();
		}
	}

	// reads boundary models until the end of the stream
	private int readAll (DataInputStream in) throws IOException
	{
		int count = 0;
		try
		{
			// The loop has no exit test; it ends only when reading throws EOFException, which the
			// catch treats as normal completion. Models built before any other IOException stay in
			// the list.
			while (true)
			{
				BoundaryModel c = new BoundaryModel(in);
				constellations.add(c);
				count++;
			}
		}
		catch (EOFException e)
		{
		}
		return count;
	}

	protected final void finalize () throws Throwable {
		super.finalize();
	}

	public final String toString () {
		return getClass().getName();
	}

	public final int size () {
		return constellations.size();
	}

	public final BoundaryModel get (int index) {
		return (BoundaryModel) constellations.get(index);
	}

	private int indexOf (String abbr)
	{
		// Scans from the last model down with case-sensitive equals, so with duplicate names the
		// latest-loaded one wins; an empty list yields -1 at once.
		for (int i = size(); --i >= 0;)
			if (get(i).name.equals(abbr))
				return i;

		return -1;
	}

	public final BoundaryModel find (String abbr)
	{
		int i = indexOf(abbr);
		if (i >= 0)
			return get(i);
		else
			return null;
	}

	// ----- construction -----------------------------------------------------

	private ConstellationCatalog ()
	{
	}

	// ----- fields -----------------------------------------------------------

	private List constellations = new ArrayList();

	/**
	 * The constructor is private, so this is the only instance.
	 */
	public static final ConstellationCatalog instance = new ConstellationCatalog();
}

//-------------------------------------------------------------------------------------------------
