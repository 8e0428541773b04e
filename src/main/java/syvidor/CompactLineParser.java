/*
 * Turns one line of a compact fixed-column comet listing into a Comet, reading the line at the
 * given index of the list. Columns 0–43 hold the designation and name, followed by the epoch,
 * perihelion distance, eccentricity, angles and a perihelion date. Units are converted to metres,
 * radians and seconds before the setters run. Any index, number or parse failure makes parse
 * return null, so callers must test for it.
 */
package syvidor;

import java.text.ParseException;
import java.util.List;

public final class CompactLineParser
   implements ImportParser
{
  public CompactLineParser()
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

  private static Comet parseCompact( final List lines,
      int lineNumber)
  {
    final String desigNameString =
      (String) lines.get(lineNumber);
    try
    {
      final String designationString;
      final String cometNameString;
      final String designationAndName =
        ImportParser.substringTrim(desigNameString,0,43);
      // A leading digit marks a numbered comet, split at the first '/', so "2P/Name" gives "2P"
      // and "Name". A digit-led string without '/' makes indexOf return −1, substring throws, and
      // the line yields null; an empty field throws at charAt(0) in the same way.
      if (Character.isDigit(designationAndName.charAt(0)))
      {
        designationString =
          designationAndName.substring(0, designationAndName.indexOf('/'));
        cometNameString =
          designationAndName.substring(designationAndName.indexOf('/')+1);
      }
      else
      {
        if (designationAndName.endsWith(")"))
        {
          // The −1 drops the space before '(', so "X/… (Name)" yields the designation with no
          // trailing blank and the name without its parentheses.
          designationString =
            designationAndName.substring(0, designationAndName.indexOf('(')-1);
          cometNameString =
            designationAndName.substring(designationAndName.indexOf('(')+1,
                designationAndName.length()-1);
        }
        else
        {
          designationString =
            designationAndName;
          cometNameString =
            "";
        }
      }

      // 1.495978707E11: metres per AU; 0.017453292519943295: radians per degree
      final double epoch =
        LeapSeconds.modifiedJulianToSeconds(ImportParser.parseDoubleField(desigNameString,44,51));
      final double perihelionDistance =
        ImportParser.parseDoubleField(desigNameString,52,63)*1.495978707E11;
      final double eccentricity =
        ImportParser.parseDoubleField(desigNameString,64,74);
      final double inclination =
        ImportParser.parseDoubleField(desigNameString,75,84)*
        0.017453292519943295;
      // The node comes from columns 95–104 and the argument of perihelion from 85–94, the reverse
      // of the order in which they are declared.
      final double ascendingNode =
        ImportParser.parseDoubleField(desigNameString,95,104)*
        0.017453292519943295;
      final double argumentOfPeriapsis =
        ImportParser.parseDoubleField(desigNameString,85,94)*
        0.017453292519943295;

      final String parseString =
        ImportParser.substringTrim(desigNameString,105,119);
      // For text shaped YYYYMMDD.f the dot sits at index 8, so the year is everything before index
      // 4. The fraction substring keeps the dot, so ".25" parses to 0.25. With no dot the index is
      // −1, substring throws, and the line yields null.
      final int datePosition =
        (parseString.indexOf('.'));
      final double timeOfPeriapsis;
      {
        // date written as YYYYMMDD.fraction
        final int julianYear =
          Integer.parseInt(parseString.substring(0, datePosition-4));
        final int gregorianMonth =
          Integer.parseInt(parseString.substring(datePosition-4, datePosition-2));
        final int gregorianDay =
          Integer.parseInt(parseString.substring(datePosition-2, datePosition));
        final double gregorianFraction =
          Double.parseDouble(parseString.substring(datePosition));
        timeOfPeriapsis = LeapSeconds.julianToSeconds(
            JulianDateUtil.toJulianDay(julianYear, gregorianMonth, gregorianDay)-0.5+
            gregorianFraction);
      }

      final Comet oec =
        new Comet();

      oec.designation = new Designation(designationString);
      oec.name = cometNameString;
      oec.setEpoch(epoch);
      // Absolute values satisfy the setters' non-negative asserts, and MathUtil2 brings the angles
      // into their asserted ranges first.
      oec.setPerihelionDistance(Math.abs(perihelionDistance));
      oec.setEccentricity(Math.abs(eccentricity));
      oec.setInclination(MathUtil2.wrapInclination(inclination));
      oec.setAscendingNode(MathUtil2.normalizeAngle(ascendingNode));
      oec.setArgumentOfPerihelion(MathUtil2.normalizeAngle(argumentOfPeriapsis));
      oec.setTimeOfPerihelion(timeOfPeriapsis);
      // This format carries no magnitudes, so both fields store the NaN sentinel.
      oec.setAbsoluteMagnitude(Double.NaN);
      oec.setMagnitudeSlope(Double.NaN);

      return oec;
    }
    catch(final StringIndexOutOfBoundsException siobe)
    { }
    catch(final NumberFormatException nfe)
    { }
    catch(final ParseException pe)
    { }
    // Reached only after one of the caught exceptions.
    return null;
  }

  @Override
  public final
    ImportedObject parse(final List lines, final int lineNumber)
  {
    return parseCompact(lines, lineNumber);
  }
}
