/*
 * Checks Version comparison and format: a release sorts above its ea02 pre-release, 4.10 above
 * 4.9.7 as numbers, 5.1 equals 5.1.0, and format writes at least two numbers, filling missing ones
 * with zero and keeping a non-number part as a suffix.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VersionTest {

    @Test
    void releaseSortsAfterItsPreReleaseAndNumbersCompareAsNumbers() {
        assertTrue(new Version("4.2.3").compareWith(new Version("4.2.3.ea02")) > 0);
        assertTrue(new Version("4.10").compareWith(new Version("4.9.7")) > 0);
        assertEquals(0, new Version("5.1").compareWith(new Version("5.1.0")));
    }

    @Test
    void parsingStopsAtTheFirstPartThatIsNotANumber() {
        assertEquals("4.0.x", new Version("4.x").format());
        assertEquals("5.0.b", new Version("5.0.0.b").format());
    }

    @Test
    void anEmptyTextOrATrailingDotLeavesTheMissingNumbersZero() {
        assertEquals("0.0", new Version("").format());
        assertEquals("4.0", new Version("4.").format());
    }
}
