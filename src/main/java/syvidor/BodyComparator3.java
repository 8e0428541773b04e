/*
 * Sorts Body objects by orbit semi-major axis ascending, then eccentricity ascending, then mass
 * descending, then star spectral type ascending, and each key decides only when all earlier keys
 * are equal.
 */
package syvidor;

import java.util.Comparator;

/**
 * Orders bodies by orbit, then by descending mass, then by star type.
 */
final class BodyComparator3 implements Comparator
{
	//~ Constructors .........................................................................................

	public BodyComparator3()
	{
		super();
	}

	//~ Methods ..............................................................................................

	// finalize()
	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	public final String toString()
	{
		return(getClass().getName());
	}

	public final int compare(final Object aObject, final Object bObject)
	{
		// The comparator is raw, so either argument that is not a Body fails here with a
		// ClassCastException.
		Body aBody = (Body) aObject;
		Body bBody = (Body) bObject;

		if(aBody.orbit.semiMajorAxis < bBody.orbit.semiMajorAxis)
		{
			return -1;
		}

		if(aBody.orbit.semiMajorAxis > bBody.orbit.semiMajorAxis)
		{
			return 1;
		}

		if(aBody.orbit.eccentricity < bBody.orbit.eccentricity)
		{
			return -1;
		}

		if(aBody.orbit.eccentricity > bBody.orbit.eccentricity)
		{
			return 1;
		}

		// Mass order is reversed, so a heavier body sorts first; for example, masses 5 and 3 give
		// -1.
		if(aBody.getMass() > bBody.getMass())
		{
			return -1;
		}
		
		if(aBody.getMass() < bBody.getMass())
		{
			return 1;
		}

		if(aBody.star.spectralType < bBody.star.spectralType)
		{
			return -1;
		}
		
		if(aBody.star.spectralType > bBody.star.spectralType)
		{
			return 1;
		}
		
		// Zero is reached only when all four keys match.
		return 0;
	}


}
