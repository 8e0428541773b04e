/*
 * Builds the shared catalogue of unit constants once, when the interface is first initialized, for
 * example by the no-argument NumericValue constructor, which reads DECIMAL. Each ScaledUnit turns
 * text into an internal value in parse as (read + offset) * multiplier, and back in format as
 * value / multiplier - offset, so the unit with multiplier 1 in each dimension is the scale values
 * are stored in. Many multipliers are computed from earlier constants' multiplier fields, and the
 * initializers run top to bottom, so declaration order matters. Every ScaledUnit constructor calls
 * reload, which builds its formatter from the default locale current at that moment.
 */
package syvidor;

/**
 * Costanti relative a unita' di misura.
 */
public interface SkyUnits
   {
    //********************************************************************************************
    //  Dimensionless Units
    //********************************************************************************************
    
    public static final ScaledUnit DECIMAL = new ScaledUnit("Decimal", NamingStyle.COMMON, Dimension2.DIMENSIONLESS);
    
    /**
     * With multiplier 0.01, format turns an internal 0.25 into 0.25 / 0.01 = 25 and parse turns
     * "25" back into 25 * 0.01 = 0.25; PERMILLE and PERMYRIAD scale the same way by 0.001 and
     * 0.0001.
     */
    public static final ScaledUnit PERCENT = new ScaledUnit("Percent", NamingStyle.COMMON, Dimension2.DIMENSIONLESS, 0.01);
    
    public static final ScaledUnit PERMILLE = new ScaledUnit("Permille", NamingStyle.COMMON, Dimension2.DIMENSIONLESS, 0.001);
    
    public static final ScaledUnit PERMYRIAD = new ScaledUnit("Permyriad", NamingStyle.COMMON, Dimension2.DIMENSIONLESS, 0.0001);

    //********************************************************************************************
    //  Angular Units
    //********************************************************************************************
    
    public static final AngleUnit2 RADIAN = new AngleUnit2("Radian", NamingStyle.INTERNATIONAL, AngleKind.RADIANS);
    
    /**
     * The angle constants are AngleUnit2 objects built from an AngleKind instead of a multiplier,
     * and ScaledUnit is final, so the multiplier and offset arithmetic of ScaledUnit does not
     * describe them.
     */
    public static final AngleUnit2 REVOLUTION = new AngleUnit2("Revolution", NamingStyle.INTERNATIONAL, AngleKind.REVOLUTIONS);
    
    public static final AngleUnit2 HOUR_ANGLE = new AngleUnit2("Hour", NamingStyle.ASTRONOMICAL, AngleKind.HOURS);

    /**
     * HOUR_MINUTE and HOUR_MINUTE_SECOND share AngleKind.HOURS with HOUR_ANGLE and differ from it
     * only by the trailing argument, 2 or 3; the degree and grad groups below follow the same
     * pattern.
     */
    public static final AngleUnit2 HOUR_MINUTE = new AngleUnit2("HourMinute", NamingStyle.ASTRONOMICAL, AngleKind.HOURS, 2);
    
    public static final AngleUnit2 HOUR_MINUTE_SECOND = new AngleUnit2("HourMinuteSecond", NamingStyle.ASTRONOMICAL, AngleKind.HOURS, 3);
    
    public static final AngleUnit2 DEGREE = new AngleUnit2("Degree", NamingStyle.COMMON, AngleKind.DEGREES);
    
    public static final AngleUnit2 DEGREE_MINUTE = new AngleUnit2("DegreeMinute", NamingStyle.COMMON, AngleKind.DEGREES, 2);
    
    public static final AngleUnit2 DEGREE_MINUTE_SECOND = new AngleUnit2("DegreeMinuteSecond", NamingStyle.COMMON, AngleKind.DEGREES, 3);
    
    public static final AngleUnit2 GRAD = new AngleUnit2("Grad", NamingStyle.ALTERNATIVE, AngleKind.GRADS);
    
    public static final AngleUnit2 GRAD_CENTIGRAD = new AngleUnit2("GradCentigrad", NamingStyle.ALTERNATIVE, AngleKind.GRADS, 2);
    
    public static final AngleUnit2 GRAD_CENTIGRAD_MYRIOGRAD = new AngleUnit2("GradCentigradMyriograd", NamingStyle.ALTERNATIVE, AngleKind.GRADS, 3);

    //********************************************************************************************
    //  Mass Units
    //********************************************************************************************
        
    public static final ScaledUnit KILOGRAM = new ScaledUnit("Kilogram", NamingStyle.INTERNATIONAL, Dimension2.MASS);
    
    /**
     * Mass multipliers count kilograms per unit because KILOGRAM above gets the default multiplier
     * 1; a stored 2500 therefore formats as 2500 / 1E3 = 2.5 in TONNE.
     */
    public static final ScaledUnit TONNE = new ScaledUnit("Tonne", NamingStyle.INTERNATIONAL, Dimension2.MASS, 1E3);
    
    public static final ScaledUnit POUND = new ScaledUnit("Pound", NamingStyle.BRITISH, Dimension2.MASS, 0.45359237);
    
    public static final ScaledUnit TON = new ScaledUnit("Ton", NamingStyle.BRITISH, Dimension2.MASS, 1016.0469088000001);
    
    /**
     * The astronomical mass multipliers are plain kilogram literals that no other constant reads,
     * so changing one affects only that unit.
     */
    public static final ScaledUnit EARTH_MASS = new ScaledUnit("EarthMass", NamingStyle.ASTRONOMICAL, Dimension2.MASS, 5.97369129037355e24);
    
    public static final ScaledUnit JUPITER_MASS = new ScaledUnit("JupiterMass", NamingStyle.ASTRONOMICAL, Dimension2.MASS, 1.89860868321432e27);
    
    public static final ScaledUnit SOLAR_MASS = new ScaledUnit("SolarMass", NamingStyle.ASTRONOMICAL, Dimension2.MASS, 1.98891691208364e30);

    //********************************************************************************************
    //  Length Units
    //********************************************************************************************
    
    public static final ScaledUnit METER = new ScaledUnit("Meter", NamingStyle.INTERNATIONAL, Dimension2.LENGTH);
    
    /**
     * Length multipliers count metres per unit relative to METER; KILOMETER's 1e3 turns a stored
     * 1500 into 1.5 on format.
     */
    public static final ScaledUnit KILOMETER = new ScaledUnit("Kilometer", NamingStyle.INTERNATIONAL, Dimension2.LENGTH, 1e3);
    
    public static final ScaledUnit FOOT = new ScaledUnit("Foot", NamingStyle.BRITISH, Dimension2.LENGTH, 0.3048);
    
    public static final ScaledUnit MILE = new ScaledUnit("Mile", NamingStyle.BRITISH, Dimension2.LENGTH, 1609.344);
    
    /**
     * EARTH_RADIUS, JUPITER_RADIUS and SOLAR_RADIUS are read again by the surface-area and volume
     * constants, so changing one of these literals changes those units too.
     */
    public static final ScaledUnit EARTH_RADIUS = new ScaledUnit("EarthRadius", NamingStyle.ASTRONOMICAL, Dimension2.LENGTH, 6371.01e3);
    
    public static final ScaledUnit JUPITER_RADIUS = new ScaledUnit("JupiterRadius", NamingStyle.ASTRONOMICAL, Dimension2.LENGTH, 69911e3);
    
    public static final ScaledUnit SOLAR_RADIUS = new ScaledUnit("SolarRadius", NamingStyle.ASTRONOMICAL, Dimension2.LENGTH, 6.96342e8);
    
    /**
     * LUNAR_DISTANCE, ASTRONOMICAL_UNIT, LIGHT_YEAR and PARSEC are squared and cubed inside
     * init_cubicMeter and init_kilogramPerCubicMeter, which therefore must run after these lines.
     */
    public static final ScaledUnit LUNAR_DISTANCE = new ScaledUnit("LunarDistance", NamingStyle.ASTRONOMICAL, Dimension2.LENGTH, 384402e3);
    
    public static final ScaledUnit ASTRONOMICAL_UNIT = new ScaledUnit("AstronomicalUnit", NamingStyle.ASTRONOMICAL, Dimension2.LENGTH, 149597870.7e3);
    
    public static final ScaledUnit LIGHT_YEAR = new ScaledUnit("LightYear", NamingStyle.ASTRONOMICAL, Dimension2.LENGTH, 9.4607304725808e15);
    
    public static final ScaledUnit PARSEC = new ScaledUnit("Parsec", NamingStyle.ASTRONOMICAL, Dimension2.LENGTH, 3.0856775814913668e16);

    //********************************************************************************************
    //  Time Units
    //********************************************************************************************
    
    public static final ScaledUnit SECOND = new ScaledUnit("Second", NamingStyle.INTERNATIONAL, Dimension2.TIME);
    
    /**
     * Time multipliers count seconds per unit relative to SECOND; MINUTE is 60, so a stored 150
     * formats as 2.5.
     */
    public static final ScaledUnit MINUTE = new ScaledUnit("Minute", NamingStyle.INTERNATIONAL, Dimension2.TIME, 60D);
    
    /**
     * HOUR reads MINUTE.multiplier, giving 60 * 60 = 3600; Java rejects reading a static field by
     * simple name in an initializer above its declaration, so this line must stay below MINUTE, as
     * DAY must stay below HOUR and YEAR below DAY.
     */
    public static final ScaledUnit HOUR = new ScaledUnit("Hour", NamingStyle.INTERNATIONAL, Dimension2.TIME, 60D*MINUTE.multiplier);
    
    /**
     * DAY is 24 * 3600 = 86400 seconds, the same value MEAN_SOLAR_DAY below writes as a literal.
     */
    public static final ScaledUnit DAY = new ScaledUnit("Day", NamingStyle.INTERNATIONAL, Dimension2.TIME, 24D*HOUR.multiplier);
    
    /**
     * YEAR is 36525 * 86400 / 100 = 31,557,600 seconds, the multiplication running before the
     * division; JULIAN_YEAR below reaches the same 31,557,600 as 365.25 * 86400, so the two hold
     * equal multipliers.
     */
    public static final ScaledUnit YEAR = new ScaledUnit("Year", NamingStyle.INTERNATIONAL, Dimension2.TIME, 36525D*DAY.multiplier/100D);
    
    /**
     * MEAN_SOLAR_DAY, SIDEREAL_DAY and the Gregorian, sidereal, tropical and anomalistic years are
     * literals in seconds that no other constant here reads.
     */
    public static final ScaledUnit MEAN_SOLAR_DAY = new ScaledUnit("MeanSolarDay", NamingStyle.COMMON, Dimension2.TIME, 86400D);
    
    public static final ScaledUnit SIDEREAL_DAY = new ScaledUnit("SiderealDay", NamingStyle.COMMON, Dimension2.TIME, 86164.090530833);
    
    public static final ScaledUnit JULIAN_YEAR = new ScaledUnit("JulianYear", NamingStyle.ASTRONOMICAL, Dimension2.TIME, 365.25*DAY.multiplier);
    
    public static final ScaledUnit GREGORIAN_YEAR = new ScaledUnit("GregorianYear", NamingStyle.ASTRONOMICAL, Dimension2.TIME, 3.1556952e7);
    
    public static final ScaledUnit SIDEREAL_YEAR = new ScaledUnit("SiderealYear", NamingStyle.ASTRONOMICAL, Dimension2.TIME, 3.15581497635456e7);
    
    public static final ScaledUnit TROPICAL_YEAR = new ScaledUnit("TropicalYear", NamingStyle.ASTRONOMICAL, Dimension2.TIME, 3.15569252507328e7);
    
    public static final ScaledUnit ANOMALISTIC_YEAR = new ScaledUnit("AnomalisticYear", NamingStyle.ASTRONOMICAL, Dimension2.TIME, 3.15584325504e7);
    
    /**
     * The time-scale constants are TimeUnit objects keyed by a TimeScale rather than a multiplier,
     * so the scaling and offset rules of ScaledUnit do not apply to them.
     */
    public static final TimeUnit BARYCENTRIC_TIME = new TimeUnit("BarycentricTime", NamingStyle.ASTRONOMICAL, TimeScale.BARYCENTRIC_TIME);
    
    public static final TimeUnit UNIVERSAL_TIME = new TimeUnit("UniversalTime", NamingStyle.COMMON, TimeScale.UNIVERSAL_TIME);
    
    public static final TimeUnit LOCAL_TIME = new TimeUnit("LocalTime", NamingStyle.COMMON, TimeScale.LOCAL_TIME);
    
    public static final TimeUnit FRACTIONAL_DAY = new TimeUnit("FractionalDay", NamingStyle.COMMON, TimeScale.FRACTIONAL_DAY);
    
    public static final TimeUnit JULIAN_DAY = new TimeUnit("JulianDay", NamingStyle.ASTRONOMICAL, TimeScale.JULIAN_DAY);
    
    public static final TimeUnit MODIFIED_JULIAN_DAY = new TimeUnit("ModifiedJulianDay", NamingStyle.ASTRONOMICAL, TimeScale.MODIFIED_JULIAN_DAY);
    
    public static final TimeUnit JULIAN_EPOCH = new TimeUnit("JulianEpoch", NamingStyle.ASTRONOMICAL, TimeScale.JULIAN_EPOCH);

    //********************************************************************************************
    //  Angular Velocity Units
    //********************************************************************************************
    
    public static final ScaledUnit RADIAN_PER_SECOND = new ScaledUnit("RadianPerSecond", NamingStyle.INTERNATIONAL, Dimension2.ANGULAR_VELOCITY);
    
    /**
     * Angular velocity multipliers count RADIAN_PER_SECOND units per unit; unlike the time, area
     * and volume groups, every one here is a precomputed literal rather than an expression over
     * other constants, so correcting one rate does not update its related per-minute, per-hour or
     * per-day variants.
     */
    public static final ScaledUnit REVOLUTION_PER_SECOND = new ScaledUnit("RevolutionPerSecond", NamingStyle.INTERNATIONAL, Dimension2.ANGULAR_VELOCITY, 6.283185307179586);
    
    public static final ScaledUnit REVOLUTION_PER_MINUTE = new ScaledUnit("RevolutionPerMinute", NamingStyle.INTERNATIONAL, Dimension2.ANGULAR_VELOCITY, 0.10471975511965977);
    
    public static final ScaledUnit REVOLUTION_PER_HOUR = new ScaledUnit("RevolutionPerHour", NamingStyle.INTERNATIONAL, Dimension2.ANGULAR_VELOCITY, 0.0017453292519943296);
    
    public static final ScaledUnit REVOLUTION_PER_DAY = new ScaledUnit("RevolutionPerDay", NamingStyle.INTERNATIONAL, Dimension2.ANGULAR_VELOCITY, 7.27220521664304e-05);
    
    public static final ScaledUnit REVOLUTION_PER_YEAR = new ScaledUnit("RevolutionPerYear", NamingStyle.INTERNATIONAL, Dimension2.ANGULAR_VELOCITY, 1.991021277657232e-07);
    
    public static final ScaledUnit DEGREE_PER_SECOND = new ScaledUnit("DegreePerSecond", NamingStyle.COMMON, Dimension2.ANGULAR_VELOCITY, 0.017453292519943295);
    
    public static final ScaledUnit DEGREE_PER_MINUTE = new ScaledUnit("DegreePerMinute", NamingStyle.COMMON, Dimension2.ANGULAR_VELOCITY, 0.0002908882086657216);
    
    public static final ScaledUnit DEGREE_PER_HOUR = new ScaledUnit("DegreePerHour", NamingStyle.COMMON, Dimension2.ANGULAR_VELOCITY, 4.84813681109536e-06);
    
    public static final ScaledUnit DEGREE_PER_DAY = new ScaledUnit("DegreePerDay", NamingStyle.COMMON, Dimension2.ANGULAR_VELOCITY, 2.0200570046230665e-07);
    
    public static final ScaledUnit DEGREE_PER_YEAR = new ScaledUnit("DegreePerYear", NamingStyle.COMMON, Dimension2.ANGULAR_VELOCITY, 5.530614660158978e-10);
    
    /**
     * Formatting a stored 1 radian per second in ARCSECOND_PER_SECOND computes 1 /
     * 4.848136811095361e-06, roughly 206265.
     */
    public static final ScaledUnit ARCSECOND_PER_SECOND = new ScaledUnit("ArcsecondPerSecond", NamingStyle.ASTRONOMICAL, Dimension2.ANGULAR_VELOCITY, 4.848136811095361e-06);
    
    public static final ScaledUnit ARCSECOND_PER_MINUTE = new ScaledUnit("ArcsecondPerMinute", NamingStyle.ASTRONOMICAL, Dimension2.ANGULAR_VELOCITY, 8.080228018492268e-08);
    
    public static final ScaledUnit ARCSECOND_PER_HOUR = new ScaledUnit("ArcsecondPerHour", NamingStyle.ASTRONOMICAL, Dimension2.ANGULAR_VELOCITY, 1.3467046697487112e-09);
    
    public static final ScaledUnit ARCSECOND_PER_DAY = new ScaledUnit("ArcsecondPerDay", NamingStyle.ASTRONOMICAL, Dimension2.ANGULAR_VELOCITY, 5.611269457286297e-11);
    
    public static final ScaledUnit ARCSECOND_PER_YEAR = new ScaledUnit("ArcsecondPerYear", NamingStyle.ASTRONOMICAL, Dimension2.ANGULAR_VELOCITY, 1.5362818500441607e-13);
    
    /**
     * These tiny multipliers make format divide by a very small number: a stored 1e-18 formats as
     * about 1e-18 / 1.5362818500441605e-19, roughly 6.5, in MICROARCSECOND_PER_YEAR.
     */
    public static final ScaledUnit MILLIARCSECOND_PER_YEAR = new ScaledUnit("MilliarcsecondPerYear", NamingStyle.ASTRONOMICAL, Dimension2.ANGULAR_VELOCITY, 1.5362818500441607e-16);
    
    public static final ScaledUnit MICROARCSECOND_PER_YEAR = new ScaledUnit("MicroarcsecondPerYear", NamingStyle.ASTRONOMICAL, Dimension2.ANGULAR_VELOCITY, 1.5362818500441605e-19);
    
    public static final ScaledUnit GRAD_PER_SECOND = new ScaledUnit("GradPerSecond", NamingStyle.ALTERNATIVE, Dimension2.ANGULAR_VELOCITY, 0.015707963267948963);

    //********************************************************************************************
    //  Area Units
    //********************************************************************************************
        
    public static final ScaledUnit SQUARE_METER = new ScaledUnit("SquareMeter", NamingStyle.INTERNATIONAL, Dimension2.AREA);
    
    /**
     * SQUARE_KILOMETER passes 1e3 through MathUtil.squareOf, and the British areas below pass
     * FOOT's and MILE's multipliers the same way, so each area unit follows its length unit.
     */
    public static final ScaledUnit SQUARE_KILOMETER = new ScaledUnit("SquareKilometer", NamingStyle.INTERNATIONAL, Dimension2.AREA, MathUtil.squareOf(1e3));
    
    public static final ScaledUnit SQUARE_FOOT = new ScaledUnit("SquareFoot", NamingStyle.BRITISH, Dimension2.AREA, MathUtil.squareOf(FOOT.multiplier));
    
    public static final ScaledUnit SQUARE_MILE = new ScaledUnit("SquareMile", NamingStyle.BRITISH, Dimension2.AREA, MathUtil.squareOf(MILE.multiplier));
    
    /**
     * EARTH_SURFACE_AREA multiplies 4 * Math.PI by MathUtil.squareOf of EARTH_RADIUS.multiplier,
     * the sphere surface formula applied to the radius unit; the Jupiter and solar areas reuse
     * their radius constants in the same way.
     */
    public static final ScaledUnit EARTH_SURFACE_AREA = new ScaledUnit("EarthSurfaceArea", NamingStyle.ASTRONOMICAL, Dimension2.AREA, 4D*Math.PI*MathUtil.squareOf(EARTH_RADIUS.multiplier));
    
    public static final ScaledUnit JUPITER_SURFACE_AREA = new ScaledUnit("JupiterSurfaceArea", NamingStyle.ASTRONOMICAL, Dimension2.AREA, 4D*Math.PI*MathUtil.squareOf(JUPITER_RADIUS.multiplier));
    
    public static final ScaledUnit SOLAR_SURFACE_AREA = new ScaledUnit("SolarSurfaceArea", NamingStyle.ASTRONOMICAL, Dimension2.AREA, 4D*Math.PI*MathUtil.squareOf(SOLAR_RADIUS.multiplier));

    //********************************************************************************************
    //  Volume Units
    //********************************************************************************************
    
    public static final ScaledUnit CUBIC_METER = init_cubicMeter();
    
    /**
     * Runs while CUBIC_METER is being initialized, so its body executes at this point in the
     * top-to-bottom order, after the length constants it reads already exist. The four area units
     * it builds are assigned to no field and cannot be reached through this interface after it
     * returns; only the returned unit is kept.
     */
    private static ScaledUnit init_cubicMeter()
       {
        // Unita' di area create senza conservarne il riferimento
        new ScaledUnit("SquareLunarDistance", NamingStyle.ASTRONOMICAL, Dimension2.AREA, MathUtil.squareOf(LUNAR_DISTANCE.multiplier));
        new ScaledUnit("SquareAstronomicalUnit", NamingStyle.ASTRONOMICAL, Dimension2.AREA, MathUtil.squareOf(ASTRONOMICAL_UNIT.multiplier));
        new ScaledUnit("SquareLightYear", NamingStyle.ASTRONOMICAL, Dimension2.AREA, MathUtil.squareOf(LIGHT_YEAR.multiplier));
        new ScaledUnit("SquareParsec", NamingStyle.ASTRONOMICAL, Dimension2.AREA, MathUtil.squareOf(PARSEC.multiplier));
        // The three-argument constructor gives multiplier 1 and offset 0, making cubic metres the
        // stored scale for VOLUME.
        return new ScaledUnit("CubicMeter", NamingStyle.INTERNATIONAL, Dimension2.VOLUME);
       }
    
    /**
     * CUBIC_KILOMETER and the British volumes pass the matching length multiplier through
     * MathUtil.cubeOf, mirroring the area group.
     */
    public static final ScaledUnit CUBIC_KILOMETER = new ScaledUnit("CubicKilometer", NamingStyle.INTERNATIONAL, Dimension2.VOLUME, MathUtil.cubeOf(1e3));
    
    public static final ScaledUnit CUBIC_FOOT = new ScaledUnit("CubicFoot", NamingStyle.BRITISH, Dimension2.VOLUME, MathUtil.cubeOf(FOOT.multiplier));
    
    public static final ScaledUnit CUBIC_MILE = new ScaledUnit("CubicMile", NamingStyle.BRITISH, Dimension2.VOLUME, MathUtil.cubeOf(MILE.multiplier));
    
    /**
     * 4D/3D is evaluated first as a double and then multiplied by Math.PI and the cubed radius,
     * the sphere volume formula; the D suffixes keep 4/3 from being integer division, which would
     * give 1.
     */
    public static final ScaledUnit EARTH_VOLUME = new ScaledUnit("EarthVolume", NamingStyle.ASTRONOMICAL, Dimension2.VOLUME, 4D/3D*Math.PI*MathUtil.cubeOf(EARTH_RADIUS.multiplier));
    
    public static final ScaledUnit JUPITER_VOLUME = new ScaledUnit("JupiterVolume", NamingStyle.ASTRONOMICAL, Dimension2.VOLUME, 4D/3D*Math.PI*MathUtil.cubeOf(JUPITER_RADIUS.multiplier));
    
    public static final ScaledUnit SOLAR_VOLUME = new ScaledUnit("SolarVolume", NamingStyle.ASTRONOMICAL, Dimension2.VOLUME, 4D/3D*Math.PI*MathUtil.cubeOf(SOLAR_RADIUS.multiplier));

    //********************************************************************************************
    //  Density Units
    //********************************************************************************************
    
    public static final ScaledUnit KILOGRAM_PER_CUBIC_METER = init_kilogramPerCubicMeter();

    /**
     * Mirrors init_cubicMeter: it builds four astronomical volume units whose references are
     * dropped and returns KilogramPerCubicMeter with multiplier 1, which makes kilograms per cubic
     * metre the stored scale for DENSITY. It must stay below the length constants it cubes.
     */
    private static ScaledUnit init_kilogramPerCubicMeter()
       {
        // Unita' di volume create senza conservarne il riferimento
        new ScaledUnit("CubicLunarDistance", NamingStyle.ASTRONOMICAL, Dimension2.VOLUME, MathUtil.cubeOf(LUNAR_DISTANCE.multiplier));
        new ScaledUnit("CubicAstronomicalUnit", NamingStyle.ASTRONOMICAL, Dimension2.VOLUME, MathUtil.cubeOf(ASTRONOMICAL_UNIT.multiplier));
        new ScaledUnit("CubicLightYear", NamingStyle.ASTRONOMICAL, Dimension2.VOLUME, MathUtil.cubeOf(LIGHT_YEAR.multiplier));
        new ScaledUnit("CubicParsec", NamingStyle.ASTRONOMICAL, Dimension2.VOLUME, MathUtil.cubeOf(PARSEC.multiplier));
        return new ScaledUnit("KilogramPerCubicMeter", NamingStyle.INTERNATIONAL, Dimension2.DENSITY);
       }

    /**
     * TONNE_PER_CUBIC_METER divides TONNE.multiplier by CUBIC_METER.multiplier, 1E3 / 1 = 1000, so
     * a stored 2500 formats as 2.5; the next line divides the same 1E3 by
     * CUBIC_KILOMETER.multiplier.
     */
    public static final ScaledUnit TONNE_PER_CUBIC_METER = new ScaledUnit("TonnePerCubicMeter", NamingStyle.INTERNATIONAL, Dimension2.DENSITY, TONNE.multiplier/CUBIC_METER.multiplier);
    
    public static final ScaledUnit TONNE_PER_CUBIC_KILOMETER = new ScaledUnit("TonnePerCubicKilometer", NamingStyle.INTERNATIONAL, Dimension2.DENSITY, TONNE.multiplier/CUBIC_KILOMETER.multiplier);
    
    /**
     * British densities divide a mass multiplier by a volume multiplier the same way, so
     * POUND_PER_CUBIC_FOOT changes if either POUND or CUBIC_FOOT changes.
     */
    public static final ScaledUnit POUND_PER_CUBIC_FOOT = new ScaledUnit("PoundPerCubicFoot", NamingStyle.BRITISH, Dimension2.DENSITY, POUND.multiplier/CUBIC_FOOT.multiplier);
    
    public static final ScaledUnit TON_PER_CUBIC_FOOT = new ScaledUnit("TonPerCubicFoot", NamingStyle.BRITISH, Dimension2.DENSITY, TON.multiplier/CUBIC_FOOT.multiplier);
    
    public static final ScaledUnit TON_PER_CUBIC_MILE = new ScaledUnit("TonPerCubicMile", NamingStyle.BRITISH, Dimension2.DENSITY, TON.multiplier/CUBIC_MILE.multiplier);

    //********************************************************************************************
    //  Velocity Units
    //********************************************************************************************
    
    public static final ScaledUnit METER_PER_SECOND = new ScaledUnit("MeterPerSecond", NamingStyle.INTERNATIONAL, Dimension2.VELOCITY);
    
    /**
     * KILOMETER_PER_SECOND is METER_PER_SECOND.multiplier * 1e3 = 1000, and KILOMETER_PER_HOUR
     * divides that by 3600, about 0.2778, so a stored 10 metres per second formats as about 36.
     */
    public static final ScaledUnit KILOMETER_PER_SECOND = new ScaledUnit("KilometerPerSecond", NamingStyle.INTERNATIONAL, Dimension2.VELOCITY, METER_PER_SECOND.multiplier*1e3);
    
    public static final ScaledUnit KILOMETER_PER_HOUR = new ScaledUnit("KilometerPerHour", NamingStyle.INTERNATIONAL, Dimension2.VELOCITY, KILOMETER_PER_SECOND.multiplier/3600D);
    
    /**
     * FOOT_PER_SECOND and MILE_PER_SECOND reuse FOOT and MILE directly, since the per-second part
     * contributes a factor of 1.
     */
    public static final ScaledUnit FOOT_PER_SECOND = new ScaledUnit("FootPerSecond", NamingStyle.BRITISH, Dimension2.VELOCITY, FOOT.multiplier);
    
    public static final ScaledUnit MILE_PER_SECOND = new ScaledUnit("MilePerSecond", NamingStyle.BRITISH, Dimension2.VELOCITY, MILE.multiplier);
    
    /**
     * The literal 0.44704 equals MILE's 1609.344 divided by 3600, written out rather than derived
     * from MILE.
     */
    public static final ScaledUnit MILE_PER_HOUR = new ScaledUnit("MilePerHour", NamingStyle.BRITISH, Dimension2.VELOCITY, 0.44704);

    //********************************************************************************************
    //  Acceleration Units
    //********************************************************************************************
    
    public static final ScaledUnit METER_PER_SECOND_PER_SECOND = new ScaledUnit("MeterPerSecondPerSecond", NamingStyle.INTERNATIONAL, Dimension2.ACCELERATION);
    
    /**
     * KILOMETER_PER_SECOND_PER_SECOND is 1e3 times the base acceleration unit; the
     * per-hour-per-hour variants divide by MathUtil.squareOf(3600D) because the hour appears twice
     * in the denominator.
     */
    public static final ScaledUnit KILOMETER_PER_SECOND_PER_SECOND = new ScaledUnit("KilometerPerSecondPerSecond", NamingStyle.INTERNATIONAL, Dimension2.ACCELERATION, 1e3*METER_PER_SECOND_PER_SECOND.multiplier);
    
    public static final ScaledUnit KILOMETER_PER_HOUR_PER_HOUR = new ScaledUnit("KilometerPerHourPerHour", NamingStyle.INTERNATIONAL, Dimension2.ACCELERATION, KILOMETER_PER_SECOND_PER_SECOND.multiplier/MathUtil.squareOf(3600D));
    
    /**
     * FOOT_PER_SECOND_PER_SECOND and MILE_PER_SECOND_PER_SECOND reuse the length multipliers
     * alone, the two seconds contributing a factor of 1.
     */
    public static final ScaledUnit FOOT_PER_SECOND_PER_SECOND = new ScaledUnit("FootPerSecondPerSecond", NamingStyle.BRITISH, Dimension2.ACCELERATION, FOOT.multiplier);
    
    public static final ScaledUnit MILE_PER_SECOND_PER_SECOND = new ScaledUnit("MilePerSecondPerSecond", NamingStyle.BRITISH, Dimension2.ACCELERATION, MILE.multiplier);
    
    public static final ScaledUnit MILE_PER_HOUR_PER_HOUR = new ScaledUnit("MilePerHourPerHour", NamingStyle.BRITISH, Dimension2.ACCELERATION, MILE_PER_SECOND_PER_SECOND.multiplier/MathUtil.squareOf(3600D));

    //********************************************************************************************
    //  Moment of Force Units
    //********************************************************************************************
    
    public static final ScaledUnit KILOGRAM_METER = new ScaledUnit("KilogramMeter", NamingStyle.INTERNATIONAL, Dimension2.MOMENT);
    
    /**
     * POUND_FOOT is a literal that POUND_FOOT_PER_SECOND and POUNDAL below both read, so editing
     * it changes all three units.
     */
    public static final ScaledUnit POUND_FOOT = new ScaledUnit("PoundFoot", NamingStyle.BRITISH, Dimension2.MOMENT, 0.13825495437600002);

    //********************************************************************************************
    //  Momentum Units
    //********************************************************************************************
    
    public static final ScaledUnit KILOGRAM_METER_PER_SECOND = new ScaledUnit("KilogramMeterPerSecond", NamingStyle.INTERNATIONAL, Dimension2.MOMENTUM);
    
    public static final ScaledUnit POUND_FOOT_PER_SECOND = new ScaledUnit("PoundFootPerSecond", NamingStyle.BRITISH, Dimension2.MOMENTUM, 1D*POUND_FOOT.multiplier);

    //********************************************************************************************
    //  Moment of Inertia Units
    //********************************************************************************************
    
    public static final ScaledUnit KILOGRAM_SQUARE_METER = new ScaledUnit("KilogramSquareMeter", NamingStyle.INTERNATIONAL, Dimension2.MOMENT_OF_INERTIA);
    
    /**
     * Multiplies the base multiplier 1 by POUND.multiplier and the squared FOOT.multiplier;
     * POUND_SQUARE_FOOT_PER_SECOND below copies the result through 1D *.
     */
    public static final ScaledUnit POUND_SQUARE_FOOT = new ScaledUnit("PoundSquareFoot", NamingStyle.BRITISH, Dimension2.MOMENT_OF_INERTIA, KILOGRAM_SQUARE_METER.multiplier*POUND.multiplier*MathUtil.squareOf(FOOT.multiplier));

    //********************************************************************************************
    //  Angular Momentum Units
    //********************************************************************************************
    
    public static final ScaledUnit KILOGRAM_SQUARE_METER_PER_SECOND = new ScaledUnit("KilogramSquareMeterPerSecond", NamingStyle.INTERNATIONAL, Dimension2.ANGULAR_MOMENTUM);
    
    public static final ScaledUnit POUND_SQUARE_FOOT_PER_SECOND = new ScaledUnit("PoundSquareFootPerSecond", NamingStyle.BRITISH, Dimension2.ANGULAR_MOMENTUM, 1D*POUND_SQUARE_FOOT.multiplier);

    //********************************************************************************************
    //  Force, Energy and Power Units
    //********************************************************************************************
    
    public static final ScaledUnit NEWTON = new ScaledUnit("Newton", NamingStyle.INTERNATIONAL, Dimension2.FORCE);
    
    public static final ScaledUnit POUNDAL = new ScaledUnit("Poundal", NamingStyle.BRITISH, Dimension2.FORCE, POUND_FOOT.multiplier);
    
    public static final ScaledUnit JOULE = new ScaledUnit("Joule", NamingStyle.INTERNATIONAL, Dimension2.ENERGY);
    
    /**
     * FOOT_POUNDAL and FOOT_POUNDAL_PER_SECOND use the identical expression
     * KILOGRAM_METER.multiplier * POUND.multiplier * squared FOOT.multiplier, so they hold equal
     * multipliers in their two dimensions.
     */
    public static final ScaledUnit FOOT_POUNDAL = new ScaledUnit("FootPoundal", NamingStyle.BRITISH, Dimension2.ENERGY, KILOGRAM_METER.multiplier*POUND.multiplier*MathUtil.squareOf(FOOT.multiplier));
    
    public static final ScaledUnit WATT = new ScaledUnit("Watt", NamingStyle.INTERNATIONAL, Dimension2.POWER);
    
    public static final ScaledUnit FOOT_POUNDAL_PER_SECOND = new ScaledUnit("FootPoundalPerSecond", NamingStyle.BRITISH, Dimension2.POWER, KILOGRAM_METER.multiplier*POUND.multiplier*MathUtil.squareOf(FOOT.multiplier));
    
    /**
     * A stored 1491.4 watts formats as 1491.4 / 745.7 = 2 in this unit.
     */
    public static final ScaledUnit HORSEPOWER = new ScaledUnit("HorsePower", NamingStyle.BRITISH, Dimension2.POWER, 745.7D); // 745.7W

    public static final ScaledUnit SOLAR_LUMINOSITY = new ScaledUnit("SolarLuminosity", NamingStyle.ASTRONOMICAL, Dimension2.POWER, 3.828e26);
    
    //********************************************************************************************
    //  Frequency Units
    //********************************************************************************************
    
    public static final ScaledUnit HERTZ = new ScaledUnit("Hertz", NamingStyle.INTERNATIONAL, Dimension2.FREQUENCY);
    
    /**
     * KILOHERTZ, MEGAHERTZ and GIGAHERTZ scale HERTZ.multiplier by 1e3, 1e6 and 1e9, so a stored
     * 2.5e6 formats as 2.5 in MEGAHERTZ.
     */
    public static final ScaledUnit KILOHERTZ = new ScaledUnit("Kilohertz", NamingStyle.INTERNATIONAL, Dimension2.FREQUENCY, 1e3*HERTZ.multiplier);
    
    public static final ScaledUnit MEGAHERTZ = new ScaledUnit("Megahertz", NamingStyle.INTERNATIONAL, Dimension2.FREQUENCY, 1e6*HERTZ.multiplier);
    
    public static final ScaledUnit GIGAHERTZ = new ScaledUnit("Gigahertz", NamingStyle.INTERNATIONAL, Dimension2.FREQUENCY, 1e9*HERTZ.multiplier);

    //********************************************************************************************
    //  Temperature Units
    //********************************************************************************************
    
    public static final ScaledUnit KELVIN = new ScaledUnit("Kelvin", NamingStyle.INTERNATIONAL, Dimension2.TEMPERATURE);
    
    /**
     * Offset 273.15 with multiplier 1: format subtracts the offset after dividing, so a stored 300
     * kelvin shows as 300 - 273.15 = 26.85, and parse adds it back before multiplying, (26.85 +
     * 273.15) * 1 = 300.
     */
    public static final ScaledUnit DEGREE_CELSIUS = new ScaledUnit("DegreeCelcius", NamingStyle.INTERNATIONAL, Dimension2.TEMPERATURE, 1D, 273.15);
    
    /**
     * Multiplier 5/9 with no offset, so a stored 300 kelvin formats as 300 / (5/9) = 540.
     */
    public static final ScaledUnit DEGREE_RANKINE = new ScaledUnit("DegreeRankine", NamingStyle.BRITISH, Dimension2.TEMPERATURE, KELVIN.multiplier*5D/9D);
    
    /**
     * Shifts the Rankine scale by offset 459.67: format gives 300 / (5/9) - 459.67 = 80.33 for a
     * stored 300 kelvin, and parse gives (80.33 + 459.67) * 5/9 = 300; KELVIN.multiplier * 5D/9D
     * evaluates left to right as 1 * 5 / 9.
     */
    public static final ScaledUnit DEGREE_FAHRENHEIT = new ScaledUnit("DegreeFahrenheit", NamingStyle.BRITISH, Dimension2.TEMPERATURE, KELVIN.multiplier * 5D/9D, 459.67);
   }
