/*
 * Formats and parses a triple of ints as three integers joined by a separator ("/" from the public
 * constructor), so {12, 30, 45} becomes "12/30/45" and parsing that text gives back {12, 30, 45}.
 * Both directions go through one integer NumberFormat, and formatting reuses the scratchPosition
 * and defaultPosition fields from call to call instead of allocating new ones.
 */
package syvidor;

import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParsePosition;

public final strictfp class SexagesimalFormat extends Format
{
	private String separator;

	/**
	 * Integer-only format for the default locale, used for all three fields when formatting and
	 * when parsing.
	 */
	private NumberFormat numberFormat = NumberFormat.getIntegerInstance();
	/** When formatting, used to hold intermediate results. */
	private FieldPosition scratchPosition = new FieldPosition(0);
	/** When formatting, used if we don't care about fields. */
	private FieldPosition defaultPosition = new FieldPosition(0);

	public SexagesimalFormat()
	{
		this("/");
	}

	private SexagesimalFormat(final String separator)
	{
		this.separator = separator;
	}

	@Override
	protected final void finalize() throws Throwable
	{
		super.finalize();
	}

	@Override
	public final boolean equals(Object object)
	{
		if (object == this)
        {
            return true;
        }
		if (!(object instanceof SexagesimalFormat))
		{
			return false;
		}
		SexagesimalFormat o = (SexagesimalFormat) object;

		// Equality, like hashCode, depends only on the separator; the number format is not
		// compared.
		return separator.equals(o.separator);
	}

	@Override
	public final int hashCode()
	{
		return 17 * 31 + separator.hashCode();
	}

	@Override
	public final String toString()
	{
		return getClass().getName();
	}

	public final String format(final int[] moment)
	{
		return appendTriple(moment, new StringBuffer(), null).toString();
	}

	/**
	 * Writes moment[0], separator, moment[1], separator, moment[2], so moment needs at least three
	 * elements. The field id of pos (0, 1 or 2) picks which number's begin and end index are
	 * copied into it from scratchPosition; with a null pos, the field-0 defaultPosition takes the
	 * first number's span and nothing reads it back.
	 */
	private StringBuffer appendTriple(final int[] moment, final StringBuffer result, FieldPosition pos)
	{
		if (pos == null)
		{
			pos = defaultPosition;
		}

		numberFormat.format(moment[0], result, scratchPosition);

		if (pos.getField() == 0)
		{
			pos.setBeginIndex(scratchPosition.getBeginIndex());
			pos.setEndIndex(scratchPosition.getEndIndex());
		}

		result.append(separator);

		numberFormat.format(moment[1], result, scratchPosition);

		if (pos.getField() == 1)
		{
			pos.setBeginIndex(scratchPosition.getBeginIndex());
			pos.setEndIndex(scratchPosition.getEndIndex());
		}

		result.append(separator);

		numberFormat.format(moment[2], result, scratchPosition);

		if (pos.getField() == 2)
		{
			pos.setBeginIndex(scratchPosition.getBeginIndex());
			pos.setEndIndex(scratchPosition.getEndIndex());
		}
		return result;
	}

	@Override
	public final StringBuffer format(final Object object, final StringBuffer buffer, final FieldPosition field)
	{
		// Only int arrays of exactly three elements are accepted; any other object or length
		// throws IllegalArgumentException.
		if (!(object instanceof int[]))
        {
            throw new IllegalArgumentException();
        }
		final int[] moment = (int[]) object;

		if (moment.length != 3)
        {
            throw new IllegalArgumentException();
        }
		return appendTriple(moment, buffer, field);
	}

	@Override
	public final Object parseObject(final String text, final ParsePosition pos)
	{
		final int[] moment = new int[3];
		// NumberFormat.parse moves pos past the digits or, on failure, sets its error index, which
		// is checked before num is used.
		final Number num = numberFormat.parse(text, pos);

		if (pos.getErrorIndex() >= 0)
        {
            return null;
        }
		moment[0] = num.intValue();

		// Each of the first two numbers must be followed directly by the separator; otherwise the
		// error index marks where it was expected, e.g. index 2 for "12-30-45", and null is
		// returned.
		if (!text.substring(pos.getIndex()).startsWith(separator))
		{
			pos.setErrorIndex(pos.getIndex());
			return null;
		}
		pos.setIndex(pos.getIndex() + separator.length());

		Number num1 = numberFormat.parse(text, pos);

		if (pos.getErrorIndex() >= 0)
        {
            return null;
        }
		moment[1] = num1.intValue();

		if (!text.substring(pos.getIndex()).startsWith(separator))
		{
			pos.setErrorIndex(pos.getIndex());
			return null;
		}
		pos.setIndex(pos.getIndex() + separator.length());

		Number num2 = numberFormat.parse(text, pos);

		if (pos.getErrorIndex() >= 0)
        {
            return null;
        }
		moment[2] = num2.intValue();

		return moment;
	}
}
