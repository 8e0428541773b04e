package syvidor;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Angle unit whose values are angles in radians. CoordinateParser formats are cached by digit
 * count and built on demand.
 */
public final class AngleUnit2 extends Unit
{
	// ========================
	// Fields
	// ========================

	/** Specifies the angle unit. */
	private AngleKind mode;

	/** User's preference for minor digits. */
	public int minorDigits;

	/** User's preference for maximum number of repeated fraction digits. */
	private int maxDigits;

	/** Cache for formats stored by their digit allowance. */
	private List fractionFormats						= new ArrayList();

	/** Cache for formats stored by their fraction digit count. */
	private List wholeFormats							= new ArrayList();

	// ========================
	// Creation
	// ========================

	/** Constructor that uses the default unit.
	 * @param symbol The symbol for this unit.
	 * @param naming Naming convention.
	 * @param mode The angle unit implementation to use for this unit. */
	public AngleUnit2(String symbol, NamingStyle naming, AngleKind mode) {
		this(symbol, naming, mode, 0); }

	/** Constructor.
	 * @param symbol The symbol for this unit.
	 * @param naming Naming convention.
	 * @param mode The angle unit implementation to use for this unit.
	 * @param minorDigits User's preference of minor digits. */
	public AngleUnit2(String symbol, NamingStyle naming, AngleKind mode, int minorDigits) {
		// Defaults are no minor digits and at most 15 repeated fraction digits.
		this(symbol, naming, mode, minorDigits, 15); }

	/** Constructor.
	 * @param symbol The symbol for this unit.
	 * @param naming Naming convention.
	 * @param mode The angle unit implementation to use for this unit.
	 * @param minorDigits User's preference of minor digits.
	 * @param maxDigits User's preference for maximum number of repeated fraction digits. */
	public AngleUnit2(String symbol, NamingStyle naming, AngleKind mode, int minorDigits, int maxDigits)
	{
		super(symbol, naming, Dimension2.ANGLE);
		this.mode = mode;
		this.minorDigits = minorDigits;
		this.maxDigits = maxDigits;
		// reload runs only after mode and the digit settings are stored, since building formats
		// reads them.
		reload();
	}

	// ========================
	// Type
	// ========================

	@Override
	public final void reload()
	{
		super.reload();
		// Afterwards both caches hold at least entry 0. parse depends on this through the last
		// entry of wholeFormats.
		fractionFormats.clear();
		fractionFormat(0);
		wholeFormats.clear();
		wholeFormat(0);
	}

	// ========================
	// Format
	// ========================

	@Override
	public final String format(double value) {
		// Uses the full double precision of 16 digits.
		return formatWithPrecision(value, precisionLimit); }

	@Override
	public final String format(double value, int digits)
	{
		if (Double.isNaN(value)) return fractionFormat(0).format(value);

		// calculate minor digits as digits remaining after accounting for whole units
		int wholeDigits = Math.max(leadingDigits(value), 0);
		// One more slot is kept for a sign, and latitude and longitude always get it.
		if (value < 0.0 || mode == AngleKind.LATITUDE || mode == AngleKind.LONGITUDE) wholeDigits++;
		// For example, 8 digits for -123 degrees leaves 8 - 3 = 5 as the allowance.
		int fractionDigits = Math.max(digits - wholeDigits, 0);
		CoordinateParser format = fractionFormat(fractionDigits);

		// repeated fraction digits should not exceed maximum digit setting
		int repeat;
		// This is checked only when the allowance exceeds maxDigits, and the excess repeated
		// digits are taken off the allowance. With maxDigits 15, an allowance of 20 and 18
		// repeated digits, allowance 17 is used. The smaller format is not checked again.
		if (maxDigits < fractionDigits)
			if ((repeat = repeatingDigits(format)) > maxDigits) format = fractionFormat(fractionDigits - (repeat - maxDigits));

		return format.format(value);
	}

