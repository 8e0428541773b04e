/*
 * Turns one fixed-width text line from a list into an Asteroid, or into null if the line cannot be
 * read. Number and name lead the line, followed by an MJD epoch, the elements and the magnitudes.
 * Distances go from AU to meters and angles from degrees to radians before the values pass through
 * Asteroid's setters.
 */
package syvidor;

import java.text.ParseException;
import java.util.List;

/**
 * Parser for fixed-width orbital element records with number, name and MJD epoch.
 */
public final class NumberedRecordParser implements ImportParser {

    public NumberedRecordParser() {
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

        // The list lookup and String cast are outside the try, so a bad index or a non-String
        // element throws instead of returning null.
        s = (String) data.get(line);
        try {
            int number;
            String name;
            double epoch;
            double semiMajorAxis, eccentricity, i, Ω, ω, M;
            double absoluteMagnitude, magnitudeSlope;
            {
                number = ImportParser.parseIntFieldOrZero(s, 0, 6);

                name = ImportParser.substringTrim(s, 7, 24);

                // The five-character epoch field is a modified Julian date, converted to seconds
                // by LeapSeconds.
                epoch = LeapSeconds.modifiedJulianToSeconds(ImportParser.parseDoubleField(s, 25, 30));

                // 1.495978707E11 turns AU into meters and 0.017453292519943295 turns degrees into
                // radians. The argument of perihelion columns (63–72) precede the node columns
                // (73–82) in this layout.
                semiMajorAxis = ImportParser.parseDoubleField(s, 31, 41) * 1.495978707E11;
                eccentricity = ImportParser.parseDoubleField(s, 42, 52);
                i = ImportParser.parseDoubleField(s, 53, 62) * 0.017453292519943295;
                Ω = ImportParser.parseDoubleField(s, 73, 82) * 0.017453292519943295;
                ω = ImportParser.parseDoubleField(s, 63, 72) * 0.017453292519943295;
                M = ImportParser.parseDoubleField(s, 83, 94) * 0.017453292519943295;

                absoluteMagnitude = ImportParser.parseDoubleFieldOrNaN(s, 95, 100);
                magnitudeSlope = ImportParser.parseDoubleFieldOrNaN(s, 101, 106);
                // A magnitude of 99 or more counts as absent, so the slope is discarded with it
                // and both are stored as the missing marker.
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
                // The eccentricity must be set before the mean anomaly, because setMeanAnomaly's
                // assert checks the range against the stored eccentricity.
                object.setEccentricity(Math.abs(eccentricity));
                object.setInclination(MathUtil2.wrapInclination(i));
                object.setAscendingNode(MathUtil2.normalizeAngle(Ω));
                object.setArgumentOfPerihelion(MathUtil2.normalizeAngle(ω));
                // Wrapping applies only when the parsed eccentricity is below 1.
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
