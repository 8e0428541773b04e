package syvidor;

import java.time.format.DateTimeFormatter;

/**
 * Generates textual descriptions and measurements of time and date quantities.
 */
public final class TimeFormatter {

    private Document settings;
    private Formatter units;
    private StringBuilder buffer;
    private DateTimeFormatter shortZoneFormatter;
    private DateTimeFormatter longZoneFormatter;

    public TimeFormatter(final Document settings, final Formatter units) {

        // One buffer is reused by every formatDate call. It is cleared first, and the returned
        // string is a separate copy.
        this.buffer = new StringBuilder(50);

        this.settings = settings;
        this.units = units;

        // Zone formatters capture the locale current at construction, so a later locale change
        // needs a new instance.
        this.shortZoneFormatter = TimeFormatter.createShortZoneFormatter();
        this.longZoneFormatter = TimeFormatter.createLongZoneFormatter();
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    public final String toString() {
        return this.getClass().getName();
    }

    /**
     * Pattern "z" gives the abbreviated zone name, while "zzzz" below gives the full name.
     */
    public static DateTimeFormatter createShortZoneFormatter() {
        return DateTimeFormatter.ofPattern("z", LocaleSettings.getLocale());
    }

    public static DateTimeFormatter createLongZoneFormatter() {
        return DateTimeFormatter.ofPattern("zzzz", LocaleSettings.getLocale());
    }

    /**
     * Returns a textual form of the specified time value.
     *
     * @param time Time value.
     * @return String giving the value in the current time
     *         {@code Unit} format followed by the unit's label, the
     *         abbreviated time zone or the unit's short label.
     */
    public final String formatDate(final double time) {

        // legacyScaling selects the G_DATE unit, otherwise the G_TIME unit.
        final Unit timeUnit = this.units.getUnit(this.settings.legacyScaling ?
                                                         ElementKey.G_DATE
                                                         : ElementKey.G_TIME);
        this.buffer.setLength(0);
        this.buffer.append(timeUnit.format(time));
        // Suffix rules: without legacyScaling the unit's label is always used. With it, local time
        // takes the short zone name, fractional day takes no suffix, and any other unit takes its
        // short label.
        if (!this.settings.legacyScaling) {
            this.buffer.append(' ').append(timeUnit.getLabel());
        } else if (timeUnit.equals(SkyUnits.LOCAL_TIME)) {
            this.buffer.append(' ').append(this.shortZoneFormatter
                            .format(SkyUnits.LOCAL_TIME.toZonedDateTime(time)));
        } else if (!timeUnit.equals(SkyUnits.FRACTIONAL_DAY)) {
            this.buffer.append(' ').append(timeUnit.getSymbol());
        }
        return buffer.toString();
    }

    /**
     * Returns a description of the specified time value.
     *
     * @param time Time value.
     * @return String that describes the locale-specific
     *         contextual interpretation of the specified time value.
     */
    public final String formatDetailed(final double time) {

        final Unit timeUnit = this.units.getUnit(this.settings.legacyScaling ?
                                                         ElementKey.G_DATE
                                                         : ElementKey.G_TIME);
        String unitDescr;
        // Local time is described by its full zone name, and every other unit by its full label.
        if (timeUnit.equals(SkyUnits.LOCAL_TIME)) {
            unitDescr = this.longZoneFormatter.format(SkyUnits.LOCAL_TIME.toZonedDateTime(time));
        } else {
            unitDescr = timeUnit.getFullLabel();
        }

        // Form localized description.
        final String timeLabel = LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element",
                                                                   this.settings.legacyScaling ?
                                                                           "Date+50"
                                                                           : "Time+50",
                                                                   new Object[0]);
        // The "??In" label receives the time or date label and the unit description as its two
        // arguments.
        final String description = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label",
                                                                     "??In",
                                                                     new Object[]{timeLabel,
                                                                                  unitDescr});

        return description;
    }
}
