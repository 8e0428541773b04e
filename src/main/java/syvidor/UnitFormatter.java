package syvidor;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

// Formats numbers with a specific number format, which consists of two different sub-formats,
// a decimal one (either with a fixed number of digits after, or before, the decimal part)
// which is applied within some range, and outside that range an exponential one.
public final class UnitFormatter extends NumberFormat
{
	// ========================
	// Fields
	// ========================

	/** The number of significant digits used to round values before formatting them, or 0 to use the patterns as they are. */
	public int			significantDigits;

	/** Lower bound for using non-exponential format. */
	public double		lowerBound;

	/** Upper bound for using non-exponential format. */
	public double		upperBound;

	/** The locale-specific symbol table. */
	public DecimalFormatSymbols symbols;

	/** The non-exponential sub-format. */
	public DecimalFormat plainFormat;

	/** The exponential sub-format. */
	private DecimalFormat scientificFormat;

	/** Scratch objects. */
	private StringBuffer formatBuffer						= new StringBuffer(32);
	private FieldPosition fieldPosition						= new FieldPosition(-1);

	/** Exponent flag; cleared on construction and not changed afterwards. */
	private boolean exponentFlag;

	// ========================
	// Creation
	// ========================

	/** Default constructor. */
	public UnitFormatter() {
		// Formats with one fraction digit in plain form and one digit after the separator in
		// exponential form, using the default locale's symbols.
		this("0.0", "0.0E0", Locale.getDefault()); }

	/** Default constructor for the given locale.
	 * @param locale The locale to use to extract decimal format symbols. */
	public UnitFormatter(Locale locale) {
		this("0.0", "0.0E0", locale); }

	/** Constructor for two given formatting patterns.
	 * @param plainPattern The decimal format pattern, with fixed precision.
	 * @param scientificPattern The decimal format pattern, with floating point. */
	private UnitFormatter(String plainPattern, String scientificPattern, Locale locale)
	{
		// create symbols for given locale and configure it
		symbols = new DecimalFormatSymbols(locale);
		// NaN is printed as "_" and exponents use a lowercase "e", so 1500 in exponential form
		// reads "1.5e3". parse relies on this separator when it rewrites "E" and "e+".
		symbols.setNaN				("_");
		symbols.setExponentSeparator("e");
		exponentFlag = false;

		// create format objects using given patterns
		plainFormat = new DecimalFormat(plainPattern, symbols);
		scientificFormat = new DecimalFormat(scientificPattern, symbols);

		// These settings are read once here, so later changes to UserSettings do not affect an
		// existing formatter.
		significantDigits = Preferences2.getSignificantDigits();
		lowerBound = Preferences2.getSmallestNormal();
		upperBound = Preferences2.getLargestNormal();
	}

	// ========================
	// Basic object methods
	// ========================

	@Override
	protected final void finalize() throws Throwable {
		super.finalize(); }

	@Override
	public final boolean equals(Object obj)
	{
		if (obj == this) return true;
		if (!(obj instanceof UnitFormatter)) return false;
		final UnitFormatter unitFormatter = (UnitFormatter)obj;
		// Every field that can change the output takes part, matching hashCode.
		return plainFormat.equals(unitFormatter.plainFormat)
			&& scientificFormat.equals(unitFormatter.scientificFormat) &&
				symbols.equals(unitFormatter.symbols) &&
				exponentFlag == unitFormatter.exponentFlag &&
				significantDigits == unitFormatter.significantDigits &&
				lowerBound == unitFormatter.lowerBound &&
				upperBound == unitFormatter.upperBound;
	}

