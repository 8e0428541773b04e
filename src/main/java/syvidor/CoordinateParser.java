package syvidor;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * Formats and parses angles given in radians, in the unit of an AngleUnit, with up to three
 * fields: a major field (degrees, hours, grads, radians or revolutions) and, for the units that
 * have them, a middle and a minor field (minutes and seconds, or centigrads and myriograds).
 * <p>
 * The layout comes from a digit pattern such as "1:22:33.333" or "11-22-33": the characters
 * '1', '2' and '3' stand for the digits of the major, middle and minor field, a run of them gives
 * the least number of digits the field is written with, '.' is the decimal separator of the last
 * field and the digits after it give its number of fraction digits; any other character is
 * written as it is. Latitudes end with N or S and longitudes with E or W; every other unit puts a
 * minus sign in front of negative values. Azimuth counts the other way round from a longitude,
 * so -pi/2 reads as 90 degrees.
 * <p>
 * Parsing takes an optional sign, then one to three fields separated by any characters that are
 * neither letters, digits nor the decimal separator (the last field read may have a fraction),
 * and for latitudes and longitudes an optional N, S, E or W. A middle or minor field must be less
 * than 60 (100 for grads).
 */
public final class CoordinateParser extends NumberFormat
{
	/** The unit of the formatted values. */
	public AngleUnit unit;

	/** The digit pattern. */
	public String pattern;

	/** Decimal separator, minus sign, NaN and infinity symbols of the locale. */
	private DecimalFormatSymbols symbols;

	/** Number of fields in the pattern, 1 to 3. */
	private int fields;

	/** Least number of digits of each field. */
	private int[] minDigits = new int[3];

	/** Number of fraction digits of the last field. */
	private int fractionDigits;

	/** Degrees with no fraction digits. */
	public CoordinateParser()
	{
		// The cast is needed: an int literal does not narrow to byte in a constructor call.
		this(AngleUnit.DEGREES, (byte)0);
	}

	/**
	 * Uses every field of the unit.
	 * @param unit The unit.
	 * @param fractionDigits The number of fraction digits of the last field.
	 */
	public CoordinateParser(AngleUnit unit, byte fractionDigits)
	{
		// Asks for three fields; createPattern cuts this down to what the unit allows.
		this(unit, 3, fractionDigits);
	}

	/**
	 * @param unit The unit.
	 * @param fields The number of fields; 0 counts as 1, and units without middle and minor fields
	 * always have 1.
	 * @param fractionDigits The number of fraction digits of the last field.
	 */
	public CoordinateParser(AngleUnit unit, int fields, int fractionDigits)
	{
		this(unit, createPattern(unit, fields, fractionDigits), Locale.getDefault());
	}

	/**
	 * @param unit The unit.
	 * @param pattern The digit pattern.
	 * @param locale The locale whose decimal separator and minus sign are used.
	 */
	public CoordinateParser(AngleUnit unit, String pattern, Locale locale)
	{
		this.unit = unit;
		symbols = new DecimalFormatSymbols(locale);
		// The symbols are set before the pattern is applied, so they are ready before any format
		// or parse.
		applyPattern(pattern);
	}

	@Override
	public final String toString()
	{
		return getClass().getName() + "[" + unit + ", " + pattern + "]";
	}

	public final void setUnit(AngleUnit unit)
	{
		this.unit = unit;
	}

	public final void applyPattern(String pattern)
	{
		this.pattern = pattern;
		// Counts are reset, so applying a new pattern does not add to the old one.
		fields = 1;
		minDigits = new int[3];
		fractionDigits = 0;
		boolean fraction = false;
		for (int i = 0; i < pattern.length(); i++)
		{
			char c = pattern.charAt(i);
			if (c == '.')
				fraction = true;
			else if (c >= '1' && c <= '3')
			{
				// Every digit character after '.' counts as a fraction digit of the last field,
				// whichever digit it is.
				if (fraction)
					fractionDigits++;
				else
				{
					minDigits[c - '1']++;
					// Fields is the highest digit character seen. A pattern with only '3' still
					// has three fields, with no least digit count for the first two.
					fields = Math.max(fields, c - '0');
				}
			}
		}
	}

