/*
 * Formats a graticule value by turning it into a latitude through the GraticuleRenderer and
 * printing it with a CoordinateParser, whose unit and pattern the setters change.
 */
package syvidor;

final class PlainAngleFormatter implements ValueFormatter {
    private CoordinateParser formatter;

    private GraticuleRenderer converter;

    public PlainAngleFormatter(GraticuleRenderer converter) {
        this.converter = converter;
        formatter = new CoordinateParser();
    }

    @Override
    public final String format(double x) {
        x = converter.fractionToLatitude(x);
        return formatter.format(x);
    }

    public final void setUnit(AngleUnit unit) {
        formatter.setUnit(unit);
    }

    /**
     * The pattern is built from the unit current at this call, so call it after setUnit for the
     * two to match.
     */
    public final void setPrecision(int fractionDigits, int variantIndex) {
        String mask = CoordinateParser.createPattern(formatter.unit, fractionDigits,
                        variantIndex);
        formatter.applyPattern(mask);
    }
}
