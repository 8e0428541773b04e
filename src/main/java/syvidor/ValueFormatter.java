package syvidor;

/**
 * Turns a value, such as a grid fraction, into the text of a label.
 */
interface ValueFormatter {

    /**
     * The value arrives unscaled; any scaling or rounding is up to the implementation.
     */
    String format(double x);

}
