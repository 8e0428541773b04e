package syvidor;

/**
 * Encapsulates information about how a tool or palette is opened.
 */
public final class ToolType {

    /**
     * A location of 0 means tool bar; toString reports any other value as palette.
     */
    int location;
    boolean shownByDefault;

    /**
     * The default is a tool bar that is not shown by default.
     */
    public ToolType() {
        this((byte)0);
    }

    private ToolType(byte code) {
        this(0, false);
    }

    private ToolType(final int location, final boolean shownByDefault) {

        this.location = location;
        this.shownByDefault = shownByDefault;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final String toString() {

        final StringBuilder buffer = new StringBuilder();
        buffer.append("location=").append(this.location == 0 ? "TOOL_BAR"
                                                             : "TOOL_PALETTE");
        buffer.append(", shownByDefault=").append(this.shownByDefault);
        return buffer.toString();
    }

    /**
     * Returns a {@link ToolType} instance corresponding to the specified code.
     *
     * @param code      Code identifying the instance to be returned.
     * @return Described {@code ToolType} instance.
     */
    public static ToolType fromCode(final String code) {

        final ToolType toolType;

        // The first letter is B for tool bar or P for palette, and the second is H for hidden or S
        // for shown; "PS" gives a palette that is shown by default. An empty code returns null,
        // any other code throws, and a null code throws NullPointerException.
        if (code.equals("")) {
            toolType = null;
        } else if (code.equals("BH")) {
            toolType = new ToolType(0, false);
        } else if (code.equals("BS")) {
            toolType = new ToolType(0, true);
        } else if (code.equals("PH")) {
            toolType = new ToolType(1, false);
        } else if (code.equals("PS")) {
            toolType = new ToolType(1, true);
        } else {
            throw new IllegalArgumentException(code);
        }

        return toolType;
    }
}
