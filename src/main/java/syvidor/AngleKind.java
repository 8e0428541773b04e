/*
 * Enumerates the angle measures an angle unit can format and parse.
 */
package syvidor;

public enum AngleKind
{
	RADIANS,
	REVOLUTIONS,
	DEGREES,
	GRADS,
	HOURS,
	/**
	 * Scaled like degrees, but formatting reserves one extra whole digit.
	 */
	LATITUDE,
	LONGITUDE,
}
