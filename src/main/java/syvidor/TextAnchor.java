package syvidor;

/**
 * Where a label sits relative to the line it marks.
 */
public final class TextAnchor {
    /** On the inner side of the line. */
    public static final int INSIDE = 0;
    /** On the outer side of the line. */
    public static final int OUTSIDE = 1;
    /** Centred on the line. */
    public static final int OVERLAPPING = 2;

    /**
     * Constants only. Callers store and compare these int values.
     */
    private TextAnchor() {
    }
}