	/**
	 * Builds a pattern such as "1", "1.11", "1:22" or "1:22:33.333".
	 * @param unit The unit.
	 * @param fields The number of fields; 0 counts as 1, and units without middle and minor fields
	 * always have 1.
	 * @param fractionDigits The number of fraction digits of the last field.
	 * @return The pattern.
	 */
	public static String createPattern(AngleUnit unit, int fields, int fractionDigits)
	{
		// For example, RADIANS with 3 fields gives 1, and 0 fields gives 1.
		fields = Math.max(1, Math.min(fields, maxFields(unit)));
		StringBuilder builder = new StringBuilder("1");
		if (fields >= 2) builder.append(":22");
		if (fields >= 3) builder.append(":33");
		if (fractionDigits > 0)
		{
			builder.append('.');
			// For example, DEGREES with 3 fields and 3 fraction digits gives "1:22:33.333".
			char digit = (char)('0' + fields);
			for (int i = 0; i < fractionDigits; i++) builder.append(digit);
		}
		return builder.toString();
	}

	// ========================
	// Format
	// ========================

	@Override
	public final StringBuffer format(double number, StringBuffer buffer, FieldPosition position)
	{
		if (Double.isNaN(number)) return buffer.append(symbols.getNaN());
		double value = toUnit(number);
		if (Double.isInfinite(value))
		{
			if (value < 0.0) buffer.append(symbols.getMinusSign());
			return buffer.append(symbols.getInfinity());
		}

		// round the whole value in units of the last field, so that 59.99 seconds carry into the minutes
		final int base = base(unit);
		// The value is scaled to units of the last field before rounding, with the sign kept
		// apart. For example, 12.5125 degrees with three fields is 45045 seconds.
		BigDecimal scaled = new BigDecimal(Math.abs(value)).multiply(BigDecimal.valueOf(base).pow(fields - 1))
			.setScale(fractionDigits, RoundingMode.HALF_EVEN);
		String plain = scaled.toPlainString();
		int dot = plain.indexOf('.');
		// Taken from the rounded text, so it always has exactly fractionDigits digits.
		String fraction = dot < 0 ? "" : plain.substring(dot + 1);
		BigInteger whole = scaled.toBigInteger();
		BigInteger[] parts = new BigInteger[3];
		// The value is split from the last field up. For example, 45045 gives 45 seconds and 750
		// minutes; 750 gives 30 minutes and 12 degrees, so the result reads 12:30:45.
		for (int field = fields - 1; field > 0; field--)
		{
			BigInteger[] quotient = whole.divideAndRemainder(BigInteger.valueOf(base));
			parts[field] = quotient[1];
			whole = quotient[0];
		}
		parts[0] = whole;
		// a value that rounds to zero has no sign
		boolean negative = value < 0.0 && scaled.signum() != 0;

		// Latitudes and longitudes show the sign as N/S or E/W at the end instead.
		if (negative && !isGeographic(unit)) buffer.append(symbols.getMinusSign());
		boolean afterDot = false;
		for (int i = 0; i < pattern.length(); )
		{
			char c = pattern.charAt(i);
			// A run of one character is handled at once, so "22" writes the middle field once,
			// padded to two digits.
			int j = i;
			while (j < pattern.length() && pattern.charAt(j) == c) j++;
			if (c == '.')
			{
				afterDot = true;
				// A '.' writes nothing when there are no fraction digits.
				if (fractionDigits > 0) buffer.append(symbols.getDecimalSeparator());
			}
			else if (c >= '1' && c <= '3')
			{
				if (afterDot)
					buffer.append(fraction);
				else
				{
					String digits = parts[c - '1'].toString();
					for (int k = digits.length(); k < minDigits[c - '1']; k++) buffer.append('0');
					buffer.append(digits);
				}
			}
			else buffer.append(pattern, i, j);
			i = j;
		}
		if (unit == AngleUnit.LATITUDE) buffer.append(negative ? 'S' : 'N');
		else if (unit == AngleUnit.LONGITUDE) buffer.append(negative ? 'W' : 'E');
		return buffer;
	}

	@Override
	public final StringBuffer format(long number, StringBuffer buffer, FieldPosition position)
	{
		// The long is formatted as a double, so values beyond 2^53 may lose digits.
		return format((double)number, buffer, position);
	}

	// ========================
	// Parse
	// ========================

