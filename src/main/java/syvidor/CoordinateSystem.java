package syvidor;

/**
 * Coordinate systems in which an element's state can be given.
 */
public enum CoordinateSystem {

    /**
     * The order of the constants fixes their ordinal values.
     */
    ABSOLUTE, RECTANGULAR, ORBITAL;
}
