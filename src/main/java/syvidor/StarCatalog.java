/*
 * Holds one shared catalog of stars read from a binary resource and answers lookups by linear
 * scan. loadCatalog fills the stars band set, iterator() hands out that set's iterator, and every
 * find method walks it, so a successful load must come first while stars is still null. findStar
 * normalizes a search term, strips a trailing constellation, then tries catalog-number,
 * designation, Greek-letter and other prefix forms in a fixed order before matching the proper
 * name.
 */
package syvidor;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

public final strictfp class StarCatalog implements Iterable
{
	public MagnitudeBandSet stars = null;

	public static final StarCatalog instance = new StarCatalog();

	private StarCatalog()
	{

	}

	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public final String toString()
	{
		return getClass().getName();
	}

	@Override
	public final Iterator iterator()
	{
		return stars.iterator();
	}

	public final MagnitudeBandSet getStars()
	{
		return stars;
	}

	/**
	 * The name is a resource directory and must end in "/": "data/" reads the resource
	 * "data/Stars" through the system class loader, then prints the star count and load time.
	 */
	public final void loadCatalog(final String name)
	{
		if (!name.endsWith("/"))
        {
            throw new IllegalArgumentException();
        }
		final Stopwatch watch = new Stopwatch().start();
		final String filename = name + "Stars";

		// A missing resource yields a null stream; the read error is printed and stars keeps its
		// previous value.
		try (InputStream f = ClassLoader.getSystemResourceAsStream(filename);
             BufferedInputStream b = new BufferedInputStream(f, 8192);
             DataInputStream d = new DataInputStream(b))
		{
			stars = new MagnitudeBandSet(d);
		}
		catch (final IOException e)
		{
			System.out.println("cannot read: " + filename);
			e.printStackTrace();
			return;
		}
		watch.stop();
		int count = 0;

		for (int i = stars.magnitudeBands.length; --i >= 0; )                              // count the total stars in the band set:
		{
			count += stars.magnitudeBands[i].starList.size();
		}
		System.out.println(filename + ": " + count + " stars loaded in " + watch.elapsedMillis() + " milliseconds");
	}

	/**
	 * Designation and getSource() are compared ignoring case; the first star in iteration order
	 * that matches both wins, null if none.
	 */
	private Star findByNameAndConstellation(final String designation, final String constellation)
	{
		for (Star result : (Iterable<Star>) this)
		{
			if (result.getDesignation().equalsIgnoreCase(designation) && result.getSource().equalsIgnoreCase(constellation))
            {
                return result;
            }
		}
		return null;
	}

	/**
	 * Compares catalogId with getPriority() in a linear scan, returning null when no star matches.
	 */
	public final Star findByHd(final int catalogId)
	{
		for (Star result : (Iterable<Star>) this)
		{
			if (result.getPriority() == catalogId)
            {
                return result;
            }
		}
		return null;
	}

	public final Star findByHip(final int rank)
	{
		for (Star result : (Iterable<Star>) this)
		{
			if (result.getRank() == rank)
            {
                return result;
            }
		}
		return null;
	}

	public final Star findStar(final String searchTerm)
	{
		// Upper-casing here means every later prefix test ("HR", "HD" and so on) and every suffix
		// test compares against upper case.
		String key = searchTerm.toUpperCase().strip();                               // star lookup by search term;
        BoundaryModel constellation = null;

 	    // Try to extract a constellation name or abbreviation at the end of the key
		for (int i = ConstellationCatalog.instance.size(); --i >= 0; )
		{
			BoundaryModel cde = ConstellationCatalog.instance.get(i);

			// Tries the constellation's name, description and source as a trailing word;
			// constellations are scanned from the last index down, and the first suffix found ends
			// both loops.
			for (String suffix : new String[]{" " + cde.name, " " + cde.description, " " + cde.source})
			{
				if (key.endsWith(suffix.toUpperCase()))
				{
					key = key.substring(0, key.length() - suffix.length()).strip();
					constellation = cde;
					break;
				}
			}
			if (constellation != null)
			{
				break;
			}
		}
		if (key.length() == 0)                                                           // empty strings aren't valid
		{
			return null;
		}

		// Try searching by catalog ID, if possible.
		if (key.startsWith("HR"))
		{
			// If the rest isn't a short the key stays without "HR" and the later forms are tried;
			// if it parses, the getCatalogId() match or null is returned without trying anything
			// else.
			key = key.substring(2).strip();

			try
			{
				final short catalogId = Short.parseShort(key);

				for (Star result : (Iterable<Star>) this)
				{
					if (result.getCatalogId() == catalogId)
					{
						return result;
					}
				}
				return null;
			} catch (final NumberFormatException ignored)
			{
			}
		}
        // Try searching by a designation, if possible.
		if (!key.isEmpty() && Character.isDigit(key.charAt(0)) && constellation != null)
		{
			try
			{
				// A leading digit plus a constellation is read as a number compared with
				// getFlags(), and the star's source must equal the constellation name.
				final short designation = Short.parseShort(key);
				final String src = constellation.name;

				for (Star result : (Iterable<Star>) this)
				{
					if (result.getFlags() == designation && result.getSource().equalsIgnoreCase(src))
                    {
                        return result;
                    }
				}
				return null;
			} catch (final NumberFormatException ignored)
			{
			}
		}

		// Try searching by a Bayer designation
		if (constellation != null)
		{
			GreekLetter greekLetter = null;

			// The first Greek letter whose name, abbreviation or symbol starts the key is cut from
			// it; what remains is appended to the letter's abbreviation below.
			for (GreekLetter l : GreekLetter.VALUES)                                   // get the greek letter, if any
			{
				for (String prefix : new String[]{l.name, l.abbreviation, Character.toString(l.symbol)})
				{
					if (key.startsWith(prefix.toUpperCase()))
					{
						key = key.substring(prefix.length()).strip();
						greekLetter = l;
						break;
					}
				}
				if (greekLetter != null)
				{
					break;
				}
			}
			if (greekLetter != null)
			{
				Star result;

				// Tries abbreviation plus rest, then abbreviation, "-" and rest, then abbreviation
				// plus "1"; if all three miss, the later forms are tried.
				if ((result = findByNameAndConstellation(greekLetter.abbreviation + key, constellation.name)) != null)
                {
                    return result;
                }
				if ((result = findByNameAndConstellation(greekLetter.abbreviation + "-" + key, constellation.name)) != null)
                {
                    return result;
                }
				if ((result = findByNameAndConstellation(greekLetter.abbreviation + "1", constellation.name)) != null)
                {
                    return result;
                }
			}
		}

		// BD/CD/CP designations

		if (key.startsWith("BD") || key.startsWith("CD") || key.startsWith("CP"))
		{
			// BD, CD and CP terms are compared with getNote() ignoring spaces and case; null is
			// returned when no note matches.
			final String n = key;

			for (Star result : (Iterable<Star>) this)
			{
				if (namesMatch(result.getNote(), n))
                {
                    return result;
                }
			}
			return null;
		}

		// HD designations
		if (key.startsWith("HD"))
		{
			key = key.substring(2).strip();
			try
			{
				final int catalogId = Integer.parseInt(key);

				return findByHd(catalogId);
			} catch (final NumberFormatException ignored)
			{
			}
		}

		// HIP designations
		if (key.startsWith("HIP"))
		{
			// skipLetterPrefix drops the leading letters, so "HIP 1234" leaves "1234"; a rest that
			// isn't a number goes on to the later forms.
			key = skipLetterPrefix(key).strip();
			try
			{
				final int rank = Integer.parseInt(key);

				return findByHip(rank);
			} catch (final NumberFormatException ignored)
			{
			}
		}

		// TYC designations
		if (key.startsWith("TYC"))
		{
			key = skipLetterPrefix(key).strip();
			// Tries each delimiter until the key splits into exactly three parts: "1234-567-1"
			// splits on "-" into group 1234, subgroup 567, level 1, and the level must fit a byte.
			for (String delim : new String[]{" ", "-", "_", ":", "/"})
			{
				final String[] components = key.split(delim);

				if (components.length == 3)
				{
					try
					{
						final short group = Short.parseShort(components[0]);
						final short subgroup = Short.parseShort(components[1]);
						final byte level = Byte.parseByte(components[2]);

						for (Star result : (Iterable<Star>) this)
						{
							if (result.getGroup() == group
								&& result.getSubgroup() == subgroup
								&& result.getLevel() == level)
							{
								return result;
							}
						}
						return null;
					} catch (final NumberFormatException ignored)
					{
					}
				}
			}
		}
		new Stopwatch().start();
		// The proper-name match uses the original searchTerm, not the trimmed key, so any
		// constellation suffix stays in the compared text.
		final String n = searchTerm;

		// Fall back to matching the full proper name
		for (Star result : (Iterable<Star>) this)
		{
			if (namesMatch(result.name, n))
            {
                return result;
            }
		}

        return null;
	}

	/** Compares two names case-insensitively, ignoring spaces. */
	private static boolean namesMatch(final String a, final String b)
	{
		int i, j;

		// Moves i and j past spaces and compares one non-space character from each; the result is
		// true only when both strings run out together, so "Sirius" matches "si rius" but not
		// "Siriu".
		for (i = -1, j = -1; ; )
		{
			while (++i < a.length() && a.charAt(i) == ' ')
			{
			}
			while (++j < b.length() && b.charAt(j) == ' ')
			{
			}
			if (i == a.length() || j == b.length())
            {
                break;
            }

			if (Character.toUpperCase(a.charAt(i)) != Character.toUpperCase(b.charAt(j)))
            {
                return false;
            }
		}
		return i == a.length() && j == b.length();
	}

	/**
	 * Returns the key from its first non-letter onward, or "" if every character is a letter.
	 */
	private static String skipLetterPrefix(final String key)
	{
		int i = 0;

		for (i = 0; i < key.length(); i++)
		{
			if (!Character.isLetter(key.charAt(i)))
            {
                return key.substring(i);
            }
		}
		return "";
	}
}