	@Override
	public final String formatWithPrecision(double value, int digits)
	{
		if (Double.isNaN(value)) return wholeFormat(0).format(value);

		// calculate minor digits as digits remaining after accounting for whole units
		int wholeDigits;
		// Small values with a negative exponent get extra fraction digits, e.g. 16 digits with
		// exponent -3 gives 19. minorDigits > 1 keeps the count at 16 instead.
		if ((wholeDigits = leadingDigits(value)) < 0 && minorDigits > 1) wholeDigits = 0;
		int fractionDigits = Math.max(digits - wholeDigits, 0);

		CoordinateParser format = wholeFormat(fractionDigits);

		// repeated fraction digits should not exceed maximum digit setting
		int repeat;
		if (maxDigits < fractionDigits)
			if ((repeat = repeatingDigits(format)) > maxDigits) format = wholeFormat(fractionDigits - (repeat - maxDigits));

		return format.format(value);
	}

	// ========================
	// Parse
	// ========================

	/** Parses a string, also trying it with zero minutes and seconds appended.
	 * @param input The string to parse.
	 * @return The parsed value. */
	@Override
	public final double parse(String input) throws ParseException
	{
		Number value;
		// The input is tried as is, then with zero minutes, then with zero minutes and seconds. A
		// partial match counts as a failure.
		if ((value = tryParse(input)) == null)
			if ((value = tryParse(input + ":00")) == null)
				if ((value = tryParse(input + ":00:00")) == null)
				{
					// if no attempt matched entire string, report on the last format
					ParsePosition position = new ParsePosition(0);
					((CoordinateParser)wholeFormats.get(wholeFormats.size() - 1)).parseObject(input, position);
					throw new ParseException(input, position.getErrorIndex());
				}

		return value.doubleValue();
	}

	/** @see syvidor.Unit#isOffset()
	 * @return No this is not an offset unit. */
	@Override
	public final boolean isOffset() {
		return false; }

	// ========================
	// Support
	// ========================

	/** Returns the cached format for a given digit allowance, building more formats if needed.
	 * @return The format for the given allowance. */
	private CoordinateParser fractionFormat(int fractionDigits)
	{
		// build more formats if not yet in cache
		while (fractionDigits >= fractionFormats.size())
			fractionFormats.add(pickFormat(fractionFormats.size()));

		// Entries fill every index from 0 up, so the index equals the allowance.
		return (CoordinateParser)fractionFormats.get(fractionDigits);
	}

	/** Retrieves the cached format for a given number of fraction digits, building more formats if needed.
	 * @return The format for the given number of fraction digits.
	 * @param fractionDigits The number of fraction digits. */
	private CoordinateParser wholeFormat(int fractionDigits)
	{
		// build more whole-unit formats if not yet in cache
		while (fractionDigits >= wholeFormats.size())
			wholeFormats.add(createFormat(wholeFormats.size()));

		// Entries are built in index order, so the last one has the most fraction digits built so
		// far. parse and tryParse use that entry.
		return (CoordinateParser)wholeFormats.get(fractionDigits);
	}

	/** Picks the largest whole-unit format whose pattern is not longer than the allowance.
	 * @return The largest format that fits into the allowance.
	 * @param allowance The maximum allowed number of digits for the displayed value. */
	private CoordinateParser pickFormat(int allowance)
	{
		// Candidates are scanned by growing fraction digit count, stopping at the first pattern
		// longer than the allowance. An allowance of 0 always gives wholeFormat(0).
		CoordinateParser largest = wholeFormat(0);
		for (int i = 1;;)
		{
			if (i > allowance) break;
			CoordinateParser candidate = wholeFormat(i);
			if (candidate.pattern.length() > allowance) break;
			largest = candidate;
			++i;
		}
		return largest;
	}

