package syvidor;

/**
 * Costanti relative a unita' di misura.
 */
public interface SkyUnits
   {
    //********************************************************************************************
    //  Dimensionless Units
    //********************************************************************************************
    
    public static final ScaledUnit DECIMAL = new ScaledUnit("Decimal", FormatStyleKind.COMMON, Dimension2.DIMENSIONLESS);
    
    /**
     * Each multiplier is the internal value of one of that unit. One Percent is 0.01 internally,
     * so an internal 0.25 formats as 25.
     */
    public static final ScaledUnit PERCENT = new ScaledUnit("Percent", FormatStyleKind.COMMON, Dimension2.DIMENSIONLESS, 0.01);
    
    public static final ScaledUnit PERMILLE = new ScaledUnit("Permille", FormatStyleKind.COMMON, Dimension2.DIMENSIONLESS, 0.001);
    
    public static final ScaledUnit PERMYRIAD = new ScaledUnit("Permyriad", FormatStyleKind.COMMON, Dimension2.DIMENSIONLESS, 0.0001);

    //********************************************************************************************
    //  Angular Units
    //********************************************************************************************
    
    public static final CoordinateFormat RADIAN = new CoordinateFormat("Radian", FormatStyleKind.INTERNATIONAL, CoordinateUnit.RADIANS);
    
    public static final CoordinateFormat REVOLUTION = new CoordinateFormat("Revolution", FormatStyleKind.INTERNATIONAL, CoordinateUnit.REVOLUTIONS);
    
    public static final CoordinateFormat HOUR_ANGLE = new CoordinateFormat("Hour", FormatStyleKind.ASTRONOMICAL, CoordinateUnit.HOURS);

    public static final CoordinateFormat HOUR_MINUTE = new CoordinateFormat("HourMinute", FormatStyleKind.ASTRONOMICAL, CoordinateUnit.HOURS, 2);
    
    public static final CoordinateFormat HOUR_MINUTE_SECOND = new CoordinateFormat("HourMinuteSecond", FormatStyleKind.ASTRONOMICAL, CoordinateUnit.HOURS, 3);
    
    public static final CoordinateFormat DEGREE = new CoordinateFormat("Degree", FormatStyleKind.COMMON, CoordinateUnit.DEGREES);
    
    public static final CoordinateFormat DEGREE_MINUTE = new CoordinateFormat("DegreeMinute", FormatStyleKind.COMMON, CoordinateUnit.DEGREES, 2);
    
    public static final CoordinateFormat DEGREE_MINUTE_SECOND = new CoordinateFormat("DegreeMinuteSecond", FormatStyleKind.COMMON, CoordinateUnit.DEGREES, 3);
    
    public static final CoordinateFormat GRAD = new CoordinateFormat("Grad", FormatStyleKind.ALTERNATIVE, CoordinateUnit.GRADS);
    
    public static final CoordinateFormat GRAD_CENTIGRAD = new CoordinateFormat("GradCentigrad", FormatStyleKind.ALTERNATIVE, CoordinateUnit.GRADS, 2);
    
    public static final CoordinateFormat GRAD_CENTIGRAD_MYRIOGRAD = new CoordinateFormat("GradCentigradMyriograd", FormatStyleKind.ALTERNATIVE, CoordinateUnit.GRADS, 3);

    //********************************************************************************************
    //  Mass Units
    //********************************************************************************************
        
    public static final ScaledUnit KILOGRAM = new ScaledUnit("Kilogram", FormatStyleKind.INTERNATIONAL, Dimension2.MASS);
    
    public static final ScaledUnit TONNE = new ScaledUnit("Tonne", FormatStyleKind.INTERNATIONAL, Dimension2.MASS, 1E3);
    
    public static final ScaledUnit POUND = new ScaledUnit("Pound", FormatStyleKind.BRITISH, Dimension2.MASS, 0.45359237);
    
    public static final ScaledUnit TON = new ScaledUnit("Ton", FormatStyleKind.BRITISH, Dimension2.MASS, 1016.0469088000001);
    
    public static final ScaledUnit EARTH_MASS = new ScaledUnit("EarthMass", FormatStyleKind.ASTRONOMICAL, Dimension2.MASS, 5.97369129037355e24);
    
    public static final ScaledUnit JUPITER_MASS = new ScaledUnit("JupiterMass", FormatStyleKind.ASTRONOMICAL, Dimension2.MASS, 1.89860868321432e27);
    
    public static final ScaledUnit SOLAR_MASS = new ScaledUnit("SolarMass", FormatStyleKind.ASTRONOMICAL, Dimension2.MASS, 1.98891691208364e30);

    //********************************************************************************************
    //  Length Units
    //********************************************************************************************
    
    public static final ScaledUnit METER = new ScaledUnit("Meter", FormatStyleKind.INTERNATIONAL, Dimension2.LENGTH);
    
    public static final ScaledUnit KILOMETER = new ScaledUnit("Kilometer", FormatStyleKind.INTERNATIONAL, Dimension2.LENGTH, 1e3);
    
    public static final ScaledUnit FOOT = new ScaledUnit("Foot", FormatStyleKind.BRITISH, Dimension2.LENGTH, 0.3048);
    
    public static final ScaledUnit MILE = new ScaledUnit("Mile", FormatStyleKind.BRITISH, Dimension2.LENGTH, 1609.344);
    
    public static final ScaledUnit EARTH_RADIUS = new ScaledUnit("EarthRadius", FormatStyleKind.ASTRONOMICAL, Dimension2.LENGTH, 6371.01e3);
    
    public static final ScaledUnit JUPITER_RADIUS = new ScaledUnit("JupiterRadius", FormatStyleKind.ASTRONOMICAL, Dimension2.LENGTH, 69911e3);
    
    public static final ScaledUnit SOLAR_RADIUS = new ScaledUnit("SolarRadius", FormatStyleKind.ASTRONOMICAL, Dimension2.LENGTH, 6.96342e8);
    
    public static final ScaledUnit LUNAR_DISTANCE = new ScaledUnit("LunarDistance", FormatStyleKind.ASTRONOMICAL, Dimension2.LENGTH, 384402e3);
    
    public static final ScaledUnit ASTRONOMICAL_UNIT = new ScaledUnit("AstronomicalUnit", FormatStyleKind.ASTRONOMICAL, Dimension2.LENGTH, 149597870.7e3);
    
    public static final ScaledUnit LIGHT_YEAR = new ScaledUnit("LightYear", FormatStyleKind.ASTRONOMICAL, Dimension2.LENGTH, 9.4607304725808e15);
    
    public static final ScaledUnit PARSEC = new ScaledUnit("Parsec", FormatStyleKind.ASTRONOMICAL, Dimension2.LENGTH, 3.0856775814913668e16);

    //********************************************************************************************
    //  Time Units
    //********************************************************************************************
    
    public static final ScaledUnit SECOND = new ScaledUnit("Second", FormatStyleKind.INTERNATIONAL, Dimension2.TIME);
    
    public static final ScaledUnit MINUTE = new ScaledUnit("Minute", FormatStyleKind.INTERNATIONAL, Dimension2.TIME, 60D);
    
    /**
     * Interface constants are initialised in textual order, so a unit built from another unit's
     * multiplier must come after it. HOUR is 60 * 60 = 3600 s.
     */
    public static final ScaledUnit HOUR = new ScaledUnit("Hour", FormatStyleKind.INTERNATIONAL, Dimension2.TIME, 60D*MINUTE.multiplier);
    
    /**
     * DAY is 24 * 3600 = 86400 s.
     */
    public static final ScaledUnit DAY = new ScaledUnit("Day", FormatStyleKind.INTERNATIONAL, Dimension2.TIME, 24D*HOUR.multiplier);
    
    /**
     * 36525 * 86400 / 100 = 31557600 s, the same value as JULIAN_YEAR.
     */
    public static final ScaledUnit YEAR = new ScaledUnit("Year", FormatStyleKind.INTERNATIONAL, Dimension2.TIME, 36525D*DAY.multiplier/100D);
    
    public static final ScaledUnit MEAN_SOLAR_DAY = new ScaledUnit("MeanSolarDay", FormatStyleKind.COMMON, Dimension2.TIME, 86400D);
    
    public static final ScaledUnit SIDEREAL_DAY = new ScaledUnit("SiderealDay", FormatStyleKind.COMMON, Dimension2.TIME, 86164.090530833);
    
    /**
     * 365.25 * 86400 = 31557600 s.
     */
    public static final ScaledUnit JULIAN_YEAR = new ScaledUnit("JulianYear", FormatStyleKind.ASTRONOMICAL, Dimension2.TIME, 365.25*DAY.multiplier);
    
    public static final ScaledUnit GREGORIAN_YEAR = new ScaledUnit("GregorianYear", FormatStyleKind.ASTRONOMICAL, Dimension2.TIME, 3.1556952e7);
    
    public static final ScaledUnit SIDEREAL_YEAR = new ScaledUnit("SiderealYear", FormatStyleKind.ASTRONOMICAL, Dimension2.TIME, 3.15581497635456e7);
    
    public static final ScaledUnit TROPICAL_YEAR = new ScaledUnit("TropicalYear", FormatStyleKind.ASTRONOMICAL, Dimension2.TIME, 3.15569252507328e7);
    
    public static final ScaledUnit ANOMALISTIC_YEAR = new ScaledUnit("AnomalisticYear", FormatStyleKind.ASTRONOMICAL, Dimension2.TIME, 3.15584325504e7);
    
    public static final DateValue BARYCENTRIC_TIME = new DateValue("BarycentricTime", FormatStyleKind.ASTRONOMICAL, TimeScale.BARYCENTRIC_TIME);
    
    public static final DateValue UNIVERSAL_TIME = new DateValue("UniversalTime", FormatStyleKind.COMMON, TimeScale.UNIVERSAL_TIME);
    
    public static final DateValue LOCAL_TIME = new DateValue("LocalTime", FormatStyleKind.COMMON, TimeScale.LOCAL_TIME);
    
    public static final DateValue FRACTIONAL_DAY = new DateValue("FractionalDay", FormatStyleKind.COMMON, TimeScale.FRACTIONAL_DAY);
    
    public static final DateValue JULIAN_DAY = new DateValue("JulianDay", FormatStyleKind.ASTRONOMICAL, TimeScale.JULIAN_DAY);
    
    public static final DateValue MODIFIED_JULIAN_DAY = new DateValue("ModifiedJulianDay", FormatStyleKind.ASTRONOMICAL, TimeScale.MODIFIED_JULIAN_DAY);
    
    public static final DateValue JULIAN_EPOCH = new DateValue("JulianEpoch", FormatStyleKind.ASTRONOMICAL, TimeScale.JULIAN_EPOCH);

    //********************************************************************************************
    //  Angular Velocity Units
    //********************************************************************************************
    
    public static final ScaledUnit RADIAN_PER_SECOND = new ScaledUnit("RadianPerSecond", FormatStyleKind.INTERNATIONAL, Dimension2.ANGULAR_VELOCITY);
    
    public static final ScaledUnit REVOLUTION_PER_SECOND = new ScaledUnit("RevolutionPerSecond", FormatStyleKind.INTERNATIONAL, Dimension2.ANGULAR_VELOCITY, 6.283185307179586);
    
    public static final ScaledUnit REVOLUTION_PER_MINUTE = new ScaledUnit("RevolutionPerMinute", FormatStyleKind.INTERNATIONAL, Dimension2.ANGULAR_VELOCITY, 0.10471975511965977);
    
    public static final ScaledUnit REVOLUTION_PER_HOUR = new ScaledUnit("RevolutionPerHour", FormatStyleKind.INTERNATIONAL, Dimension2.ANGULAR_VELOCITY, 0.0017453292519943296);
    
    public static final ScaledUnit REVOLUTION_PER_DAY = new ScaledUnit("RevolutionPerDay", FormatStyleKind.INTERNATIONAL, Dimension2.ANGULAR_VELOCITY, 7.27220521664304e-05);
    
    public static final ScaledUnit REVOLUTION_PER_YEAR = new ScaledUnit("RevolutionPerYear", FormatStyleKind.INTERNATIONAL, Dimension2.ANGULAR_VELOCITY, 1.991021277657232e-07);
    
    public static final ScaledUnit DEGREE_PER_SECOND = new ScaledUnit("DegreePerSecond", FormatStyleKind.COMMON, Dimension2.ANGULAR_VELOCITY, 0.017453292519943295);
    
    public static final ScaledUnit DEGREE_PER_MINUTE = new ScaledUnit("DegreePerMinute", FormatStyleKind.COMMON, Dimension2.ANGULAR_VELOCITY, 0.0002908882086657216);
    
    public static final ScaledUnit DEGREE_PER_HOUR = new ScaledUnit("DegreePerHour", FormatStyleKind.COMMON, Dimension2.ANGULAR_VELOCITY, 4.84813681109536e-06);
    
    public static final ScaledUnit DEGREE_PER_DAY = new ScaledUnit("DegreePerDay", FormatStyleKind.COMMON, Dimension2.ANGULAR_VELOCITY, 2.0200570046230665e-07);
    
    public static final ScaledUnit DEGREE_PER_YEAR = new ScaledUnit("DegreePerYear", FormatStyleKind.COMMON, Dimension2.ANGULAR_VELOCITY, 5.530614660158978e-10);
    
    public static final ScaledUnit ARCSECOND_PER_SECOND = new ScaledUnit("ArcsecondPerSecond", FormatStyleKind.ASTRONOMICAL, Dimension2.ANGULAR_VELOCITY, 4.848136811095361e-06);
    
    public static final ScaledUnit ARCSECOND_PER_MINUTE = new ScaledUnit("ArcsecondPerMinute", FormatStyleKind.ASTRONOMICAL, Dimension2.ANGULAR_VELOCITY, 8.080228018492268e-08);
    
    public static final ScaledUnit ARCSECOND_PER_HOUR = new ScaledUnit("ArcsecondPerHour", FormatStyleKind.ASTRONOMICAL, Dimension2.ANGULAR_VELOCITY, 1.3467046697487112e-09);
    
    public static final ScaledUnit ARCSECOND_PER_DAY = new ScaledUnit("ArcsecondPerDay", FormatStyleKind.ASTRONOMICAL, Dimension2.ANGULAR_VELOCITY, 5.611269457286297e-11);
    
    public static final ScaledUnit ARCSECOND_PER_YEAR = new ScaledUnit("ArcsecondPerYear", FormatStyleKind.ASTRONOMICAL, Dimension2.ANGULAR_VELOCITY, 1.5362818500441607e-13);
    
    public static final ScaledUnit MILLIARCSECOND_PER_YEAR = new ScaledUnit("MilliarcsecondPerYear", FormatStyleKind.ASTRONOMICAL, Dimension2.ANGULAR_VELOCITY, 1.5362818500441607e-16);
    
    public static final ScaledUnit MICROARCSECOND_PER_YEAR = new ScaledUnit("MicroarcsecondPerYear", FormatStyleKind.ASTRONOMICAL, Dimension2.ANGULAR_VELOCITY, 1.5362818500441605e-19);
    
    public static final ScaledUnit GRAD_PER_SECOND = new ScaledUnit("GradPerSecond", FormatStyleKind.ALTERNATIVE, Dimension2.ANGULAR_VELOCITY, 0.015707963267948963);

    //********************************************************************************************
    //  Area Units
    //********************************************************************************************
        
    public static final ScaledUnit SQUARE_METER = new ScaledUnit("SquareMeter", FormatStyleKind.INTERNATIONAL, Dimension2.AREA);
    
    /**
     * 1e3 squared gives 1e6 square meters per square kilometer.
     */
    public static final ScaledUnit SQUARE_KILOMETER = new ScaledUnit("SquareKilometer", FormatStyleKind.INTERNATIONAL, Dimension2.AREA, MathUtil.squareOf(1e3));
    
    public static final ScaledUnit SQUARE_FOOT = new ScaledUnit("SquareFoot", FormatStyleKind.BRITISH, Dimension2.AREA, MathUtil.squareOf(FOOT.multiplier));
    
    public static final ScaledUnit SQUARE_MILE = new ScaledUnit("SquareMile", FormatStyleKind.BRITISH, Dimension2.AREA, MathUtil.squareOf(MILE.multiplier));
    
    /**
     * The surface of a sphere, 4πr², using EARTH_RADIUS, which must already be initialised.
     */
    public static final ScaledUnit EARTH_SURFACE_AREA = new ScaledUnit("EarthSurfaceArea", FormatStyleKind.ASTRONOMICAL, Dimension2.AREA, 4D*Math.PI*MathUtil.squareOf(EARTH_RADIUS.multiplier));
    
    public static final ScaledUnit JUPITER_SURFACE_AREA = new ScaledUnit("JupiterSurfaceArea", FormatStyleKind.ASTRONOMICAL, Dimension2.AREA, 4D*Math.PI*MathUtil.squareOf(JUPITER_RADIUS.multiplier));
    
    public static final ScaledUnit SOLAR_SURFACE_AREA = new ScaledUnit("SolarSurfaceArea", FormatStyleKind.ASTRONOMICAL, Dimension2.AREA, 4D*Math.PI*MathUtil.squareOf(SOLAR_RADIUS.multiplier));

    //********************************************************************************************
    //  Volume Units
    //********************************************************************************************
    
    public static final ScaledUnit CUBIC_METER = init_cubicMeter();
    
    /**
     * CUBIC_METER is built by a method so that these area units are created first, at this point
     * in the initialisation order.
     */
    private static ScaledUnit init_cubicMeter()
       {
        // Unita' di area create senza conservarne il riferimento
        new ScaledUnit("SquareLunarDistance", FormatStyleKind.ASTRONOMICAL, Dimension2.AREA, MathUtil.squareOf(LUNAR_DISTANCE.multiplier));
        new ScaledUnit("SquareAstronomicalUnit", FormatStyleKind.ASTRONOMICAL, Dimension2.AREA, MathUtil.squareOf(ASTRONOMICAL_UNIT.multiplier));
        new ScaledUnit("SquareLightYear", FormatStyleKind.ASTRONOMICAL, Dimension2.AREA, MathUtil.squareOf(LIGHT_YEAR.multiplier));
        new ScaledUnit("SquareParsec", FormatStyleKind.ASTRONOMICAL, Dimension2.AREA, MathUtil.squareOf(PARSEC.multiplier));
        return new ScaledUnit("CubicMeter", FormatStyleKind.INTERNATIONAL, Dimension2.VOLUME);
       }
    
    public static final ScaledUnit CUBIC_KILOMETER = new ScaledUnit("CubicKilometer", FormatStyleKind.INTERNATIONAL, Dimension2.VOLUME, MathUtil.cubeOf(1e3));
    
    public static final ScaledUnit CUBIC_FOOT = new ScaledUnit("CubicFoot", FormatStyleKind.BRITISH, Dimension2.VOLUME, MathUtil.cubeOf(FOOT.multiplier));
    
    public static final ScaledUnit CUBIC_MILE = new ScaledUnit("CubicMile", FormatStyleKind.BRITISH, Dimension2.VOLUME, MathUtil.cubeOf(MILE.multiplier));
    
    /**
     * The volume of a sphere, (4/3)πr³, using the radius unit above.
     */
    public static final ScaledUnit EARTH_VOLUME = new ScaledUnit("EarthVolume", FormatStyleKind.ASTRONOMICAL, Dimension2.VOLUME, 4D/3D*Math.PI*MathUtil.cubeOf(EARTH_RADIUS.multiplier));
    
    public static final ScaledUnit JUPITER_VOLUME = new ScaledUnit("JupiterVolume", FormatStyleKind.ASTRONOMICAL, Dimension2.VOLUME, 4D/3D*Math.PI*MathUtil.cubeOf(JUPITER_RADIUS.multiplier));
    
    public static final ScaledUnit SOLAR_VOLUME = new ScaledUnit("SolarVolume", FormatStyleKind.ASTRONOMICAL, Dimension2.VOLUME, 4D/3D*Math.PI*MathUtil.cubeOf(SOLAR_RADIUS.multiplier));

    //********************************************************************************************
    //  Density Units
    //********************************************************************************************
    
    public static final ScaledUnit KILOGRAM_PER_CUBIC_METER = init_kilogramPerCubicMeter();

    /**
     * As with CUBIC_METER, the method creates the cubic distance units before the density unit it
     * returns.
     */
    private static ScaledUnit init_kilogramPerCubicMeter()
       {
        // Unita' di volume create senza conservarne il riferimento
        new ScaledUnit("CubicLunarDistance", FormatStyleKind.ASTRONOMICAL, Dimension2.VOLUME, MathUtil.cubeOf(LUNAR_DISTANCE.multiplier));
        new ScaledUnit("CubicAstronomicalUnit", FormatStyleKind.ASTRONOMICAL, Dimension2.VOLUME, MathUtil.cubeOf(ASTRONOMICAL_UNIT.multiplier));
        new ScaledUnit("CubicLightYear", FormatStyleKind.ASTRONOMICAL, Dimension2.VOLUME, MathUtil.cubeOf(LIGHT_YEAR.multiplier));
        new ScaledUnit("CubicParsec", FormatStyleKind.ASTRONOMICAL, Dimension2.VOLUME, MathUtil.cubeOf(PARSEC.multiplier));
        return new ScaledUnit("KilogramPerCubicMeter", FormatStyleKind.INTERNATIONAL, Dimension2.DENSITY);
       }

    /**
     * Mass unit over volume unit. 1000 / 1 gives 1000 internal units per TonnePerCubicMeter.
     */
    public static final ScaledUnit TONNE_PER_CUBIC_METER = new ScaledUnit("TonnePerCubicMeter", FormatStyleKind.INTERNATIONAL, Dimension2.DENSITY, TONNE.multiplier/CUBIC_METER.multiplier);
    
    public static final ScaledUnit TONNE_PER_CUBIC_KILOMETER = new ScaledUnit("TonnePerCubicKilometer", FormatStyleKind.INTERNATIONAL, Dimension2.DENSITY, TONNE.multiplier/CUBIC_KILOMETER.multiplier);
    
    public static final ScaledUnit POUND_PER_CUBIC_FOOT = new ScaledUnit("PoundPerCubicFoot", FormatStyleKind.BRITISH, Dimension2.DENSITY, POUND.multiplier/CUBIC_FOOT.multiplier);
    
    public static final ScaledUnit TON_PER_CUBIC_FOOT = new ScaledUnit("TonPerCubicFoot", FormatStyleKind.BRITISH, Dimension2.DENSITY, TON.multiplier/CUBIC_FOOT.multiplier);
    
    public static final ScaledUnit TON_PER_CUBIC_MILE = new ScaledUnit("TonPerCubicMile", FormatStyleKind.BRITISH, Dimension2.DENSITY, TON.multiplier/CUBIC_MILE.multiplier);

    //********************************************************************************************
    //  Velocity Units
    //********************************************************************************************
    
    public static final ScaledUnit METER_PER_SECOND = new ScaledUnit("MeterPerSecond", FormatStyleKind.INTERNATIONAL, Dimension2.VELOCITY);
    
    /**
     * 1 * 1e3 = 1000 m/s per km/s.
     */
    public static final ScaledUnit KILOMETER_PER_SECOND = new ScaledUnit("KilometerPerSecond", FormatStyleKind.INTERNATIONAL, Dimension2.VELOCITY, METER_PER_SECOND.multiplier*1e3);
    
    /**
     * 1000 / 3600 ≈ 0.2778 m/s per km/h.
     */
    public static final ScaledUnit KILOMETER_PER_HOUR = new ScaledUnit("KilometerPerHour", FormatStyleKind.INTERNATIONAL, Dimension2.VELOCITY, KILOMETER_PER_SECOND.multiplier/3600D);
    
    /**
     * SECOND has multiplier 1, so a speed unit per second shares the length unit's multiplier.
     * FootPerSecond is 0.3048 m/s.
     */
    public static final ScaledUnit FOOT_PER_SECOND = new ScaledUnit("FootPerSecond", FormatStyleKind.BRITISH, Dimension2.VELOCITY, FOOT.multiplier);
    
    public static final ScaledUnit MILE_PER_SECOND = new ScaledUnit("MilePerSecond", FormatStyleKind.BRITISH, Dimension2.VELOCITY, MILE.multiplier);
    
    public static final ScaledUnit MILE_PER_HOUR = new ScaledUnit("MilePerHour", FormatStyleKind.BRITISH, Dimension2.VELOCITY, 0.44704);

    //********************************************************************************************
    //  Acceleration Units
    //********************************************************************************************
    
    public static final ScaledUnit METER_PER_SECOND_PER_SECOND = new ScaledUnit("MeterPerSecondPerSecond", FormatStyleKind.INTERNATIONAL, Dimension2.ACCELERATION);
    
    public static final ScaledUnit KILOMETER_PER_SECOND_PER_SECOND = new ScaledUnit("KilometerPerSecondPerSecond", FormatStyleKind.INTERNATIONAL, Dimension2.ACCELERATION, 1e3*METER_PER_SECOND_PER_SECOND.multiplier);
    
    /**
     * Divides by 3600 squared because both time units are hours: 1000 / 12960000 ≈ 7.716e-5.
     */
    public static final ScaledUnit KILOMETER_PER_HOUR_PER_HOUR = new ScaledUnit("KilometerPerHourPerHour", FormatStyleKind.INTERNATIONAL, Dimension2.ACCELERATION, KILOMETER_PER_SECOND_PER_SECOND.multiplier/MathUtil.squareOf(3600D));
    
    public static final ScaledUnit FOOT_PER_SECOND_PER_SECOND = new ScaledUnit("FootPerSecondPerSecond", FormatStyleKind.BRITISH, Dimension2.ACCELERATION, FOOT.multiplier);
    
    public static final ScaledUnit MILE_PER_SECOND_PER_SECOND = new ScaledUnit("MilePerSecondPerSecond", FormatStyleKind.BRITISH, Dimension2.ACCELERATION, MILE.multiplier);
    
    /**
     * 1609.344 / 12960000 ≈ 1.2418e-4 m/s² per mile per hour per hour.
     */
    public static final ScaledUnit MILE_PER_HOUR_PER_HOUR = new ScaledUnit("MilePerHourPerHour", FormatStyleKind.BRITISH, Dimension2.ACCELERATION, MILE_PER_SECOND_PER_SECOND.multiplier/MathUtil.squareOf(3600D));

    //********************************************************************************************
    //  Moment of Force Units
    //********************************************************************************************
    
    public static final ScaledUnit KILOGRAM_METER = new ScaledUnit("KilogramMeter", FormatStyleKind.INTERNATIONAL, Dimension2.MOMENT);
    
    public static final ScaledUnit POUND_FOOT = new ScaledUnit("PoundFoot", FormatStyleKind.BRITISH, Dimension2.MOMENT, 0.13825495437600002);

    //********************************************************************************************
    //  Momentum Units
    //********************************************************************************************
    
    public static final ScaledUnit KILOGRAM_METER_PER_SECOND = new ScaledUnit("KilogramMeterPerSecond", FormatStyleKind.INTERNATIONAL, Dimension2.MOMENTUM);
    
    public static final ScaledUnit POUND_FOOT_PER_SECOND = new ScaledUnit("PoundFootPerSecond", FormatStyleKind.BRITISH, Dimension2.MOMENTUM, 1D*POUND_FOOT.multiplier);

    //********************************************************************************************
    //  Moment of Inertia Units
    //********************************************************************************************
    
    public static final ScaledUnit KILOGRAM_SQUARE_METER = new ScaledUnit("KilogramSquareMeter", FormatStyleKind.INTERNATIONAL, Dimension2.MOMENT_OF_INERTIA);
    
    /**
     * 1 * 0.45359237 * 0.3048² ≈ 0.0421401.
     */
    public static final ScaledUnit POUND_SQUARE_FOOT = new ScaledUnit("PoundSquareFoot", FormatStyleKind.BRITISH, Dimension2.MOMENT_OF_INERTIA, KILOGRAM_SQUARE_METER.multiplier*POUND.multiplier*MathUtil.squareOf(FOOT.multiplier));

    //********************************************************************************************
    //  Angular Momentum Units
    //********************************************************************************************
    
    public static final ScaledUnit KILOGRAM_SQUARE_METER_PER_SECOND = new ScaledUnit("KilogramSquareMeterPerSecond", FormatStyleKind.INTERNATIONAL, Dimension2.ANGULAR_MOMENTUM);
    
    public static final ScaledUnit POUND_SQUARE_FOOT_PER_SECOND = new ScaledUnit("PoundSquareFootPerSecond", FormatStyleKind.BRITISH, Dimension2.ANGULAR_MOMENTUM, 1D*POUND_SQUARE_FOOT.multiplier);

    //********************************************************************************************
    //  Force, Energy and Power Units
    //********************************************************************************************
    
    public static final ScaledUnit NEWTON = new ScaledUnit("Newton", FormatStyleKind.INTERNATIONAL, Dimension2.FORCE);
    
    public static final ScaledUnit POUNDAL = new ScaledUnit("Poundal", FormatStyleKind.BRITISH, Dimension2.FORCE, POUND_FOOT.multiplier);
    
    public static final ScaledUnit JOULE = new ScaledUnit("Joule", FormatStyleKind.INTERNATIONAL, Dimension2.ENERGY);
    
    /**
     * The same product as POUND_SQUARE_FOOT, 0.45359237 * 0.3048², because KILOGRAM_METER has
     * multiplier 1.
     */
    public static final ScaledUnit FOOT_POUNDAL = new ScaledUnit("FootPoundal", FormatStyleKind.BRITISH, Dimension2.ENERGY, KILOGRAM_METER.multiplier*POUND.multiplier*MathUtil.squareOf(FOOT.multiplier));
    
    public static final ScaledUnit WATT = new ScaledUnit("Watt", FormatStyleKind.INTERNATIONAL, Dimension2.POWER);
    
    public static final ScaledUnit FOOT_POUNDAL_PER_SECOND = new ScaledUnit("FootPoundalPerSecond", FormatStyleKind.BRITISH, Dimension2.POWER, KILOGRAM_METER.multiplier*POUND.multiplier*MathUtil.squareOf(FOOT.multiplier));
    
    public static final ScaledUnit HORSEPOWER = new ScaledUnit("HorsePower", FormatStyleKind.BRITISH, Dimension2.POWER, 745.7D); // 745.7W

    public static final ScaledUnit SOLAR_LUMINOSITY = new ScaledUnit("SolarLuminosity", FormatStyleKind.ASTRONOMICAL, Dimension2.POWER, 3.828e26);
    
    //********************************************************************************************
    //  Frequency Units
    //********************************************************************************************
    
    public static final ScaledUnit HERTZ = new ScaledUnit("Hertz", FormatStyleKind.INTERNATIONAL, Dimension2.FREQUENCY);
    
    /**
     * Each step is a power of ten times HERTZ, whose multiplier is 1.
     */
    public static final ScaledUnit KILOHERTZ = new ScaledUnit("Kilohertz", FormatStyleKind.INTERNATIONAL, Dimension2.FREQUENCY, 1e3*HERTZ.multiplier);
    
    public static final ScaledUnit MEGAHERTZ = new ScaledUnit("Megahertz", FormatStyleKind.INTERNATIONAL, Dimension2.FREQUENCY, 1e6*HERTZ.multiplier);
    
    public static final ScaledUnit GIGAHERTZ = new ScaledUnit("Gigahertz", FormatStyleKind.INTERNATIONAL, Dimension2.FREQUENCY, 1e9*HERTZ.multiplier);

    //********************************************************************************************
    //  Temperature Units
    //********************************************************************************************
    
    public static final ScaledUnit KELVIN = new ScaledUnit("Kelvin", FormatStyleKind.INTERNATIONAL, Dimension2.TEMPERATURE);
    
    /**
     * Only the offset differs from KELVIN, so Celsius and Kelvin intervals have the same size.
     */
    public static final ScaledUnit DEGREE_CELSIUS = new ScaledUnit("DegreeCelcius", FormatStyleKind.INTERNATIONAL, Dimension2.TEMPERATURE, 1D, 273.15);
    
    /**
     * 5/9 ≈ 0.5556 K per Rankine degree, with no offset.
     */
    public static final ScaledUnit DEGREE_RANKINE = new ScaledUnit("DegreeRankine", FormatStyleKind.BRITISH, Dimension2.TEMPERATURE, KELVIN.multiplier*5D/9D);
    
    /**
     * Formatting 273.15 K gives 273.15 / (5/9) - 459.67 = 491.67 - 459.67 = 32. Parsing "32" gives
     * (32 + 459.67) * 5/9 = 273.15.
     */
    public static final ScaledUnit DEGREE_FAHRENHEIT = new ScaledUnit("DegreeFahrenheit", FormatStyleKind.BRITISH, Dimension2.TEMPERATURE, KELVIN.multiplier * 5D/9D, 459.67);
   }
