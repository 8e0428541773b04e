/*
 * Builds a Formatter from a throwaway Preferences node plus a fallback Formatter and checks unit
 * lookup: a stored known name selects that unit, while an unknown name or a missing key gives the
 * fallback's unit.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

class FormatterPreferencesTest {

    @Test
    void theStoredSymbolSelectsTheUnitAndAnUnknownOneFallsBackToTheDefault() throws Exception {
        // The nanoTime suffix gives each run a fresh node, which the finally block removes even
        // when an assertion fails.
        Preferences node = Preferences.userRoot().node("syvidor-unit-test-" + System.nanoTime());
        try {
            node.put(ElementKey.S_DISTANCE.name(), "Kilometer");
            node.put(ElementKey.S_MASS.name(), "NoSuchUnit");
            Formatter units = new Formatter(node, new Formatter());
            assertSame(SkyUnits.KILOMETER, units.getUnit(ElementKey.S_DISTANCE));
            // The unknown name, like the unset period key, resolves to the unit of the default
            // Formatter.
            assertSame(SkyUnits.KILOGRAM, units.getUnit(ElementKey.S_MASS));
            assertSame(SkyUnits.DAY, units.getUnit(ElementKey.S_PERIOD));
        } finally {
            node.removeNode();
        }
    }
}