	@Override
	public final int hashCode() {
		int hash = 17;
		hash = 31 * hash + plainFormat.hashCode();
		hash = 31 * hash + scientificFormat.hashCode();
		hash = 31 * hash + symbols.hashCode();
		hash = 31 * hash + (exponentFlag ? 1 : 0);
		hash = 31 * hash + significantDigits;
		long temp = Double.doubleToLongBits(lowerBound);
		hash = 31 * hash + (int)(temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(upperBound);
		hash = 31 * hash + (int)(temp ^ (temp >>> 32));
		return hash; }

	@Override
	public final String toString() {
		return getClass().getName(); }

	// ========================
	// Type
	// ========================

	/** @see java.text.DecimalFormat#getMinimumIntegerDigits() */
	@Override
	public final int getMinimumIntegerDigits() {
		// Getters report the plain sub-format only, while the setters keep both sub-formats in
		// step.
		return plainFormat.getMinimumIntegerDigits(); }

	/** @see java.text.DecimalFormat#getMaximumIntegerDigits() */
	@Override
	public final int getMaximumIntegerDigits() {
		return plainFormat.getMaximumIntegerDigits(); }

	/** @see java.text.DecimalFormat#getMinimumFractionDigits() */
	@Override
	public final int getMinimumFractionDigits() {
		return plainFormat.getMinimumFractionDigits(); }

	/** @see java.text.DecimalFormat#getMaximumFractionDigits() */
	@Override
	public final int getMaximumFractionDigits() {
		return plainFormat.getMaximumFractionDigits(); }

	/** @see java.text.NumberFormat#isGroupingUsed() */
	@Override
	public final boolean isGroupingUsed() {
		return plainFormat.isGroupingUsed(); }

	/** @see java.text.NumberFormat#isParseIntegerOnly() */
	@Override
	public final boolean isParseIntegerOnly() {
		return plainFormat.isParseIntegerOnly(); }

	/** @see java.text.DecimalFormat#setMinimumIntegerDigits(int) */
	@Override
	public final void setMinimumIntegerDigits(int newValue) {
		// Explicit digit settings switch off significant-digit rounding, because format only
		// honours the patterns' own digit counts when significantDigits is 0.
		significantDigits = 0;
		plainFormat.setMinimumIntegerDigits(newValue);
		scientificFormat.setMinimumIntegerDigits(newValue);
	}

	/** @see java.text.DecimalFormat#setMaximumIntegerDigits(int) */
	@Override
	public final void setMaximumIntegerDigits(int newValue) {
		significantDigits = 0;
		plainFormat.setMaximumIntegerDigits(newValue);
		scientificFormat.setMaximumIntegerDigits(newValue);
	}

	/** @see java.text.DecimalFormat#setMinimumFractionDigits(int) */
	@Override
	public final void setMinimumFractionDigits(int newValue) {
		significantDigits = 0;
		plainFormat.setMinimumFractionDigits(newValue);
		scientificFormat.setMinimumFractionDigits(newValue);
	}

	/** @see java.text.DecimalFormat#setMaximumFractionDigits(int) */
	@Override
	public final void setMaximumFractionDigits(int newValue) {
		significantDigits = 0;
		plainFormat.setMaximumFractionDigits(newValue);
		scientificFormat.setMaximumFractionDigits(newValue);
	}

	/** @see java.text.DecimalFormat#setGroupingUsed(boolean) */
	@Override
	public final void setGroupingUsed(boolean newValue) {
		plainFormat.setGroupingUsed(newValue);
		scientificFormat.setGroupingUsed(newValue);
	}

	/** @see java.text.NumberFormat#setParseIntegerOnly(boolean) */
	@Override
	public final void setParseIntegerOnly(boolean value) {
		plainFormat.setParseIntegerOnly(value);
		scientificFormat.setParseIntegerOnly(value);
	}

	// ========================
	// Format
	// ========================

	/** @see java.text.NumberFormat#format(long, java.lang.StringBuffer, java.text.FieldPosition) */
	@Override
	public final StringBuffer format(long number, StringBuffer buffer, FieldPosition position) {
		// Longs above 2^53 in magnitude lose precision in this conversion.
		return format((double)number, buffer, position); }

	/** @see java.text.NumberFormat#format(double, java.lang.StringBuffer, java.text.FieldPosition) */
	@Override
	public final StringBuffer format(double number, StringBuffer buffer, FieldPosition position)
	{
		// use decimal format if number is within [tiny, huge] range or exactly 0, or else use exponential format
		double magnitude = Math.abs(number);
		// Zero always uses the plain format, whatever lowerBound is. NaN and infinities fail the
		// range test and always use the exponential format, so the scaling loop below only ever
		// sees finite values.
		DecimalFormat theFormat = (magnitude == 0.0 || lowerBound <= magnitude && magnitude < upperBound)
				? plainFormat : scientificFormat;

		// decimal format : use normal method after rounding
		if (significantDigits == 0)
			theFormat.format(number, buffer, position);
		// floating format
		else
		{
			// A negative significantDigits uses its magnitude but only caps the fraction digits
			// (see below), so trailing zeros are dropped.
			int exponent, fractionDigits = Math.abs(significantDigits);
			if (theFormat == plainFormat)
			{
				// compute base-10 scale, and round to that
				exponent = 0;
				// Finds the exponent with 1 <= |number|/10^exponent < 10: 1234.5 gives 3, 0.05
				// gives -2 and zero leaves 0.
				for (double x = Math.abs(number);;)
				{
					if (x >= 1.0)
					{
						if (x < 10.0) break;
						x *= 0.1;
						exponent++;
					}
					else if (x > 0.0)
					{
						if (x >= 1.0) break;
						x *= 10.0;
						exponent--;
					}
					else break;
				}
				// These are the fraction digits left after the integer part. With 3 significant
				// digits, 1234.5 gives 3-4 = -1 and 0.05 gives 3-(-1) = 4.
				fractionDigits -= (exponent + 1);
				if (fractionDigits < 0)
				{
					// When the integer part alone has too many digits, the value is rounded to a
					// power of ten instead: 1234.5 with -1 rounds to the nearest 10, giving 1230.
					double round = MathUtil2.pow10(-fractionDigits);
					number = Math.round(number / round) * round;
				}
			}
			else
			{
				// exponential format displays 1 digit in front of decimal separator
				--fractionDigits;
			}

			// force format to display fractionDigits digits after decimal separator,
			// format number, then reinitialize minimum/maximum digits to their previous values
			final int minimumFractionDigits = theFormat.getMinimumFractionDigits();
			// The shared sub-format is changed only for this call, and its previous limits are
			// restored right after formatting.
			final int maximumFractionDigits = theFormat.getMaximumFractionDigits();
			// Only a positive significantDigits pads with trailing zeros, so 0.05 prints as
			// 0.0500.
			if (significantDigits > 0) theFormat.setMinimumFractionDigits(fractionDigits);
			// A negative count from the plain branch is treated as 0 by DecimalFormat.
			theFormat.setMaximumFractionDigits(fractionDigits);
			theFormat.format(number, buffer, position);
			theFormat.setMinimumFractionDigits(minimumFractionDigits);
			theFormat.setMaximumFractionDigits(maximumFractionDigits);
		}
		return buffer;
	}

	// ========================
	// Parse
	// ========================

	/** @see java.text.NumberFormat#parse(java.lang.String, java.text.ParsePosition)
	 * Notes:
	 * - plus signs are allowed at the start of a number and in front of the exponent.
	 * - the exponent separator is not case sensitive, so 'e', 'E' are interchangeable */
	@Override
	public final Number parse(String text, ParsePosition position)
	{
		// Empty text skips all rewriting. A leading '+' becomes '0', so "+5" parses as "05".
		if (text.length() > 0)
		{
			// allow numbers to be preceded by a plus sign by replacing with a zero

			// +XXX.XXX
			if (text.charAt(0) == '+')
				text = "0" + text.substring(1);

			// XXX.XXXe-XXX or XXX.XXXE-XXX
			// exponent separator must be case insensitive to allow e as well as E
			if (symbols.getExponentSeparator().equals("e"))
			{
				// Only the last 'E' is lowered, and never one at index 0.
				final int index = text.lastIndexOf('E');
				if (index > 0)
					text = text.substring(0, index) + "e" + text.substring(index + 1);
			}

			// XXX.XXXe+XXX or XXX.XXXE+XXX
			// replace plus sign after exponent separator with a zero
			final int index = text.lastIndexOf(symbols.getExponentSeparator() + "+");
			// For example, "1.5e+3" becomes "1.5e03". A match at index 0 is left alone.
			if (index > 0)
			{
				// offset points at the '+' that gets replaced.
				final int offset = index + symbols.getExponentSeparator().length();
				text = text.substring(0, offset) + "0" + text.substring(offset + 1);
			}
		}

		// parse with the plain format
		return plainFormat.parse(text, position);
	}

	// ========================
	// Commands
	// ========================

	/** @see java.lang.Object#clone() */
	@Override
	public final Object clone()
	{
		// The sub-formats are cloned because format changes their digit limits. The symbols
		// reference stays shared with the original.
		UnitFormatter result = (UnitFormatter)super.clone();
		result.plainFormat = (DecimalFormat)result.plainFormat.clone();
		result.scientificFormat = (DecimalFormat)result.scientificFormat.clone();
		return result;
	}
}
