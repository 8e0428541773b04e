package syvidor;

/**
 * Keeps track of how an angle is expressed.
 */
public enum AngleUnit
{
	/**
	 * Order sets ordinals, so reordering changes any stored or switched-on ordinal.
	 */
	RADIANS, REVOLUTIONS, DEGREES, GRADS, HOURS, LATITUDE, LONGITUDE, AZIMUTH
}
