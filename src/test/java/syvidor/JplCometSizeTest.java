/*
 * Parses a compact comet line that has no magnitude columns and checks that the object's size
 * parameters fall back to the comet preset of BodyType.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class JplCometSizeTest {

    @Test
    void aCometWithoutMagnitudesGetsTheSizeOfTheCometPreset() {
        String line = "  1P/Halley                                   46480  0.58710000 0.96714300 162.26270 "
            + "111.33250  58.42010 19860209.45891 JPL J863/77";
        ImportedObject comet = new CompactLineParser().parse(List.of(line), 0);
        assertEquals(BodyType.COMET.radius, comet.getBodyParameterC());
        // The mass is compared within one part in a thousand, while the radius must match exactly.
        assertEquals(BodyType.COMET.mass, comet.getBodyParameterB(), 1e-3 * BodyType.COMET.mass);
    }
}
