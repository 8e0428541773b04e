/*
 * Round-trips values through NumericValue format and parse: a unit scaled by 1e3, a unit with both
 * a factor and an offset, and a TimeUnit date read with and without a midnight time.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class ScaledUnitTest {

    @Test
    void aQuantityFormatsInItsUnitAndParsesBackToTheSameInternalValue() throws Exception {
        // An English locale makes the decimal separator a point, so the literal "1.5" holds.
        Locale.setDefault(Locale.ENGLISH);
        ScaledUnit kilometer = new ScaledUnit("Kilometer", NamingStyle.INTERNATIONAL, Dimension2.LENGTH, 1e3);
        NumericValue distance = new NumericValue(1500.0, kilometer);
        String text = distance.format();
        // The internal 1500 divided by the factor 1e3 gives 1.5.
        assertEquals("1.5", text);

        NumericValue read = new NumericValue(kilometer);
        read.parse(text);
        assertEquals(1500.0, read.value, 1e-9);

        ScaledUnit celsius = new ScaledUnit("DegreeCelsius", NamingStyle.INTERNATIONAL, Dimension2.TEMPERATURE, 1.0, 273.15);
        NumericValue temperature = new NumericValue(300.0, celsius);
        NumericValue back = new NumericValue(celsius);
        back.parse(temperature.format());
        // Getting 300 back shows parse undoes both the factor and the offset that format applied.
        assertEquals(300.0, back.value, 1e-9);
    }

    @Test
    void aDateWithoutATimeReadsAsItsMidnight() throws Exception {
        TimeUnit universal = new TimeUnit(SkyUnits.UNIVERSAL_TIME, "u MMM d", null);
        String text = new NumericValue(1.0e9, universal).format();
        // The date is the text before the first comma; a text without a comma would make substring
        // throw.
        String date = text.substring(0, text.indexOf(','));
        NumericValue midnight = new NumericValue(universal);
        // Appending ", 00:00" gives the reference value for the same date read with an explicit
        // midnight.
        midnight.parse(date + ", 00:00");
        NumericValue read = new NumericValue(universal);
        read.parse(date);
        assertEquals(midnight.value, read.value, 1e-9);
    }
}
