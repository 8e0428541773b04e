/*
 * Turns one fixed-width text line from a list into an Asteroid, or into null if the line cannot be
 * read. Magnitudes and a packed epoch lead the line and the elements follow. A trailing field
 * holds the name, optionally preceded by a parenthesised number. Distances go from AU to meters
 * and angles from degrees to radians before the values pass through Asteroid's setters.
 */
package syvidor;

import java.text.ParseException;
import java.util.List;

/**
 * Parser for fixed-width orbital element records with packed epoch and trailing "(number) name" field.
 */
public final class PackedRecordParser implements ImportParser {

    public PackedRecordParser() {
        super();
    }

    @Override protected final void finalize() throws Throwable {
        super.finalize();
    }

    /** Information on the implementation. */
    @Override
    public final String toString() {
        return getClass().getName();
    }

    @Override
    public final int getFormatVersion() {
        return 1;
    }

    private static Asteroid parseRecord(List data, int line) {
        String s;
        String t;

        // The list lookup and cast are outside the try, so a bad index or a non-String element
        // throws instead of giving null.
        s = (String) data.get(line);
        try {
            int number;
            String name;
            double epoch;
            double semiMajorAxis, eccentricity, i, Ω, ω, M;
            double absoluteMagnitude, magnitudeSlope;
            {
                t = ImportParser.substringTrim(s, 166, 194);
                // "(433) Eros" gives number 433. Text with no leading parenthesis, or no closing
                // one, gives 0.
                if (t.startsWith("(") && t.indexOf(")") >= 0) {
                    number = ImportParser.parseIntFieldOrZero(t, 1, t.indexOf(")"));
                } else {
                    number = 0;
                }

                t = ImportParser.substringTrim(s, 166, 194);
                if (t.startsWith("(") && t.indexOf(")") >= 0) {
                    // For the same field, the text after the closing parenthesis becomes the name,
                    // so "(433) Eros" gives "Eros". Without parentheses the whole trimmed field is
                    // the name.
                    name = t.substring(t.indexOf(")") + 1).trim();
                } else {
                    name = t;
                }

                {
                    int year, month, day;

                    // packed date: century letter, two-digit year, then month and day as digits or letters from 10 up
                    year = (s.charAt(20) - 'K' + 20) * 100 + ImportParser.parseIntField(s, 21, 23);

                    month = s.charAt(23) - '0';
                    if (month > 9) {
                        // Digits give their own value. Uppercase letters lie 7 above '9' after
                        // subtracting '0', so 'A' gives 17 − 7 = 10 and 'C' gives 12. The day is
                        // decoded the same way.
                        month = month - 7;
                    }

                    day = s.charAt(24) - '0';
                    if (day > 9) {
                        day = day - 7;
                    }

                    // The Julian day is moved back half a day and converted to seconds for
                    // setEpoch.
                    epoch = LeapSeconds.julianToSeconds(JulianDateUtil.toJulianDay(year, month, day) - 0.5);
                }

                // 1.495978707E11 converts AU to meters and 0.017453292519943295 converts degrees
                // to radians. In this layout the angles come first and the semi-major axis last.
                semiMajorAxis = ImportParser.parseDoubleField(s, 92, 103) * 1.495978707E11;
                eccentricity = ImportParser.parseDoubleField(s, 70, 79);
                i = ImportParser.parseDoubleField(s, 59, 68) * 0.017453292519943295;
                Ω = ImportParser.parseDoubleField(s, 48, 57) * 0.017453292519943295;
                ω = ImportParser.parseDoubleField(s, 37, 46) * 0.017453292519943295;
                M = ImportParser.parseDoubleField(s, 26, 35) * 0.017453292519943295;

                absoluteMagnitude = ImportParser.parseDoubleFieldOrNaN(s, 8, 13);
                magnitudeSlope = ImportParser.parseDoubleFieldOrNaN(s, 14, 19);
                // A magnitude of 99 or more counts as absent, so the slope is dropped too and both
                // are stored as the missing marker.
                if (absoluteMagnitude >= 99.0) {
                    absoluteMagnitude = Double.NaN;
                    magnitudeSlope = Double.NaN;
                }
            }

            {
                Asteroid object;

                object = new Asteroid();
                object.number = number;
                object.name = new ObjectName(name);
                object.setEpoch(epoch);
                object.setSemiMajorAxis(Math.abs(semiMajorAxis));
                // Eccentricity is set before mean anomaly because setMeanAnomaly's assert reads
                // it. The mean anomaly is wrapped only when the parsed eccentricity is below 1.
                object.setEccentricity(Math.abs(eccentricity));
                object.setInclination(MathUtil2.wrapInclination(i));
                object.setAscendingNode(MathUtil2.normalizeAngle(Ω));
                object.setArgumentOfPerihelion(MathUtil2.normalizeAngle(ω));
                object.setMeanAnomaly((eccentricity < 1.0) ? MathUtil2.wrapAngle(M) : M);
                object.setAbsoluteMagnitude(absoluteMagnitude);
                object.setMagnitudeSlope(magnitudeSlope);

                return object;
            }
        } catch (StringIndexOutOfBoundsException ex) {} catch (NumberFormatException ex) {} catch (ParseException ex) {}

        return null;
    }

    @Override
    public final ImportedObject parse(List data, int line) {
        return parseRecord(data, line);
    }
}
