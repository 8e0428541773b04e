/*
 * Reads and writes latitudes with a CoordinateParser built on a dash-separated
 * degrees-minutes-seconds pattern in English. It checks the values in radians, the sign taken from
 * the hemisphere letter, and the error offset of a bad minute field.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class CoordinateParserTest {

    @Test
    void aSexagesimalLatitudeIsReadInRadiansAndWrittenBackTheSameWay() throws Exception {
        CoordinateParser latitude = new CoordinateParser(AngleUnit.LATITUDE, "11-22-33", Locale.ENGLISH);
        double north = latitude.parse("52-30-36N").doubleValue();
        // 52-30-36 is 52 + 30/60 + 36/3600 = 52.51 degrees.
        assertEquals(Math.toRadians(52.51), north, 1e-12);
        assertEquals(Math.toRadians(-(33 + 52 / 60.0 + 4 / 3600.0)), latitude.parse("33-52-04S").doubleValue(), 1e-12);
        assertEquals("52-30-36N", latitude.format(north));
    }

    @Test
    void minutesOfSixtyOrMoreAreRejected() {
        CoordinateParser latitude = new CoordinateParser(AngleUnit.LATITUDE, "11-22-33", Locale.ENGLISH);
        ParseException error = assertThrows(ParseException.class, () -> latitude.parse("52-75-00N"));
        // Offset 3 is where the minutes "75" begin, just past "52-".
        assertEquals(3, error.getErrorOffset());
    }
}
