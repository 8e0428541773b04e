/*
 * A read-only field that shows a dash for empty text, shortens long text, and formats numbers with
 * their unit symbol, keeping the full text in its tooltip.
 */
package syvidor;

final class ValueField2 extends ReadOnlyTextField {

    public ValueField2() {
    }

    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Text longer than 20 characters is cut to 17 characters plus "...", so a 25-character value
     * displays as exactly 20 characters, with the whole text in the tooltip.
     */
    public final void setText(String text) {
        if (text == null || text.length() == 0)
            text = "-";

        String displayed = text;
        if (text.length() > 20)
            displayed = displayed.substring(0, 17).concat("...");

        super.setText(displayed);
        setToolTipText(text);
    }

    /**
     * A zero in a power unit is shown as "-". Values get seven-digit precision, and the unit
     * symbol is appended except for angle units with minor digits, whose formatted text is used as
     * it is. The result goes to super.setText, so it is not shortened, and the tooltip gets the
     * full formatted value.
     */
    public final void setValue(double d, Unit unit) {
        assert unit != null;
        if (d == 0 && unit.category == Dimension2.POWER) {
            setText(null);
            return;
        }
        String s;
        if (unit instanceof AngleUnit2) {
            s = unit.formatWithPrecision(d, 7);
            if (((AngleUnit2) unit).minorDigits == 0)
                s += " " + unit.getSymbol();
        }
        else
            s = unit.formatWithPrecision(d, 7) + " " + unit.getSymbol();
        super.setText(s);
        setToolTipText(UiUtils.formatValue(d, unit));
    }
}
