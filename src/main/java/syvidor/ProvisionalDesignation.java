/*
 * Parses and holds the provisional part of a designation: a year, a half-month letter, an optional
 * second letter and an order number. Parsing reads from a ParsePosition, so a caller can continue
 * after it. The constructor advances the position past what it consumed and sets an error index on
 * failure, and toString writes the fields back in the same shape. equals and hashCode use all four
 * fields; compareWith orders by year, then letter, then a preference-dependent tie-break. readFrom
 * and writeTo share a version 1 binary layout.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;



public final class ProvisionalDesignation
   implements Persistable, Comparable
{
  public int             year;
  /**
   * Stored upper case; it is 'A' when the text ends right after the year and its spaces.
   */
  private char           halfMonthLetter;
  /**
   * 0 when absent, and toString then omits it.
   */
  private int            orderNumber;
  /**
   * '\0' when absent, and toString then skips it.
   */
  private char           secondLetter;

  public           ProvisionalDesignation(final String designationString,
      final ParsePosition pp)
                      throws ParseException
  {
    int beginIndex = pp.getIndex();
    // Fails at once on a start index outside the string, recording that index as the error index.
    if (0 > beginIndex || beginIndex >= designationString.length())
    {
      pp.setErrorIndex(beginIndex);
      throw new ParseException(designationString, beginIndex);
    }
    try
    {
      // With no digits the substring is empty, parseInt rejects it, and the failure becomes a
      // ParseException at the start index.
      final int length = JulianDateUtil.countDigitsFrom(designationString, beginIndex);
      final int yearStart = beginIndex;
      beginIndex += length;
      year = Integer.parseInt(designationString.substring(
          yearStart, beginIndex));
    }
    catch (final NumberFormatException nfe)
    {
      pp.setErrorIndex(beginIndex);
      throw new ParseException(designationString, beginIndex);
    }
    // Exactly one space is required after the year; any further spaces are skipped below.
    if (beginIndex >= designationString.length() ||
        designationString.charAt(beginIndex) != ' ')
    {
      pp.setErrorIndex(beginIndex);
      throw new ParseException(designationString, beginIndex);
    }
    ++beginIndex;
    while (beginIndex < designationString.length() &&
        designationString.charAt(beginIndex) == ' ')
    {
      ++beginIndex;
    }
    if (beginIndex >= designationString.length() ||
        !isHalfMonthLetter(designationString.charAt(beginIndex)))
    {
      // Text that ends right after the spaces is accepted with the default letter, but any other
      // character that is not a valid letter is an error.
      if (beginIndex != designationString.length())
      {
        pp.setErrorIndex(beginIndex);
        throw new ParseException(designationString, beginIndex);
      }
      halfMonthLetter = 'A';
    }
    else{ halfMonthLetter = Character.toUpperCase(designationString.charAt(beginIndex++));
    }
    if (beginIndex < designationString.length() &&
        isSecondLetter(designationString.charAt(beginIndex)))
    {
      secondLetter = Character.toUpperCase(designationString.charAt(beginIndex++));
    }
    else
      secondLetter = '\0';
    // Digits are read unless the text ends or a '-' follows; any other non-digit leaves an empty
    // substring and fails. Tracing "2 b12-x" from index 0 gives year 2 and letter 'B'. There is no
    // second letter, since '1' is not a letter; the order number is 12, and the position stops at
    // the '-' (index 5).
    if (beginIndex < designationString.length() &&
        designationString.charAt(beginIndex) != '-')
    {
      try
      {
        final int length = JulianDateUtil.countDigitsFrom(designationString, beginIndex);
        final int orderStart = beginIndex;
        beginIndex += length;
        orderNumber = Integer.parseInt(designationString.substring(
            orderStart, beginIndex));
      }
      catch (final NumberFormatException nfe)
      {
        pp.setErrorIndex(beginIndex);
        throw new ParseException(designationString, beginIndex);
      }
    }
    else
      orderNumber = 0;
    // On success the index sits just after the consumed text and the error index is cleared.
    pp.setIndex(beginIndex);
    pp.setErrorIndex(-1);
  }

  public ProvisionalDesignation(final DataInput in)
     throws IOException
  {
    readFrom(in);
  }

  // A to Y without I
  private static boolean isHalfMonthLetter(final char c)
  {
    // Lowercase input is accepted because the test works on the upper-case form.
    final char upper = Character.toUpperCase(c);
    return 'A' <= upper && upper != 'I' && upper <= 'Y';
  }

  // A to Z without I
  private static boolean isSecondLetter(final char c)
  {
    final char upper = Character.toUpperCase(c);
    return 'A' <= upper && upper != 'I' && upper <= 'Z';
  }

  @Override
  protected final void finalize()
    throws Throwable
  {
    super.finalize();
  }

  @Override
  public final boolean equals(final Object obj)
  {
    if (obj == this)
      return true;
    if (!(obj instanceof ProvisionalDesignation))
      return false;
    final ProvisionalDesignation pD =
      (ProvisionalDesignation) obj;
    if (year != pD.year ||
        halfMonthLetter != pD.halfMonthLetter ||
        orderNumber != pD.orderNumber ||
        secondLetter != pD.secondLetter)
      return false;
    return true;
  }

  @Override
  public final int hashCode()
  {
    // Mixes the same four fields that equals compares, so equal designations hash alike.
    int hc = 0x11;
    hc = 0x1F*hc+year;
    hc = 0x1F*hc+halfMonthLetter;
    hc = 0x1F*hc+orderNumber;
    hc = 0x1F*hc+secondLetter;
    return hc;
  }

  @Override
  public final String toString()
  {
    final StringBuilder sb = new StringBuilder(16);
    sb.append(year);
    sb.append(' ');
    sb.append(halfMonthLetter);
    if (secondLetter != '\0')
    {
      sb.append(secondLetter);
    }
    // For year 2, letter 'B', no second letter and order 12 this yields "2 B12".
    if (orderNumber > 0)
      sb.append(orderNumber);
    return sb.toString();
  }

  public final int compareWith(final ProvisionalDesignation obj)
  {
    if (year < obj.year)
      return -1;
    else if (year > obj.year)
      return 1;
    if (halfMonthLetter < obj.halfMonthLetter)
      return -1;
    else if (halfMonthLetter > obj.halfMonthLetter)
      return 1;
    // With the preference set, the order number decides before the second letter; otherwise the
    // second letter decides first. The setting is read on every call, so a collection sorted under
    // one setting is not in order under the other.
    if (Preferences2.isSortDesignationsByTime())
    {
      if (orderNumber < obj.orderNumber)
        return -1;
      else if (orderNumber > obj.orderNumber)
      {return 1;}
      else
      {
        if (secondLetter < obj.secondLetter)
          return -1;
        else if (secondLetter > obj.secondLetter)
          return 1;
      }
    }
    else
    {
      if (secondLetter < obj.secondLetter)
        return -1;
      else if (secondLetter > obj.secondLetter)
        return 1;
      else
      {
        if (orderNumber < obj.orderNumber)
          return -1;
        else if (orderNumber > obj.orderNumber)
          return 1;
      }
    }
    // Zero only when all four fields match, agreeing with equals.
    return 0;
  }

  @Override
  public final void readFrom(final DataInput in)
     throws IOException
  {
    final byte version = in.readByte();
    // Only version 1 exists; any other byte throws ByteIOException.
    if (version == 1)
    {
      year = in.readInt();
      halfMonthLetter = in.readChar();
      orderNumber =
        in.readInt();
      secondLetter =
        in.readChar();
    }
    else
      throw new ByteIOException(version);
  }

  @Override
  public final void writeTo(final DataOutput out)
     throws IOException
  {
    // The field order must match the version 1 branch of readFrom.
    out.writeByte(1);
    out.writeInt(year);
    out.writeChar(halfMonthLetter);
    out.writeInt(orderNumber);
    out.writeChar(secondLetter);
  }

  public static boolean isValid(final String provisionalDesignation)
  {
    try
    {
      final ParsePosition pp =
        new ParsePosition(0);
      new ProvisionalDesignation(provisionalDesignation, pp);
      // The whole string must also be consumed: "2 B1-x" parses but stops at the '-', so it is
      // invalid. An empty string fails at the range check.
      if (pp.getIndex() != provisionalDesignation.length())
      {
        return false;
      }
      return true;
    }
    catch(final ParseException pe)
    {
      return false;
    }
  }

  @Override
  public final int compareTo(final Object obj)
  {
    // The cast throws ClassCastException for any other type.
    return compareWith((ProvisionalDesignation) obj);
  }
}
