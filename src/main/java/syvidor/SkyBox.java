/*
 * Holds one sky box: lower and upper right ascension, a lower declination and a code string,
 * stored as given, readable within the package, and printed by toString as labeled fields.
 */
package syvidor;

final class SkyBox
{

	float lowerRA, upperRA;

	float lowerDec;

	String code;

	public SkyBox (float lowerRA, float upperRA, float lowerDec, String code)
	{
		this.lowerRA = lowerRA;
		this.upperRA = upperRA;
		this.lowerDec = lowerDec;
		this.code = code;
	}

	protected final void finalize () throws Throwable {
		super.finalize();
	}

	public final String toString ()
	{
		StringBuilder s = new StringBuilder();
		s.append("lower RA=").append(lowerRA);
		s.append(", upper RA=").append(upperRA);
		s.append(", lower dec=").append(lowerDec);
		s.append(", code=").append(code);
		return s.toString();
	}
}

//-------------------------------------------------------------------------------------------------
