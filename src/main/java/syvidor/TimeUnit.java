package syvidor;

import java.text.ParseException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.time.temporal.ChronoField;
import java.util.Locale;

/**
 * Date and time unit whose values are seconds since 1 Jan 1970 in the unit's time scale. Day-count
 * scales hand all formatting and parsing to offsetUnit and never use formatter.
 */
public final class TimeUnit extends Unit
{
	// ========================
	// Fields
	// ========================

	/** The shortest label of this unit. */
	private String shortLabel;

	/** The short label of this unit. */
	private String label;

	/** The long label of this unit. */
	private String longLabel;

	/** The full label of this unit. */
	private String fullLabel;

	/** The time scale, one of the {@link TimeScale} constants. */
	public int timeScale;

	/** The unit used for formatting and parsing if the time scale is a day count. */
	private ScaledUnit offsetUnit;

	/** The date pattern, or null for the user's setting. */
	private String pattern;

	/** The time pattern, or null for the default. */
	private String timePattern;

	/** The formatter, may include a user pattern that was passed to {@link #TimeUnit(TimeUnit, String, String)}. */
	private DateTimeFormatter formatter;

	// ========================
	// Creation
	// ========================

	/** Constructor that uses the user's pattern setting.
	 * @param symbol The symbol for this unit.
	 * @param standard Naming convention.
	 * @param timeScale The time scale to use for this unit. */
	public TimeUnit(String symbol, NamingStyle standard, int timeScale) {
		this(symbol, standard, timeScale, null, null); }

	/** Constructor that uses specific patterns.
	 * @param timeQuantity The unit whose symbol, naming and time scale are used.
	 * @param pattern The date pattern. Specify {@code null} for the date format chosen by the user.
	 * @param timePattern The time pattern. Specify {@code null} for the default. */
	public TimeUnit(TimeUnit timeQuantity, String pattern, String timePattern) {
		this(timeQuantity.symbol, timeQuantity.standard, timeQuantity.timeScale, pattern, timePattern); }

	/** Constructor.
	 * @param symbol The symbol for this unit.
	 * @param standard Naming convention.
	 * @param timeScale The time scale to use for this unit.
	 * @param pattern The date pattern. Specify {@code null} for the date format chosen by the user.
	 * @param timePattern The time pattern. Specify {@code null} for the default. */
	private TimeUnit(String symbol, NamingStyle standard, int timeScale, String pattern, String timePattern)
	{
		super(symbol, standard, Dimension2.DATE);
		this.timeScale = timeScale;
		this.pattern = pattern;
		this.timePattern = timePattern;
		// reload runs only after the patterns are stored, because the formatter is built from
		// them.
		reload();
	}

	// ========================
	// Type
	// ========================

	/** Returns the shortest label of this unit. */
	@Override
	public final String getSymbol() {
		// These label fields shadow the ones in Unit and are set by reload, so local time can show
		// zone names.
		return shortLabel; }

	/** Returns the short label of this unit. */
	@Override
	public final String getLabel() {
		return label; }

	/** Returns the long label of this unit. */
	@Override
	public final String getName() {
		return longLabel; }

	/** Returns the full label of this unit. */
	@Override
	public final String getFullLabel() {
		return fullLabel; }

	// ========================
	// Format
	// ========================

	/** @return {@code true} if any of the JULIAN_DAY, MODIFIED_JULIAN_DAY, or JULIAN_EPOCH time systems is used. */
	private boolean isDayCount()
	{
		if (timeScale == TimeScale.JULIAN_DAY || timeScale == TimeScale.MODIFIED_JULIAN_DAY ||
			timeScale == TimeScale.JULIAN_EPOCH) return true;
		return false;
	}

