/*
 * Turns one fixed-width text line from a list into an Asteroid, or into null if the line cannot be
 * read. Number and name come from the left columns, the epoch from separate year, month and day
 * columns, and the elements from columns further right. Distances go from AU to meters and angles
 * from degrees to radians before the values pass through Asteroid's setters.
 */
package syvidor;

import java.text.ParseException;
import java.util.List;

/**
 * Parser for fixed-width orbital element records with number, name and calendar-date epoch.
 */
public final class CometRecordParser implements ImportParser {

    public CometRecordParser() {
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

        // data.get and the String cast sit outside the try. A bad index or a non-String element
        // therefore propagates as an exception instead of giving null.
        s = (String) data.get(line);
        try {
            int number;
            String name;
            double epoch;
            double semiMajorAxis, eccentricity, i, Ω, ω, M;
            double absoluteMagnitude, magnitudeSlope;
            {
                number = ImportParser.parseIntFieldOrZero(s, 0, 6);

                name = ImportParser.substringTrim(s, 7, 25);

                // Builds a Julian day from the year, month and day columns, moves it back half a
                // day, and converts that to seconds for setEpoch.
                epoch = LeapSeconds.julianToSeconds(JulianDateUtil.toJulianDay(ImportParser.parseIntField(s, 106, 110), ImportParser.parseIntField(s, 110, 112), ImportParser.parseIntField(s, 112, 114)) - 0.5);

                // 1.495978707E11 converts AU to meters and 0.017453292519943295 converts degrees
                // to radians. For example, 2.5 AU becomes about 3.74e11 and 90° becomes π/2.
                semiMajorAxis = ImportParser.parseDoubleField(s, 169, 181) * 1.495978707E11;
                eccentricity = ImportParser.parseDoubleField(s, 158, 168);
                i = ImportParser.parseDoubleField(s, 147, 157) * 0.017453292519943295;
                Ω = ImportParser.parseDoubleField(s, 137, 147) * 0.017453292519943295;
                ω = ImportParser.parseDoubleField(s, 126, 136) * 0.017453292519943295;
                M = ImportParser.parseDoubleField(s, 115, 125) * 0.017453292519943295;

                absoluteMagnitude = ImportParser.parseDoubleFieldOrNaN(s, 42, 47);
                magnitudeSlope = ImportParser.parseDoubleFieldOrNaN(s, 48, 53);
                // A magnitude of 99 or more is treated as absent, so the slope is dropped with it.
                // Both become NaN and are stored as the missing marker.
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
                // Negative distance or eccentricity is made positive and the angles are folded
                // into the setters' ranges. Eccentricity is set before mean anomaly, whose assert
                // reads it.
                object.setSemiMajorAxis(Math.abs(semiMajorAxis));
                object.setEccentricity(Math.abs(eccentricity));
                object.setInclination(MathUtil2.wrapInclination(i));
                object.setAscendingNode(MathUtil2.normalizeAngle(Ω));
                object.setArgumentOfPerihelion(MathUtil2.normalizeAngle(ω));
                // Only elliptic orbits have their mean anomaly wrapped; for eccentricity 1 and
                // above the raw value is kept.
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
