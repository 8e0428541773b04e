/*
 * Turns one fixed-width text line from a list into an Asteroid, or into null if the line cannot be
 * read. This layout has no catalogue number: the name leads, followed by an MJD epoch, the
 * elements and the magnitudes. Distances go from AU to meters and angles from degrees to radians
 * before the values pass through Asteroid's setters.
 */
package syvidor;

import java.text.ParseException;
import java.util.List;

/**
 * Parser for fixed-width orbital element records with name and MJD epoch, without number.
 */
public final class UnnumberedRecordParser implements ImportParser {

    public UnnumberedRecordParser() {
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

        // The lookup and String cast are outside the try, so a bad index or a non-String element
        // throws instead of returning null.
        s = (String) data.get(line);
        try {
            String name;
            double epoch;
            double semiMajorAxis, eccentricity, i, Ω, ω, M;
            double absoluteMagnitude, magnitudeSlope;
            {
                name = ImportParser.substringTrim(s, 0, 13);

                // The epoch field is a modified Julian date, converted to seconds by LeapSeconds.
                epoch = LeapSeconds.modifiedJulianToSeconds(ImportParser.parseDoubleField(s, 14, 19));

                // 1.495978707E11 turns AU into meters and 0.017453292519943295 turns degrees into
                // radians. The argument of perihelion columns (53–62) come before the node columns
                // (63–72).
                semiMajorAxis = ImportParser.parseDoubleField(s, 20, 31) * 1.495978707E11;
                eccentricity = ImportParser.parseDoubleField(s, 32, 42);
                i = ImportParser.parseDoubleField(s, 43, 52) * 0.017453292519943295;
                Ω = ImportParser.parseDoubleField(s, 63, 72) * 0.017453292519943295;
                ω = ImportParser.parseDoubleField(s, 53, 62) * 0.017453292519943295;
                M = ImportParser.parseDoubleField(s, 73, 84) * 0.017453292519943295;

                absoluteMagnitude = ImportParser.parseDoubleFieldOrNaN(s, 85, 90);
                magnitudeSlope = ImportParser.parseDoubleFieldOrNaN(s, 91, 95);
                // A magnitude of 99 or more counts as absent, so both magnitude and slope become
                // NaN and are stored as the missing marker.
                if (absoluteMagnitude >= 99.0) {
                    absoluteMagnitude = Double.NaN;
                    magnitudeSlope = Double.NaN;
                }
            }

            {
                Asteroid object;

                object = new Asteroid();
                // The layout has no number column, so every record gets 0.
                object.number = 0;
                object.name = new ObjectName(name);
                object.setEpoch(epoch);
                object.setSemiMajorAxis(Math.abs(semiMajorAxis));
                // Eccentricity is set before mean anomaly, because setMeanAnomaly asserts against
                // the stored value.
                object.setEccentricity(Math.abs(eccentricity));
                object.setInclination(MathUtil2.wrapInclination(i));
                object.setAscendingNode(MathUtil2.normalizeAngle(Ω));
                object.setArgumentOfPerihelion(MathUtil2.normalizeAngle(ω));
                // Only orbits whose parsed eccentricity is below 1 have their mean anomaly
                // wrapped.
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
