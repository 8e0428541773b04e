package syvidor;

/**
 * The data centres that catalogs of orbits are imported from.
 */
public enum Centre
{
	/**
	 * Reordering these constants changes their ordinal() values and the order compareTo gives.
	 */
	JPL("JPL", "Jet Propulsion Laboratory", "https://ssd.jpl.nasa.gov/"),
	MPC("MPC", "Minor Planet Center", "https://www.minorplanetcenter.net/"),
	LOWELL("Lowell", "Lowell Observatory", "https://asteroid.lowell.edu/"),
	CELESTRAK("CelesTrak", "CelesTrak", "https://celestrak.org/");

	/**
	 * Appended to the names of imported bodies.
	 */
	public final String shortName;
	public final String longName;
	public final String webAddress;

	Centre(String shortName, String longName, String webAddress)
	{
		this.shortName = shortName;
		this.longName = longName;
		this.webAddress = webAddress;
	}
}
