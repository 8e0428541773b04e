package syvidor;

/**
 * The physical dimension of a quantity.
 */
public enum Dimension2
   {
    /**
     * For pure number, no unit of measure at all.
     */
    DIMENSIONLESS,    
    
    /**
     * For angles.
     */
    ANGLE,
    
    /**
     * For masses.
     */    
    MASS,    
    
    /**
     * For lengths or distances.
     */
    LENGTH,    
    
    /**
     * For time intervals.
     */
    TIME,
    
    /**
     * Calendar date.
     */
    DATE,
    
    /**
     * For angular speeds per time.
     */
    ANGULAR_VELOCITY,
    
    /**
     * For areas, i.e. the length squared.
     */
    AREA,

    /**
     * For volumes, i.e. the length cubed.
     */
    VOLUME,

    /**
     * For densities, i.e. masses per volume.
     */
    DENSITY,
    
    /**
     * For speeds, i.e. lengths per time.
     */
    VELOCITY,

    /**
     * For accelerations, i.e. speed variations per time.
     */
    ACCELERATION,
    
    /**
     * For moments of a force.
     */
    MOMENT,
    
    /**
     * For momentums, i.e. masses x speed.
     */
    MOMENTUM,
    
    /**
     * For moments of inertia.
     */
    MOMENT_OF_INERTIA,
    
    /**
     * For angular momentums.
     */
    ANGULAR_MOMENTUM,
    
    /**
     * For Newtons, i.e. masses x accelerations.
     */
    FORCE,

    /**
     * For Joules, i.e. energies of a force that operates on a distance interval.
     */
    ENERGY,

    /**
     * For Watt, i.e. powers as work per time or forces x velocity.
     */
    POWER,
    
    /**
     * For frequencies.
     */
    FREQUENCY,
    
    /**
     * For temperatures.
     */
    TEMPERATURE,
   }
