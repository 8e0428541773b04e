/*
 * Groups the selectable units into categories, each an ordered array that ElementKey uses for its
 * choices, for unitAt indexes and, when no default is given, for taking the third entry. The
 * constructor rejects an empty list and any unit whose category object differs from the first
 * unit's, so a mixed entry makes enum initialization fail. Units may be shared: METER, for
 * instance, appears in RADIUS, DISTANCE, ELEVATION and HEIGHT. LATITUDE and LONGITUDE instead
 * build their own AngleUnit2 objects.
 */
package syvidor;

import java.util.Arrays;
import java.util.Iterator;

// the selectable units of each category; all units of a category share one dimension

public enum UnitCategory
implements Iterable
{

/**
 * ElementKey's TIME keys name DAY explicitly, which is the fourth entry rather than units[2].
 */
TIME(
	SkyUnits.SECOND,
	SkyUnits.MINUTE,
	SkyUnits.HOUR,
	SkyUnits.DAY,
	SkyUnits.YEAR,
	SkyUnits.MEAN_SOLAR_DAY,
	SkyUnits.SIDEREAL_DAY,
	SkyUnits.JULIAN_YEAR,
	SkyUnits.GREGORIAN_YEAR,
	SkyUnits.SIDEREAL_YEAR,
	SkyUnits.TROPICAL_YEAR,
	SkyUnits.ANOMALISTIC_YEAR),


/**
 * BARYCENTRIC_TIME is first here and is G_DATE's default.
 */
DATE(
	SkyUnits.BARYCENTRIC_TIME,
	SkyUnits.UNIVERSAL_TIME,
	SkyUnits.LOCAL_TIME,
	SkyUnits.FRACTIONAL_DAY,
	SkyUnits.JULIAN_DAY,
	SkyUnits.MODIFIED_JULIAN_DAY,
	SkyUnits.JULIAN_EPOCH),


/**
 * Only one unit, so any key using NUMBER must pass its default explicitly.
 */
NUMBER(
	SkyUnits.DECIMAL),


/**
 * Eccentricities default to DECIMAL and phases to PERCENT from this list.
 */
PROPORTION(
	SkyUnits.DECIMAL,
	SkyUnits.PERCENT,
	SkyUnits.PERMILLE,
	SkyUnits.PERMYRIAD),


ANGLE(
	SkyUnits.RADIAN,
	SkyUnits.REVOLUTION,

	SkyUnits.DEGREE,
	SkyUnits.DEGREE_MINUTE,
	SkyUnits.DEGREE_MINUTE_SECOND,

	SkyUnits.GRAD,
	SkyUnits.GRAD_CENTIGRAD,
	SkyUnits.GRAD_CENTIGRAD_MYRIOGRAD),


LUMINOSITY(
	SkyUnits.WATT,
	SkyUnits.FOOT_POUNDAL_PER_SECOND,
	SkyUnits.HORSEPOWER,
	SkyUnits.SOLAR_LUMINOSITY),


MASS(
	SkyUnits.KILOGRAM,
	SkyUnits.TONNE,
	SkyUnits.POUND,
	SkyUnits.TON,
	SkyUnits.EARTH_MASS,
	SkyUnits.JUPITER_MASS,
	SkyUnits.SOLAR_MASS),


RADIUS(
	SkyUnits.METER,
	SkyUnits.KILOMETER,
	SkyUnits.FOOT,
	SkyUnits.MILE,
	SkyUnits.EARTH_RADIUS,
	SkyUnits.JUPITER_RADIUS,
	SkyUnits.SOLAR_RADIUS),


AREA(
	SkyUnits.SQUARE_METER,
	SkyUnits.SQUARE_KILOMETER,
	SkyUnits.SQUARE_FOOT,
	SkyUnits.SQUARE_MILE,
	SkyUnits.EARTH_SURFACE_AREA,
	SkyUnits.JUPITER_SURFACE_AREA,
	SkyUnits.SOLAR_SURFACE_AREA),


VOLUME(
	SkyUnits.CUBIC_METER,
	SkyUnits.CUBIC_KILOMETER,
	SkyUnits.CUBIC_FOOT,
	SkyUnits.CUBIC_MILE,
	SkyUnits.EARTH_VOLUME,
	SkyUnits.JUPITER_VOLUME,
	SkyUnits.SOLAR_VOLUME),


DENSITY(
	SkyUnits.KILOGRAM_PER_CUBIC_METER,
	SkyUnits.TONNE_PER_CUBIC_METER,
	SkyUnits.TONNE_PER_CUBIC_KILOMETER,
	SkyUnits.POUND_PER_CUBIC_FOOT,
	SkyUnits.TON_PER_CUBIC_FOOT,
	SkyUnits.TON_PER_CUBIC_MILE),


DISTANCE(
	SkyUnits.METER,
	SkyUnits.KILOMETER,
	SkyUnits.FOOT,
	SkyUnits.MILE,
	SkyUnits.LUNAR_DISTANCE,
	SkyUnits.ASTRONOMICAL_UNIT,
	SkyUnits.LIGHT_YEAR,
	SkyUnits.PARSEC),


VELOCITY(
	SkyUnits.METER_PER_SECOND,
	SkyUnits.KILOMETER_PER_SECOND,
	SkyUnits.KILOMETER_PER_HOUR,
	SkyUnits.FOOT_PER_SECOND,
	SkyUnits.MILE_PER_SECOND,
	SkyUnits.MILE_PER_HOUR),


ACCELERATION(
	SkyUnits.METER_PER_SECOND_PER_SECOND,
	SkyUnits.KILOMETER_PER_SECOND_PER_SECOND,
	SkyUnits.KILOMETER_PER_HOUR_PER_HOUR,
	SkyUnits.FOOT_PER_SECOND_PER_SECOND,
	SkyUnits.MILE_PER_SECOND_PER_SECOND,
	SkyUnits.MILE_PER_HOUR_PER_HOUR),


MOMENT(
	SkyUnits.KILOGRAM_METER,
	SkyUnits.POUND_FOOT),


MOMENT_OF_INERTIA(
	SkyUnits.KILOGRAM_SQUARE_METER,
	SkyUnits.POUND_SQUARE_FOOT),


MOMENTUM(
	SkyUnits.KILOGRAM_METER_PER_SECOND,
	SkyUnits.POUND_FOOT_PER_SECOND),


ANGULAR_MOMENTUM(
	SkyUnits.KILOGRAM_SQUARE_METER_PER_SECOND,
	SkyUnits.POUND_SQUARE_FOOT_PER_SECOND),


ANGULAR_VELOCITY(
	SkyUnits.RADIAN_PER_SECOND,
	SkyUnits.REVOLUTION_PER_SECOND,
	SkyUnits.REVOLUTION_PER_MINUTE,
	SkyUnits.REVOLUTION_PER_HOUR,
	SkyUnits.REVOLUTION_PER_DAY,
	SkyUnits.REVOLUTION_PER_YEAR,
	SkyUnits.DEGREE_PER_SECOND,
	SkyUnits.DEGREE_PER_MINUTE,
	SkyUnits.DEGREE_PER_HOUR,
	SkyUnits.DEGREE_PER_DAY,
	SkyUnits.DEGREE_PER_YEAR,
	SkyUnits.GRAD_PER_SECOND),


FORCE(
	SkyUnits.NEWTON,
	SkyUnits.POUNDAL),


ENERGY(
	SkyUnits.JOULE,
	SkyUnits.FOOT_POUNDAL),


FREQUENCY(
	SkyUnits.HERTZ,
	SkyUnits.KILOHERTZ,
	SkyUnits.MEGAHERTZ,
	SkyUnits.GIGAHERTZ),


TEMPERATURE(
	SkyUnits.KELVIN,
	SkyUnits.DEGREE_CELSIUS,
	SkyUnits.DEGREE_RANKINE,
	SkyUnits.DEGREE_FAHRENHEIT),


/**
 * Three distinct AngleUnit2 objects, separate from LONGITUDE's even where the names match;
 * G_LATITUDE defaults to the third.
 */
LATITUDE(
	new AngleUnit2("Degree", NamingStyle.COMMON, AngleKind.LATITUDE, 1, 6),
	new AngleUnit2("DegreeMinute", NamingStyle.COMMON, AngleKind.LATITUDE, 2, 4),
	new AngleUnit2("DegreeMinuteSecond", NamingStyle.COMMON, AngleKind.LATITUDE, 3, 2)),


LONGITUDE(
	new AngleUnit2("Degree", NamingStyle.COMMON, AngleKind.LONGITUDE, 1, 6),
	new AngleUnit2("DegreeMinute", NamingStyle.COMMON, AngleKind.LONGITUDE, 2, 4),
	new AngleUnit2("DegreeMinuteSecond", NamingStyle.COMMON, AngleKind.LONGITUDE, 3, 2)),


ELEVATION(
	SkyUnits.METER,
	SkyUnits.KILOMETER,
	SkyUnits.FOOT,
	SkyUnits.MILE,
	SkyUnits.EARTH_RADIUS),


HEIGHT(
	SkyUnits.METER,
	SkyUnits.KILOMETER,
	SkyUnits.FOOT,
	SkyUnits.MILE,
	SkyUnits.EARTH_RADIUS),


CELESTIAL_LONGITUDE(
	SkyUnits.DEGREE,
	SkyUnits.DEGREE_MINUTE,
	SkyUnits.DEGREE_MINUTE_SECOND),


CELESTIAL_LATITUDE(
	SkyUnits.DEGREE,
	SkyUnits.DEGREE_MINUTE,
	SkyUnits.DEGREE_MINUTE_SECOND),


/**
 * Mixes hour-based and degree-based units; HOUR_MINUTE_SECOND, the EQU_LONGITUDE default, sits at
 * index 2.
 */
RIGHT_ASCENSION(
	SkyUnits.HOUR_ANGLE,
	SkyUnits.HOUR_MINUTE,
	SkyUnits.HOUR_MINUTE_SECOND,
	SkyUnits.DEGREE,
	SkyUnits.DEGREE_MINUTE,
	SkyUnits.DEGREE_MINUTE_SECOND),


DECLINATION(
	SkyUnits.DEGREE,
	SkyUnits.DEGREE_MINUTE,
	SkyUnits.DEGREE_MINUTE_SECOND),


/**
 * The four *_MOTION keys default to ARCSECOND_PER_MINUTE from this list.
 */
PROPER_MOTION_LARGE(
	SkyUnits.ARCSECOND_PER_SECOND,
	SkyUnits.ARCSECOND_PER_MINUTE,
	SkyUnits.ARCSECOND_PER_HOUR,
	SkyUnits.ARCSECOND_PER_DAY,
	SkyUnits.ARCSECOND_PER_YEAR),


PROPER_MOTION_SMALL(
	SkyUnits.ARCSECOND_PER_YEAR,
	SkyUnits.MILLIARCSECOND_PER_YEAR,
	SkyUnits.MICROARCSECOND_PER_YEAR),

	;

	/**
	 * Order matters: unitAt indexes into it and the one-argument ElementKey constructor takes
	 * index 2.
	 */
	public Unit[] units;

	UnitCategory(Unit... units)
	{
		if (units.length == 0)
			throw new IllegalArgumentException();

		// Dimensions are compared by identity against the first unit's.
		Dimension2 dimension = units[0].category;
		for (Unit u : units)
			if (u.category != dimension)
				throw new IllegalArgumentException();

		this.units = units;
	}

	public final Iterator iterator ()
	{
		// Arrays.asList gives a fixed-size view backed by the array, so iteration follows
		// declaration order and remove is unsupported.
		return Arrays.asList(units).iterator();
	}
}

//-------------------------------------------------------------------------------------------------
