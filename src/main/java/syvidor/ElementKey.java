/*
 * Enumerates every quantity whose display unit can be chosen, each tied to a UnitCategory that
 * lists its allowed units and to a default unit. The two-argument constructor checks by identity
 * that the default is one of those units, and the one-argument form picks the category's third
 * unit; a failure in either stops class initialization. Iteration, unitAt and findUnit all read
 * the category's unit array, and Formatter uses findUnit plus defaultUnit to turn stored symbols
 * back into units.
 */
package syvidor;

import java.util.Iterator;

// Describes each quantity whose display unit can be chosen
// The constant names are persisted together with the chosen unit

public enum ElementKey implements Iterable
{

// Global constants without a physical dimension
NULL          (UnitCategory.NUMBER,                   SkyUnits.DECIMAL),

// Global constants for the environment
G_DATE        (UnitCategory.DATE,                     SkyUnits.BARYCENTRIC_TIME),
G_TIME        (UnitCategory.TIME,                     SkyUnits.DAY),
/**
 * No default is given, so the one-argument constructor takes units[2] of LATITUDE, the
 * "DegreeMinuteSecond" unit.
 */
G_LATITUDE    (UnitCategory.LATITUDE),
G_LONGITUDE   (UnitCategory.LONGITUDE),
G_ELEVATION   (UnitCategory.ELEVATION,                SkyUnits.METER),
G_FREQUENCY   (UnitCategory.FREQUENCY,                SkyUnits.HERTZ),
G_TEMPERATURE (UnitCategory.TEMPERATURE,              SkyUnits.KELVIN),

// Environment constants
E_TIME_STEP   (UnitCategory.TIME,                     SkyUnits.DAY),
E_MAX_TIM_INT (UnitCategory.TIME,                     SkyUnits.DAY),

E_MASS_THRESHOLD(UnitCategory.MASS,                   SkyUnits.KILOGRAM),
/**
 * NUMBER holds only DECIMAL, so this quantity has a single choice and needs the explicit default.
 */
E_MIN_PER_ORBIT(UnitCategory.NUMBER,                  SkyUnits.DECIMAL),

E_RESTITUTION (UnitCategory.PROPORTION,               SkyUnits.DECIMAL),
E_FRICTION    (UnitCategory.PROPORTION,               SkyUnits.DECIMAL),

// Body quantities

S_LUMINOSITY   (UnitCategory.LUMINOSITY,              SkyUnits.WATT),
S_MASS         (UnitCategory.MASS,                    SkyUnits.KILOGRAM),
S_RADIUS       (UnitCategory.RADIUS,                  SkyUnits.METER),
S_AREA         (UnitCategory.AREA,                    SkyUnits.SQUARE_METER),
S_VOLUME       (UnitCategory.VOLUME,                  SkyUnits.CUBIC_METER),
S_DENSITY      (UnitCategory.DENSITY,                 SkyUnits.KILOGRAM_PER_CUBIC_METER),
S_DISTANCE     (UnitCategory.DISTANCE,                SkyUnits.METER),
S_VELOCITY     (UnitCategory.VELOCITY,                SkyUnits.METER_PER_SECOND),
S_ACCELERATION (UnitCategory.ACCELERATION,            SkyUnits.METER_PER_SECOND_PER_SECOND),
S_MOMENTUM     (UnitCategory.MOMENTUM,                SkyUnits.KILOGRAM_METER_PER_SECOND),
S_ENERGY       (UnitCategory.ENERGY,                  SkyUnits.JOULE),
S_PERIOD       (UnitCategory.TIME,                    SkyUnits.DAY),
S_ECCENTRICITY (UnitCategory.PROPORTION,              SkyUnits.DECIMAL),
S_ANGLE        (UnitCategory.ANGLE,                   SkyUnits.DEGREE),
/**
 * Shares the ANGLE category with S_ANGLE but defaults to the degree-minute-second form instead of
 * plain degrees.
 */
S_ANG_DIAMETER (UnitCategory.ANGLE,                   SkyUnits.DEGREE_MINUTE_SECOND),
S_ANG_VELOCITY (UnitCategory.ANGULAR_VELOCITY,        SkyUnits.DEGREE_PER_DAY),
S_ANG_MOMENTUM (UnitCategory.ANGULAR_MOMENTUM,        SkyUnits.KILOGRAM_SQUARE_METER_PER_SECOND),
S_MAGNITUDE    (UnitCategory.NUMBER,                  SkyUnits.DECIMAL),
S_PHASE        (UnitCategory.PROPORTION,              SkyUnits.PERCENT),

/**
 * The T_ keys repeat the S_ keys with the same categories and defaults; Formatter's legacy reader
 * fills each S_/T_ pair from one stored value.
 */
T_LUMINOSITY   (UnitCategory.LUMINOSITY,              SkyUnits.WATT),
T_MASS         (UnitCategory.MASS,                    SkyUnits.KILOGRAM),
T_RADIUS       (UnitCategory.RADIUS,                  SkyUnits.METER),
T_AREA         (UnitCategory.AREA,                    SkyUnits.SQUARE_METER),
T_VOLUME       (UnitCategory.VOLUME,                  SkyUnits.CUBIC_METER),
T_DENSITY      (UnitCategory.DENSITY,                 SkyUnits.KILOGRAM_PER_CUBIC_METER),
T_DISTANCE     (UnitCategory.DISTANCE,                SkyUnits.METER),
T_VELOCITY     (UnitCategory.VELOCITY,                SkyUnits.METER_PER_SECOND),
T_ACCELERATION (UnitCategory.ACCELERATION,            SkyUnits.METER_PER_SECOND_PER_SECOND),
T_MOMENTUM     (UnitCategory.MOMENTUM,                SkyUnits.KILOGRAM_METER_PER_SECOND),
T_ENERGY       (UnitCategory.ENERGY,                  SkyUnits.JOULE),
T_PERIOD       (UnitCategory.TIME,                    SkyUnits.DAY),
T_ECCENTRICITY (UnitCategory.PROPORTION,              SkyUnits.DECIMAL),
T_ANGLE        (UnitCategory.ANGLE,                   SkyUnits.DEGREE),
T_ANG_DIAMETER (UnitCategory.ANGLE,                   SkyUnits.DEGREE_MINUTE_SECOND),
T_ANG_VELOCITY (UnitCategory.ANGULAR_VELOCITY,        SkyUnits.DEGREE_PER_DAY),
T_ANG_MOMENTUM (UnitCategory.ANGULAR_MOMENTUM,        SkyUnits.KILOGRAM_SQUARE_METER_PER_SECOND),
T_MAGNITUDE    (UnitCategory.NUMBER,                  SkyUnits.DECIMAL),
T_PHASE        (UnitCategory.PROPORTION,              SkyUnits.PERCENT),

// Sky coordinates and movement

// ecliptic coordinates
ECL_LONGITUDE    (UnitCategory.CELESTIAL_LONGITUDE,   SkyUnits.DEGREE_MINUTE_SECOND),
ECL_LATITUDE     (UnitCategory.CELESTIAL_LATITUDE,    SkyUnits.DEGREE_MINUTE_SECOND),
ECL_MOTION       (UnitCategory.PROPER_MOTION_LARGE,   SkyUnits.ARCSECOND_PER_MINUTE),
ECL_POS_ANGLE    (UnitCategory.ANGLE,                 SkyUnits.DEGREE),
// equatorial coordinates
EQU_LONGITUDE    (UnitCategory.RIGHT_ASCENSION,       SkyUnits.HOUR_MINUTE_SECOND),
EQU_LATITUDE     (UnitCategory.DECLINATION,           SkyUnits.DEGREE_MINUTE_SECOND),
EQU_MOTION       (UnitCategory.PROPER_MOTION_LARGE,   SkyUnits.ARCSECOND_PER_MINUTE),
EQU_POS_ANGLE    (UnitCategory.ANGLE,                 SkyUnits.DEGREE),
// galactic coordinates
GAL_LONGITUDE    (UnitCategory.CELESTIAL_LONGITUDE,   SkyUnits.DEGREE_MINUTE_SECOND),
GAL_LATITUDE     (UnitCategory.CELESTIAL_LATITUDE,    SkyUnits.DEGREE_MINUTE_SECOND),
GAL_MOTION       (UnitCategory.PROPER_MOTION_LARGE,   SkyUnits.ARCSECOND_PER_MINUTE),
GAL_POS_ANGLE    (UnitCategory.ANGLE,                 SkyUnits.DEGREE),
// horizontal coordinates
HOR_LONGITUDE    (UnitCategory.CELESTIAL_LONGITUDE,   SkyUnits.DEGREE_MINUTE_SECOND),
HOR_LATITUDE     (UnitCategory.CELESTIAL_LATITUDE,    SkyUnits.DEGREE_MINUTE_SECOND),
HOR_MOTION       (UnitCategory.PROPER_MOTION_LARGE,   SkyUnits.ARCSECOND_PER_MINUTE),
HOR_POS_ANGLE    (UnitCategory.ANGLE,                 SkyUnits.DEGREE),

;