	@Override
	public final void reload()
	{
		super.reload();
		if (timeScale == TimeScale.LOCAL_TIME)
		{
			Locale locale = Locale.getDefault();
			// Local time labels come from the system zone's display names.
			shortLabel = ZoneId.systemDefault().getDisplayName(TextStyle.NARROW_STANDALONE, locale);
			label = ZoneId.systemDefault().getDisplayName(TextStyle.SHORT_STANDALONE, locale);
			longLabel = ZoneId.systemDefault().getDisplayName(TextStyle.FULL_STANDALONE, locale).toLowerCase();
			fullLabel = ZoneId.systemDefault().getDisplayName(TextStyle.FULL_STANDALONE, locale).toLowerCase();

			// append winter and summer time names of current time zone, if the latter differs from winter time
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("z", locale);
			// The two fixed instants are formatted only to compare zone names. When the names
			// match, nothing is appended.
			String winter = formatter.format(toZonedDateTime(1.57788E9));
			String summer = formatter.format(toZonedDateTime(1.5936588E9));
			if (!winter.equals(summer)) fullLabel += " (" + winter + "/" + summer + ")";
		}
		else
		{
			shortLabel = LabelResources.getLabelFromBundle("Resources/Bundles/Unit/Unit", symbol+"+5", new Object[0]);
			label = LabelResources.getLabelFromBundle("Resources/Bundles/Unit/Unit", symbol+"+10", new Object[0]);
			longLabel = LabelResources.getLabelFromBundle("Resources/Bundles/Unit/Unit", symbol+"+20", new Object[0]);
			fullLabel = LabelResources.getLabelFromBundle("Resources/Bundles/Unit/Unit", symbol+"+50", new Object[0]);
		}

		Locale locale = Locale.getDefault();
		ZoneId zone;
		// Day-count scales return early and leave formatter and zone unset, so every format and
		// parse path checks isDayCount first.
		if (timeScale == TimeScale.JULIAN_DAY)
		{
			offsetUnit = new ScaledUnit("JulianDay", NamingStyle.ASTRONOMICAL, Dimension2.DATE, 86400.0, -2440587.5);
			return;
		}
		if (timeScale == TimeScale.MODIFIED_JULIAN_DAY)
		{
			offsetUnit = new ScaledUnit("ModifiedJulianDay", NamingStyle.ASTRONOMICAL, Dimension2.DATE, 86400.0, -40587.0);
			return;
		}
		if (timeScale == TimeScale.JULIAN_EPOCH)
		{
			offsetUnit = new ScaledUnit("JulianEpoch", NamingStyle.ASTRONOMICAL, Dimension2.DATE, 365.25*86400.0, -1970.0);
			return;
		}

		else if (timeScale == TimeScale.FRACTIONAL_DAY)
		{
			// date pattern followed by an optional fraction of the day
			DateTimeFormatterBuilder builder = new DateTimeFormatterBuilder();
			builder.parseCaseInsensitive().parseLenient();
			// The date pattern is followed by an optional fraction of the day with its decimal
			// point and 1 to 9 digits. This scale always formats in UTC.
			builder.append(DateTimeFormatter.ofPattern(pattern==null ? Preferences2.getDatePattern() : pattern, locale));
			builder.optionalStart();
			builder.appendFraction(ChronoField.NANO_OF_DAY, 1, 9, true);
			builder.optionalEnd();
			formatter = builder.toFormatter();
			zone = ZoneId.of("Z");
		}
		else
		{
			assert timeScale == TimeScale.BARYCENTRIC_TIME || timeScale == TimeScale.UNIVERSAL_TIME ||
				timeScale == TimeScale.LOCAL_TIME;
			DateTimeFormatterBuilder builder = new DateTimeFormatterBuilder();
			builder.parseCaseInsensitive().parseLenient();
			String datePattern = pattern==null ? Preferences2.getDatePattern() : pattern;
			// The default time part is built from nested optional sections, so seconds, minutes
			// and so on may be left off from the right.
			String timePattern = this.timePattern==null ? "[HH[:mm[:ss[.SSS]]]]" : this.timePattern;
			// The optional ", " separator is added only when both parts are nonempty.
			String separator = datePattern.length() > 0 && timePattern.length() > 0 ? "[, ]" : "";
			builder.append(DateTimeFormatter.ofPattern(datePattern+separator+timePattern, locale));
			formatter = builder.toFormatter();
			// Only local time uses the system zone, and the other scales use UTC.
			zone = timeScale == TimeScale.LOCAL_TIME ? ZoneId.systemDefault() : ZoneId.of("Z");
		}
		formatter = formatter.withZone(zone);
	}

	/** @see syvidor.Unit#format(double) */
	@Override
	public final String format(double value)
	{
		// Day counts are delegated. Otherwise half a millisecond is added so that the millisecond
		// field rounds rather than truncates, e.g. 0.9996 s shows as the next whole second.
		if (isDayCount()) return offsetUnit.format(value);

		// round to closest millisecond
		ZonedDateTime zonedTime = toZonedDateTime(value + 1/2000.0);

		// if time is too big to convert to a Java object, display a fixed string
		if (zonedTime == null) return LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "TooBig", new Object[0]);

