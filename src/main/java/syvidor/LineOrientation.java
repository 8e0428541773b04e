package syvidor;

/**
 * How a label is turned relative to the line it marks.
 */
public final class LineOrientation {
    /** Upright on the screen. */
    public static final int HORIZONTAL = 0;
    /** Along the line. */
    public static final int PARALLEL = 1;
    /** Across the line. */
    public static final int PERPENDICULAR = 2;

    /**
     * Holds only constants; the private constructor keeps it from being created.
     */
    private LineOrientation() {
    }
}
