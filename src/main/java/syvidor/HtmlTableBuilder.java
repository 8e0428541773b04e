package syvidor;

/**
 * Multicolumn HTML table.
 */
final
class HtmlTableBuilder {

    private StringBuilder buffer;
    int columns = 1;
    private int columnIndex = 0;

    /**
     * Create an empty table with the given initial buffer capacity.
     **/
    public HtmlTableBuilder(int buffersize) {
        this.buffer = new StringBuilder(buffersize);
    }

    @Override
    protected final void finalize () throws Throwable {
        super.finalize();
    }

    /**
     * The closing tags are appended only for the returned copy and then removed, so cells can
     * still be added after toString.
     */
    @Override
    public final String toString () {
        this.buffer.append("</tr></table></html>");
        String copy = this.buffer.toString();
        // 20 is the length of "</tr></table></html>" just appended.
        this.buffer.setLength(this.buffer.length() - 20);
        return copy;
    }

    /**
     * Add to the table a string cell. See <code>addCell</code> for details.
     *
     * @param label The text label.
     * @param value The cell value.
     **/
    public final
    void add (String label, String value) {
        addCell(localizeLabel(label), value, null);
    }

    /**
     * Add to the table a numeric cell. See <code>addCell</code> for details.
     *
     * @param label     String label.
     * @param unit      Unit to format the value in.
     * @param amount    Value to format.
     * @param precision Precision passed to the unit formatter.
     **/
    public final
    void addQuantity (String label, Unit unit, double amount, int precision) {
        if (Double.isNaN(amount)) {
            add(label, "?");
            return;
        }
        label = localizeLabel(label);
        String value = unit.format(amount, precision);
        String unitString = unit.getSymbol();
        addCell(label, value, unitString);
    }

    /**
     * Add to the table a cell of the form <code>LABEL: VALUE UNIT</code>.
     *
     * @param label  The string label.
     * @param value  The value string, ignored if <code>null</code>.
     * @param suffix Optional suffix.
     **/
    final
    void addCell (String label, String value, String suffix) {

        // The table header is written lazily by the first cell, so an empty builder holds an empty
        // buffer.
        if (this.buffer.length() == 0) {
            this.buffer.append("<html><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr>");
        }
        this.buffer.append("<td>");
        if (this.columnIndex > 0) {
            this.buffer.append("&nbsp;&nbsp;&nbsp;");
        }
        this.buffer.append(label);
        if (value != null) {
            this.buffer.append(":&nbsp;").append(value);
            if (suffix != null) {
                this.buffer.append("&nbsp;").append(suffix);
            }
        }
        this.buffer.append("</td>");
        // A row is closed after columns cells; columns of 0 or 1 puts every cell on its own row.
        if (++this.columnIndex >= this.columns) {
            this.buffer.append("</tr><tr>");
            this.columnIndex = 0;
        }
    }

    /**
     * Look up a localized label; labels starting with "?" come from the element bundle.
     **/
    private static
    String localizeLabel (String label) {
        // Labels starting with "?" are looked up in the element bundle with "+10" appended to the
        // key.
        if (label.startsWith("?")) {
            return LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", label + "+10", new Object[0]);
        }
        return LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", label, new Object[0]);
    }
}