		return formatter.format(zonedTime);
	}

	/** @see syvidor.Unit#format(double, int) */
	@Override
	public final String format(double value, int digitCount)
	{
		if (isDayCount()) return offsetUnit.format(value, digitCount);

		String formatted = format(value);
		// A formatted string that fits is returned whole, and a non-positive count gives an empty
		// string.
		if (digitCount >= formatted.length()) return formatted;
			if (digitCount <= 0) return "";
		// The string is cut before the last ',', ':' or '.' inside the allowance, so
		// "12:34:56.789" with 7 gives "12:34". Without such a separator it is cut hard at the
		// allowance.
		int end = digitCount;
		// cut at the last separator before the allowed length
		while (--end >= 0)
			if ((value = formatted.charAt(end)) == ',' || value == ':' || value == '.')
			{
				digitCount = end;
				break;
			}
		return formatted.substring(0, digitCount);
	}

	/** @see syvidor.Unit#formatWithPrecision(double, int) */
	@Override
	public final String formatWithPrecision(double value, int digitCount)
	{
		if (isDayCount()) return offsetUnit.formatWithPrecision(value, digitCount);
		// Outside day counts, precision and width are treated the same.
		return format(value, digitCount);
	}

	// ========================
	// Parse
	// ========================

	/** @see syvidor.Unit#parse(java.lang.String) */
	@Override
	public final double parse(String input) throws ParseException
	{
		// Input is stripped before parsing, including for day counts.
		input = TextUtil2.collapseSpaces(input.strip());

		if (isDayCount()) return offsetUnit.parse(input);
		try
		{
			return scalarOf(ZonedDateTime.parse(input, formatter));
		}
		catch (DateTimeParseException exception)
		{
			// There is one retry with a filling appended: ".0" for fractional days and ", 00"
			// otherwise. If that fails too, the error index comes from the first attempt while the
			// message holds the filled text.
			String filling = timeScale == TimeScale.FRACTIONAL_DAY ? ".0" : ", 00";
			try
			{
				input = input + filling;
				return scalarOf(ZonedDateTime.parse(input, formatter));
			}
			catch (DateTimeParseException temp)
			{
				throw new ParseException(input, exception.getErrorIndex());
			}
		}
	}

	/** @see syvidor.Unit#isOffset()
	 * @return {@code true} if the time scale is a day count. */
	@Override
	public final boolean isOffset()
	{
		if (!isDayCount()) return false;
		return true;
	}

	// ========================
	// Support
	// ========================

	/** Converts a number of seconds since 1 Jan 1970 in the time scale of this unit into a
	 * {@code ZonedDateTime} object, converting to UTC first for the UTC-based scales.
	 * @param value The time value, as a number of seconds measured since 1 Jan 1970.
	 * @return A {@code ZonedDateTime} object in the system default zone. {@code null} if input seconds
	 *   out of range. */
	public final ZonedDateTime toZonedDateTime(double value)
	{
		// UTC-based scales go through LeapSeconds here and back again in scalarOf, while
		// barycentric time is used as is. Both places must stay paired for parse to invert format.
		if (usesUtcScale()) value = LeapSeconds.toUtc(value);
		return instantFromScalar(value);
	}

	/** Converts to seconds, converting from UTC for the UTC-based scales. */
	private double scalarOf(ZonedDateTime zonedTime)
	{
		double value = toScalar(zonedTime);
		if (usesUtcScale()) value = LeapSeconds.toTai(value);
		return value;
	}

	/** Converts from epoch seconds to ZonedDateTime.
	 * @param seconds A double value giving the number of seconds since 1 Jan 1970.
	 * @return A ZonedDateTime object in the system default zone. Returns null instead of throwing an exception
	 *   if the number of seconds does not fit into a long. */
	private static ZonedDateTime instantFromScalar(double seconds)
	{
		// split seconds into integral and fractional part
		double floor = Math.floor(seconds);
		// floor keeps the fraction non-negative, so -1.25 s gives -2 s plus 750000000 ns. NaN
		// fails the range test below and returns null.
		double fraction = 1.0E9*(seconds - floor);

		// if splitted result exceed 64 bit long integer, return null
		if (!(-9.223372036854776E18 <= floor && floor <= 9.223372036854776E18))
			return null;

		// create ZonedDateTime. May throw exceptions if number of seconds out of range that Java can display
		return ZonedDateTime.ofInstant(
			Instant.ofEpochSecond((long)floor, (int)fraction), ZoneId.systemDefault());
	}

	/** Converts a ZonedDateTime to epoch seconds from 1 Jan 1970.
	 * @param zonedTime A ZonedDateTime object representing a date and time and time zone.
	 * @return The time value, as a number of seconds measured since 1 Jan 1970, or NaN if null. */
	private static double toScalar(ZonedDateTime zonedTime) {
		// A null time maps to NaN.
		return zonedTime==null ? Double.NaN : zonedTime.toEpochSecond() + 1.0e-9*zonedTime.getNano(); }

	/** @return {@code true} if the assigned time style is any of UNIVERSAL_TIME, FRACTIONAL_DAY and LOCAL_TIME. */
	private boolean usesUtcScale()
	{
		if (timeScale == TimeScale.UNIVERSAL_TIME || timeScale == TimeScale.LOCAL_TIME ||
			timeScale == TimeScale.FRACTIONAL_DAY) return true;
		return false;
	}
}