	/**
	 * Reads an angle from the parse position on. On success the position is moved past the angle
	 * and the angle in radians is returned; otherwise the error index is set and null is returned.
	 */
	@Override
	public final Number parse(String text, ParsePosition position)
	{
		final int n = text.length();
		final int base = base(unit);
		final char separator = symbols.getDecimalSeparator();
		int i = position.getIndex();
		boolean negative = false;
		// Accepts an ASCII minus, a plus, or the minus sign of the locale.
		if (i < n && (text.charAt(i) == '-' || text.charAt(i) == '+' || text.charAt(i) == symbols.getMinusSign()))
		{
			negative = text.charAt(i) != '+';
			i++;
		}

		double value = 0.0, weight = 1.0;
		for (int field = 0;; field++)
		{
			int start = i;
			while (i < n && isDigit(text.charAt(i))) i++;
			if (i == start)
			{
				position.setErrorIndex(i);
				return null;
			}
			// The text holds only ASCII digits, so parsing cannot fail.
			double part = Double.parseDouble(text.substring(start, i));
			boolean fraction = false;
			if (i < n && text.charAt(i) == separator)
			{
				fraction = true;
				int fractionStart = ++i;
				while (i < n && isDigit(text.charAt(i))) i++;
				// A separator with no digits after it is consumed and still ends the value.
				if (i > fractionStart) part += Double.parseDouble("0." + text.substring(fractionStart, i));
			}
			// Only the middle and minor fields are bounded; the major field may be any size. For
			// example, "10:75" in degrees fails at the 7.
			if (field > 0 && part >= base)
			{
				position.setErrorIndex(start);
				return null;
			}
			value += part*weight;
			// A fraction ends the value, so "10.5:30" reads 10.5 and stops before the ':'.
			if (fraction || field + 1 >= maxFields(unit)) break;

			// another field follows only after a separator and a digit
			int separatorStart = i;
			while (i < n && isSeparator(text.charAt(i), separator)) i++;
			// Without a digit after the separators, the index goes back to before them. For
			// example, in "12 N" the space is left unread and the hemisphere check then finds the
			// N.
			if (i == separatorStart || i >= n || !isDigit(text.charAt(i)))
			{
				i = separatorStart;
				break;
			}
			// The weights run 1, 1/60, 1/3600 (1/100 and 1/10000 for grads).
			weight /= base;
		}

		if (isGeographic(unit))
		{
			int k = i;
			while (k < n && Character.isWhitespace(text.charAt(k))) k++;
			// The letter is optional; any other character is left unread.
			if (k < n)
			{
				char hemisphere = Character.toUpperCase(text.charAt(k));
				if (unit == AngleUnit.LATITUDE ? hemisphere == 'N' || hemisphere == 'S' : hemisphere == 'E' || hemisphere == 'W')
				{
					// S or W negates whatever was read so far, including a leading minus.
					if (hemisphere == 'S' || hemisphere == 'W') negative = !negative;
					i = k + 1;
				}
			}
		}

		position.setIndex(i);
		return Double.valueOf(fromUnit(negative ? -value : value));
	}

	// ========================
	// Support
	// ========================

	/** Converts radians to the major field of the unit. */
	private double toUnit(double radians)
	{
		switch (unit)
		{
			case RADIANS: return radians;
			case REVOLUTIONS: return radians/(2.0*Math.PI);
			case GRADS: return radians*(200.0/Math.PI);
			case HOURS: return radians*(12.0/Math.PI);
			// Azimuth runs the other way round, so -pi/2 gives 90.
			case AZIMUTH: return -Math.toDegrees(radians);
			default: return Math.toDegrees(radians);
		}
	}

	/** Converts the major field of the unit to radians. */
	private double fromUnit(double value)
	{
		switch (unit)
		{
			case RADIANS: return value;
			case REVOLUTIONS: return value*(2.0*Math.PI);
			case GRADS: return value*(Math.PI/200.0);
			case HOURS: return value*(Math.PI/12.0);
			case AZIMUTH: return -Math.toRadians(value);
			default: return Math.toRadians(value);
		}
	}

	/** Returns how many of the next field make one of the field before. */
	private static int base(AngleUnit unit)
	{
		// Radians and revolutions also get 60, but with one field it is never used.
		return unit == AngleUnit.GRADS ? 100 : 60;
	}

	/** Returns the number of fields the unit can have. */
	private static int maxFields(AngleUnit unit)
	{
		return unit == AngleUnit.RADIANS || unit == AngleUnit.REVOLUTIONS ? 1 : 3;
	}

	private static boolean isGeographic(AngleUnit unit)
	{
		return unit == AngleUnit.LATITUDE || unit == AngleUnit.LONGITUDE;
	}

	private static boolean isDigit(char c)
	{
		return c >= '0' && c <= '9';
	}

	private static boolean isSeparator(char c, char decimalSeparator)
	{
		// Spaces and punctuation separate fields; a letter ends the number.
		return !Character.isLetterOrDigit(c) && c != decimalSeparator;
	}
}
