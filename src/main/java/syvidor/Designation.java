/*
 * Represents a comet designation in one of two shapes. A numbered one has a positive number, one
 * suffix character and a trailing remainder; a provisional one has a leading letter, '/', a
 * ProvisionalDesignation and a remainder. Strings are parsed by the constructor, binary streams by
 * readFrom after a version byte, and compareTo orders designations for sorting. Comet reads the
 * number field directly to decide how getName joins a name.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;



public final class Designation
   implements Persistable, Comparable
{
  /**
   * Positive for numbered designations; 0 means the provisional field carries the identity.
   */
  int              number;
  public ProvisionalDesignation provisional;
  private char           suffix;
  private String         remainder;

  public Designation(String designationString)
                      throws ParseException
  {
    final int numberLength =
      JulianDateUtil.countDigitsFrom(designationString, 0);
    if (numberLength > 0)
    {
      number =
        Integer.parseInt(designationString.substring(0, numberLength));
      // a bare number gets the letter 'U'
      if (designationString.length() == numberLength)
        designationString += "U";
      // For "12" the string has become "12U", so this character exists and the remainder is empty.
      suffix =
         designationString.charAt(numberLength);
      provisional = null;
      // "2P-x" gives number 2, suffix 'P' and remainder "-x".
      remainder = designationString.substring(numberLength+1);
    }
    else
    {
      // At least a letter, a '/' and one more character are required; the character at index 1 is
      // skipped, not checked.
      if (designationString.length() <= 2)
        throw new ParseException(designationString, 0);
      number = 0;
      suffix = designationString.charAt(0);
      // the provisional part starts after the letter and the '/'
      final ParsePosition pp = new ParsePosition(2);
      provisional = new ProvisionalDesignation(designationString, pp);
      // The remainder is whatever the provisional parser left unread, such as text from a '-'
      // onward.
      remainder = designationString.substring(pp.getIndex());
    }
  }

  public Designation(final DataInput in)
     throws IOException
  {
    readFrom(in);
  }

  @Override
  protected final void finalize()
    throws Throwable
  {
    super.finalize();
  }

  @Override
  public final String toString()
  {
    final StringBuilder sb = new StringBuilder(16);
    if (number > 0)
    {
      sb.append(number).
         append(suffix).
         append(remainder);
    }
    else
      sb.append(suffix).append('/').
         append(provisional).
         append(remainder);
    return sb.toString();
  }

  @Override
  public final void readFrom(final DataInput in)
     throws IOException
  {
    final byte version = in.readByte();
    if (version == 2)
    {
      number = in.readInt();
      suffix = in.readChar();
      // The flag is true when provisional is absent, matching writeTo.
      final boolean provisionalIsNull =
        in.readBoolean();
      if (provisionalIsNull)
        provisional = null;
      else
        provisional = new ProvisionalDesignation(in);
      remainder = in.readUTF();
    }
    else if (version == 1)
    {
      number = in.readInt();
      suffix = in.readChar();
      // Version 1 kept the year separate; it is joined back with a space so ProvisionalDesignation
      // can parse it. On failure the stack trace is printed and provisional keeps its prior value,
      // which is null on a new object.
      final int numberStartYear =
        in.readInt();
      final String provisionalDesignation =
        in.readUTF();

      if (number > 0)
        provisional = null;
      else
      {
        try
        {
          provisional =
            new ProvisionalDesignation(
              numberStartYear+" "+provisionalDesignation,
              new ParsePosition(0));
        }
        catch(final ParseException pe)
        { pe.printStackTrace(); }
      }
      remainder = "";
    }
    else
      throw new ByteIOException(version);
  }

  @Override
  public final void writeTo(final DataOutput out)
     throws IOException
  {
    out.writeByte(2);
    out.writeInt(number);
    out.writeChar(suffix);
    if (provisional == null)
      out.writeBoolean(true);
    else
    {
      out.writeBoolean(false);
      provisional.writeTo(out);
    }
    out.writeUTF(remainder);
  }

  public static boolean isValid(final String designationString)
  {
    try
    {
      // Only ParseException maps to false; any other exception from the constructor propagates.
      new Designation(designationString);
      return true;
    }
    catch(final ParseException pe)
    { return false; }
  }

  @Override
  public final int compareTo(final Object obj)
  {
    Designation oD =
      (Designation) obj;

    // numbered designations sort before provisional ones
    if (
        number > 0)
    {
      // Numbered designations order by number and then case-insensitively by remainder; the suffix
      // plays no part.
      if (oD.number <= 0)
       return -1;
      if (number < oD.number)
        return -1;
      else if (number > oD.number)
        return 1;

      return remainder.compareToIgnoreCase(oD.remainder);
    }
    else if (oD.number > 0)
      return 1;
    else
    {
      {
        // Provisional designations compare through compareWith, whose tie-break follows a
        // preference setting.
        final int nfC =
          provisional.compareWith(oD.provisional);
        if (nfC != 0)
          return nfC;
        return remainder.compareToIgnoreCase(oD.remainder);
      }
    }
  }
}
