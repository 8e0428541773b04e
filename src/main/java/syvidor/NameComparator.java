/*
 * Orders CelestialBody objects by name with the default-locale Collator, so the order follows
 * locale collation rules rather than raw char codes.
 */
package syvidor;

import java.text.Collator;
import java.util.Comparator;

public final class NameComparator implements Comparator
{
	private Collator collator;

	public NameComparator()
	{
		collator = Collator.getInstance();
	}

	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	public final String toString()
	{
		return getClass().getName();
	}

	/**
	 * Arguments that are not CelestialBody throw ClassCastException.
	 */
	public final int compare(Object obj, Object obj1)
	{
		CelestialBody first = (CelestialBody)obj;
		CelestialBody second = (CelestialBody)obj1;
		return collator.compare(first.name, second.name);
	}
}
