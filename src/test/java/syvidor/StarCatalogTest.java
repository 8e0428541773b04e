/*
 * Loads the star catalog from Resources/Stars/ and looks stars up by name and by HR designation,
 * checking that both names return one object and that its magnitude and distance match, and that a
 * bare "HR" finds nothing.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class StarCatalogTest {

    @Test
    void loadsTheCatalogAndFindsANamedStarWithItsMagnitude() {
        StarCatalog.instance.loadCatalog("Resources/Stars/");
        Star sirius = StarCatalog.instance.findStar("Sirius");
        assertEquals("Sirius", sirius.name);
        assertSame(sirius, StarCatalog.instance.findStar("HR 2491"));
        // Seen from the sun: absolute magnitude plus the distance modulus, distance in parsecs.
        MutableVector3 p = sirius.getPosition();
        // Positions are in metres; dividing by metres per parsec gives parsecs.
        double parsecs = Math.sqrt(p.x * p.x + p.y * p.y + p.z * p.z) / 3.0856775814913673e16;
        // m = M + 5·log10(d/10) with d in parsecs.
        assertEquals(-1.46, sirius.getAbsoluteMagnitude() + 5 * Math.log10(parsecs / 10), 0.01);
        assertEquals(2.64, parsecs, 0.01);
    }

    @Test
    void theBareHrPrefixFindsNoStar() {
        StarCatalog.instance.loadCatalog("Resources/Stars/");
        assertNull(StarCatalog.instance.findStar("HR"));
    }
}