	/** Builds a new format for a given number of fraction digits, splitting them into minor
	 * and middle digits according to the minor digit setting. */
	private CoordinateParser createFormat(int fractionDigits)
	{
		// get the digit counts to assign to the elements
		int minors = Math.min((fractionDigits + 2)/2, minorDigits);
		// The minor count is capped at minorDigits and at (fractionDigits+2)/2. With 6 fraction
		// digits and minorDigits 2 this gives 2 minor and 6+1-4 = 3 middle digits. With
		// minorDigits 0 it gives 0 minor and 6+1-2 = 5 middle digits.
		fractionDigits += 1 - 2*minorDigits;
		if (minorDigits == 0) fractionDigits -= 2;
		int middles = Math.max(fractionDigits, 0);
		AngleUnit style = toStyle(mode);
		Locale locale = Locale.getDefault();
		return new CoordinateParser(style, minors, middles);
	}

	/** Converts the mode attribute to an AngleUnit style. */
	private static AngleUnit toStyle(AngleKind mode)
	{
		// Every AngleKind needs a case here and in scaledMagnitude. A null mode throws
		// NullPointerException from the switch.
		switch (mode)
		{
			case RADIANS: return AngleUnit.RADIANS;
			case REVOLUTIONS: return AngleUnit.REVOLUTIONS;
			case DEGREES: return AngleUnit.DEGREES;
			case GRADS: return AngleUnit.GRADS;
			case HOURS: return AngleUnit.HOURS;
			case LATITUDE: return AngleUnit.LATITUDE;
			case LONGITUDE: return AngleUnit.LONGITUDE;
			default: throw new IllegalArgumentException(String.valueOf(mode));
		}
	}

	/** Returns the decimal exponent of the magnitude of a value, measured in the unit given by the mode. */
	private int leadingDigits(double value)
	{
		// Zero has no logarithm, so it is treated as exponent 0.
		if (value == 0.0) return 0;
		double angle;

		// Below 1 the exponent is negative, e.g. 0.05 gives -2. From 1 to 1000 explicit
		// comparisons decide it, and above that log10 is truncated, so 4500 gives 3.
		if ((angle = scaledMagnitude(value)) < 1.0) return (int)Math.floor(MathUtil.log10(angle));
		if (angle < 10.0) return 0;
		if (angle < 100.0) return 1;
		if (angle < 1000.0) return 2;
		return (int)MathUtil.log10(angle);
	}

	/** Calculates the absolute value of an angle in radians converted to the unit represented by
	 * the mode attribute. */
	private double scaledMagnitude(double value)
	{
		// The sign is dropped here and callers add a slot for it. Latitude and longitude scale the
		// same way as degrees.
		value = Math.abs(value);
		switch (mode)
		{
			case RADIANS: return value;
			case REVOLUTIONS: return value*0.15915494309189535;
			case DEGREES: return value*57.29577951308232;
			case GRADS: return value*63.66197723675814;
			case HOURS: return value*3.819718634205488;
			case LATITUDE:
			case LONGITUDE: return value*57.29577951308232;
		}
		throw new AssertionError(String.valueOf(mode));

	}

	/** Measures the size of the repeating digit sequence at the start of the fractional part of the pattern.
	 * @param format The CoordinateParser to analyze.
	 * @return The number of leading fraction characters that are all the same.
	 * Zero if the pattern has no fraction part. */
	private static int repeatingDigits(CoordinateParser format)
	{
		final String pattern = format.pattern;
		int dot;
		// The last '.' is used, so "0.0005" gives 3. A pattern with no '.' or nothing after it
		// gives 0.
		if ((dot = pattern.lastIndexOf('.')) < 0) return 0;
		int start;
		if ((start = dot + 1) >= pattern.length()) return 0;
		final char digit = pattern.charAt(start);
		for (int k = start;; ++k)
			if (k >= pattern.length()) return pattern.length() - start;
			else if (pattern.charAt(k) != digit) return k - start;
	}

	/** Attempts to parse a string using the last whole-unit format.
	 * @param source The complete string to parse.
	 * @return The number represented by the string. null if the string could not be completely
	 * parsed by the format. */
	private Number tryParse(String source)
	{
		final ParsePosition position = new ParsePosition(0);

		final Number number = (Number)((CoordinateParser)wholeFormats.get(wholeFormats.size() - 1)).parseObject(source, position);

		// if format read entire string, return result, else return null
		if (position.getIndex() != source.length()) return null;
		return number;
	}
}