	public UnitCategory units;
	/**
	 * Package-private; Formatter seeds new maps with it and falls back to it for unknown or fixed
	 * units.
	 */
	Unit defaultUnit;

	ElementKey (UnitCategory units)
	{
		// Takes the third unit, so the category must hold at least three; NUMBER, with one unit,
		// would throw ArrayIndexOutOfBoundsException here.
		this (units, units.units[2]);
	}
	
	ElementKey (UnitCategory units, Unit defaultUnit)
	{
		this.units = units;

		// Identity, not equals: the default must be the very object listed in the category.
		boolean found = false;
		for (Unit g : units.units)
			if (g == defaultUnit)
				found = true;

		// An exception thrown from an enum constructor surfaces as ExceptionInInitializerError
		// when ElementKey is first used.
		if (!found)
			throw new IllegalArgumentException();

		this.defaultUnit = defaultUnit;
	}


	public final Iterator iterator ()
	{
		return units.iterator();
	}

	public final Unit unitAt (int i)
	{
		// The index follows the category's declaration order; an index outside the array throws
		// ArrayIndexOutOfBoundsException.
		return units.units[i];
	}

	public final Unit findUnit (String symbol)
	{
		// The cast is needed because UnitCategory implements raw Iterable. Returns the first unit
		// in category order whose symbol matches exactly, or null when none does.
		for (Unit u : (Iterable<Unit>) units)
			if (u.symbol.equals(symbol))
				return u;

		return null;
	}

}

//-------------------------------------------------------------------------------------------------
