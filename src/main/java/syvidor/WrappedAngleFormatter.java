/*
 * Formats a graticule value as a longitude through the GraticuleRenderer, wrapping it into the
 * range the chosen unit expects before printing.
 */
package syvidor;

final class WrappedAngleFormatter implements ValueFormatter {
    private CoordinateParser formatter;

    private GraticuleRenderer converter;

    public WrappedAngleFormatter(GraticuleRenderer converter) {
        this.converter = converter;
        formatter = new CoordinateParser();
    }

    @Override
    public final String format(double x) {
        // Degrees, grads and hours raise negatives by one turn (2π) into [0, 2π); azimuth lowers
        // non-negatives into (−2π, 0]. A result exactly on ±2π becomes 0. Example: −π/2 in degrees
        // becomes 3π/2. Other units pass through unchanged.
        AngleUnit unit = formatter.unit;
        if ((x = converter.fractionToLongitude(x)) < 0.0D) {
            if (unit == AngleUnit.DEGREES || unit == AngleUnit.GRADS || unit == AngleUnit.HOURS)
                if ((x += 6.2831853071795862D) == 6.2831853071795862D)
                    x = 0.0D;
        } else if (unit == AngleUnit.AZIMUTH)
            if ((x -= 6.2831853071795862D) == -6.2831853071795862D)
                x = 0.0D;
        return formatter.format(x);
    }

    public final void setUnit(AngleUnit unit) {
        formatter.setUnit(unit);
    }

    /**
     * The pattern is built from the unit current at this call, so set the unit first.
     */
    public final void setPrecision(int fractionDigits, int variantIndex) {
        String mask = CoordinateParser.createPattern(formatter.unit, fractionDigits,
                        variantIndex);
        formatter.applyPattern(mask);
    }
}
