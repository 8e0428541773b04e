/*
 * Turns one line of a fixed-width comet listing into a Comet, reading every field from a column
 * range. The designation-and-name text in columns 102–158 is examined twice, once to cut out the
 * designation and once for the name, and both dates pass through parseJulianDate. Blank magnitude
 * columns become NaN. Any index, number or parse failure returns null.
 */
package syvidor;

import java.text.ParseException;
import java.util.List;

public final class FixedWidthLineParser
   implements ImportParser
{
  public FixedWidthLineParser()
  {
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
    return this.getClass().getName();
  }

  @Override
  public final int getFormatVersion()
  {
    return 1;
  }

  private static Comet parseFixed(final List lines,
      int lineNumber)
  {
    final String line =
      (String) lines.get(lineNumber);
    try
    {
      final String designationString0;
      final String nameString0 =
        ImportParser.substringTrim(line,102,158);
      // A trailing "(…)" means the designation is everything before '(', trimmed.
      if (nameString0.indexOf("(")>=0&&
          nameString0.endsWith(")"))
      {
        designationString0 =
          nameString0.substring(0,nameString0.indexOf("(")).trim();
      }
      else
      {
        // A '/' at index 2 or later separates number and name, as in "2P/Name". A '/' at index 1,
        // as in "C/…", belongs to the designation, which then keeps the whole text.
        if (nameString0.indexOf("/")>=2)
          designationString0 =
            nameString0.substring(0,nameString0.indexOf("/"));
        else
          designationString0 =
            nameString0;
      }
      final String nameString =
        ImportParser.substringTrim(line,102,158);
      final String cometNameString;
      if (nameString.indexOf("(")>=0&&
          nameString.endsWith(")"))
      {
        final int nameStart =
          nameString.indexOf("(");
        cometNameString =
          nameString.substring(nameStart+1,nameString.length()-1);
      }
      else
      {
        // This is the same test as above, so the name is whatever follows the '/' that split off
        // the designation.
        if (nameString.indexOf("/")>=2)
        {
          final int nameStart =
            nameString.indexOf("/");
          cometNameString =
            nameString.substring(nameStart+1);
        }
        else
          cometNameString = "";
      }

      // The epoch date columns run together (year 81–85, month 85–87, day 87–89). The perihelion
      // date below has one-column gaps and a day field wide enough for a fraction.
      final double epoch =
        LeapSeconds.julianToSeconds(
            parseJulianDate(line, 81, 85,
                85, 87,
                87, 89));

      // 1.495978707E11: metres per AU; 0.017453292519943295: radians per degree
      final double perihelionDistance =
        ImportParser.parseDoubleField(line, 30, 39)*
          1.495978707E11;
      final double eccentricity =
        ImportParser.parseDoubleField(line, 41, 49);
      final double inclination =
        ImportParser.parseDoubleField(line, 71, 79)*
        0.017453292519943295;
      final double ascendingNode =
        ImportParser.parseDoubleField(line, 61, 69)*
        0.017453292519943295;
      final double argumentOfPeriapsis =
        ImportParser.parseDoubleField(line, 51, 59)*
        0.017453292519943295;

      final double timeOfPeriapsis =
        LeapSeconds.julianToSeconds(
            parseJulianDate(line, 14, 18,
                19, 21,
                22, 29));

      // Blank magnitude fields give NaN, which the setters store as the 0x7FFF sentinel.
      final double absoluteMagnitude =
        ImportParser.parseDoubleFieldOrNaN(line, 91, 95);
      final double magnitudeSlope =
        ImportParser.parseDoubleFieldOrNaN(line, 96, 100);

      final Comet oec =
        new Comet();

      oec.designation = new Designation(designationString0);
      oec.name = cometNameString;
      oec.setEpoch(epoch);
      // Absolute values and MathUtil2 wrapping bring the values into the setters' asserted ranges.
      oec.setPerihelionDistance(Math.abs(perihelionDistance));
      oec.setEccentricity(Math.abs(eccentricity));
      oec.setInclination(MathUtil2.wrapInclination(inclination));
      oec.setAscendingNode(MathUtil2.normalizeAngle(ascendingNode));
      oec.setArgumentOfPerihelion(MathUtil2.normalizeAngle(argumentOfPeriapsis));
      oec.setTimeOfPerihelion(timeOfPeriapsis);
      oec.setAbsoluteMagnitude(absoluteMagnitude);
      oec.setMagnitudeSlope(magnitudeSlope);

      return oec;
    }
    catch(final StringIndexOutOfBoundsException siobe)
    { }
    catch(final NumberFormatException nfe)
    { }
    catch(final ParseException pe)
    { }
    // Null tells the caller that the line could not be read.
    return null;
  }

  // the day field may carry a fraction of a day
  private static double parseJulianDate(
      final String lineToParse, final int yearBegin, final int yearEnd,
      final int monthBegin, final int monthEnd,
      final int dayBegin, final int dayEnd)
  {
    final int julianYear =
      ImportParser.parseIntField(lineToParse, yearBegin, yearEnd);
    final int gregorianMonth =
      ImportParser.parseIntField(lineToParse, monthBegin, monthEnd);
    // The day field is parsed twice: the cast truncates it to the whole day and the subtraction
    // leaves the fraction. So "15.25" gives day 15 and fraction 0.25, and the result is
    // toJulianDay(year, month, 15) − 0.5 + 0.25.
    final int gregorianDay =
      (int) ImportParser.parseDoubleField(lineToParse, dayBegin, dayEnd);
    final double gregorianFraction =
      ImportParser.parseDoubleField(lineToParse, dayBegin, dayEnd)-
      gregorianDay;
    return JulianDateUtil.toJulianDay(julianYear, gregorianMonth, gregorianDay)-0.5+
      gregorianFraction;
  }

  @Override
  public final
    ImportedObject parse(final List lines, final int lineNumber)
  {
    return parseFixed(lines, lineNumber);
  }
}
