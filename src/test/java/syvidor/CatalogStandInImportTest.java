/*
 * Reads each sample catalog through ProgressRunner2, from a plain file URI or from a gzipped copy
 * in a temporary folder, and compares the parsed orbits with the values in the catalog lines.
 * download copies an import source with its address pointed at the file. It builds the runner on
 * the event thread and blocks on a latch that onFinished counts down. names, assertAsteroid and
 * assertComet then read the resulting OrbitList. Epochs are checked as seconds since 1970 January
 * 1, distances in metres and angles in radians.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each catalog of the stand-in in stubs/catalogs, downloaded from a file: address through the
 * import sources of the Import Objects panel (their parsers, the download with its gzip check and
 * the parse that the panel's refresh runs), gives the objects of the sample with their elements.
 */
class CatalogStandInImportTest
{
    /**
     * The astronomical unit in metres; catalog distances given in au are multiplied by it before
     * they are compared.
     */
    private static final double AU = 1.495978707E11;
    private static final double DEG = Math.PI / 180.0;
    /**
     * A relative path, resolved against the working directory, so the tests must run from the
     * folder that holds stubs.
     */
    private static final Path CATALOGS = Paths.get("stubs", "catalogs");

    /**
     * JUnit gives each test a fresh folder, and gzipped writes its compressed copies there.
     */
    @TempDir
    Path served;

    @Test
    void jplNumberedAndUnnumberedAsteroids() throws Exception
    {
        OrbitList numbered = download(Panel.jplNumberedAsteroids, CATALOGS.resolve("jpl/ELEMENTS.NUMBR"));
        assertEquals(List.of("Ceres", "Vesta", "Eros", "Apophis"), names(numbered));
        // Ceres is number 1 with epoch MJD 60600; after the epoch come a in au, e, and then
        // inclination, node, argument of perihelion and mean anomaly in degrees.
        assertAsteroid((Asteroid) numbered.getOrbit(0), 1, 60600, 2.7656157, 0.0795763, 10.58789, 80.24963, 73.29975, 145.732);

        OrbitList unnumbered = download(Panel.jplUnnumberedAsteroids, CATALOGS.resolve("jpl/ELEMENTS.UNNUM"));
        assertEquals(List.of("2024 YR4", "2008 TC3"), names(unnumbered));
        // An unnumbered object is expected to carry number 0.
        assertAsteroid((Asteroid) unnumbered.getOrbit(0), 0, 60800, 2.5158037, 0.6616034, 3.40818, 271.36547, 134.36106, 40.5061);
    }

    @Test
    void jplComets() throws Exception
    {
        OrbitList comets = download(Panel.jplComets, CATALOGS.resolve("jpl/ELEMENTS.COMET"));
        assertEquals(List.of("1P/Halley", "2P/Encke", "12P/Pons-Brooks", "67P/Churyumov-Gerasimenko",
            "C/1995 O1 (Hale-Bopp)", "C/2020 F3 (NEOWISE)"), names(comets));
        Comet halley = (Comet) comets.getOrbit(0);
        // Comets are checked by perihelion distance q in au instead of a semi-major axis, and
        // their time of perihelion is checked below instead of a mean anomaly.
        assertComet(halley, 46480, 0.5871, 0.967143, 162.2627, 58.4201, 111.3325);
        // 1986 February 9.45891 is JD 2446470.95891
        assertEquals((2446470.95891 - 2440587.5) * 86400.0, halley.timeOfPerihelion, 1e-3);
    }

    @Test
    void mpcComets() throws Exception
    {
        OrbitList comets = download(Panel.mpcComets, CATALOGS.resolve("mpc/CometEls.txt"));
        assertEquals(List.of("1P/Halley", "2P/Encke", "12P/Pons-Brooks", "67P/Churyumov-Gerasimenko",
            "C/1995 O1 (Hale-Bopp)", "C/2020 F3 (NEOWISE)"), names(comets));
        Comet haleBopp = (Comet) comets.getOrbit(4);
        // epoch 1997 January 12 is MJD 50460
        assertComet(haleBopp, 50460, 0.914142, 0.995068, 89.4302, 282.4707, 130.5887);
        // 1997 April 1.1329 is JD 2450539.6329
        assertEquals((2450539.6329 - 2440587.5) * 86400.0, haleBopp.timeOfPerihelion, 1e-3);
        // The stored absolute magnitude is compared only after Comet.unpackMagnitude, which gives
        // back the catalog's value of -2.0.
        assertEquals(-2.0, Comet.unpackMagnitude(haleBopp.absoluteMagnitude), 1e-9);
    }

    @Test
    void mpcOrbitDatabaseGzippedAndDaily() throws Exception
    {
        // MPCORB is read from a .gz copy, so the download's gzip check and decompression are
        // exercised.
        OrbitList mpcorb = download(Panel.mpcAsteroids, gzipped("mpc/MPCORB.DAT"));
        assertEquals(List.of("Ceres", "Vesta", "Eros", "Apophis", "2008 TC3"), names(mpcorb));
        assertAsteroid((Asteroid) mpcorb.getOrbit(3), 99942, 60600, 0.9223487, 0.191444, 3.34103, 203.95757, 126.60373, 142.3871);
        assertEquals(19.09, Asteroid.unpackMagnitude(((Asteroid) mpcorb.getOrbit(3)).absoluteMagnitude), 1e-9);

        OrbitList daily = download(Panel.mpcDailyAsteroids, CATALOGS.resolve("mpc/DAILY.DAT"));
        assertEquals(List.of("2024 YR4"), names(daily));
        // epoch K2555 is 2025 May 5, MJD 60800
        assertAsteroid((Asteroid) daily.getOrbit(0), 0, 60800, 2.5158037, 0.6616034, 3.40818, 271.36547, 134.36106, 40.5061);
    }

    @Test
    void lowellAsteroidsGzipped() throws Exception
    {
        OrbitList astorb = download(Panel.lowellAsteroids, gzipped("lowell/astorb.dat"));
        assertEquals(List.of("Ceres", "Vesta", "Eros", "Apophis", "2024 YR4"), names(astorb));
        // epoch 20241017 is MJD 60600
        assertAsteroid((Asteroid) astorb.getOrbit(2), 433, 60600, 1.4579703, 0.222814, 10.82847, 304.29915, 178.87961, 310.5544);
    }

    @Test
    void celestrakSatellites() throws Exception
    {
        OrbitList satellites = download(Panel.celestrakSatellites, CATALOGS.resolve("celestrak/satellites.txt"));
        // The last name keeps its double space, so names are expected exactly as they appear in
        // the file.
        assertEquals(List.of("ISS (ZARYA)", "HST", "NOAA 19", "GOES 16", "GPS BIIR-2  (PRN 13)"), names(satellites));
        Satellite iss = (Satellite) satellites.getOrbit(0);
        assertEquals(25544, iss.satelliteNumber);
        assertEquals("1998-067A", iss.launchDesignator.toLongString());
        // 2024 day 300.51736111 is JD 2460610.01736111
        assertEquals((2460610.01736111 - 2440587.5) * 86400.0, iss.epoch, 1e-3);
        assertEquals(51.6395 * DEG, iss.inclination, 1e-12);
        assertEquals(212.4821 * DEG, iss.raan, 1e-12);
        assertEquals(0.0008254, iss.eccentricity, 1e-12);
        // Mean motion goes from revolutions per day to radians per second: 15.49912345 × 2π /
        // 86400 ≈ 1.1271e-3 rad/s.
        assertEquals(15.49912345 * 2.0 * Math.PI / 86400.0, iss.meanMotion, 1e-15);
        // GOES 16 is geostationary, about 42164 km from the Earth's centre
        assertEquals(42164e3, satellites.getOrbit(3).getSemiMajorAxis(), 5e3);
    }

    /**
     * Runs the download and parse that the panel's refresh runs, from the given file, and waits for
     * its end.
     */
    private static OrbitList download(ImportSettings source, Path file) throws Exception
    {
        // Only the address changes, to a file: URI of the absolute path; the orbit class,
        // provider, display name and parser are taken from the panel's source.
        ImportSettings pointed = new ImportSettings(source.orbitClass, source.provider, source.displayName,
            file.toAbsolutePath().toUri().toString(), source.parser);
        CountDownLatch ended = new CountDownLatch(1);
        // A one-element array lets the lambda hand the runner back, because a lambda can only
        // capture effectively final locals.
        ProgressRunner2[] runner = new ProgressRunner2[1];
        // invokeAndWait returns once the runner is built on the event thread, and the test thread
        // then waits on the latch, leaving the event thread free.
        SwingUtilities.invokeAndWait(() -> runner[0] = new ProgressRunner2(null, pointed)
        {
            @Override
            public void onFinished()
            {
                ended.countDown();
            }
        });
        // await returns false after 30 s without the count-down, which fails the test with the
        // message instead of hanging.
        assertTrue(ended.await(30, TimeUnit.SECONDS), "the download did not end");
        // onFinished alone does not show the whole file was read; isFinished is checked as well.
        assertTrue(runner[0].isFinished(), "the download did not read to the end");
        return runner[0].getSettings();
    }

    /** The catalog gzipped, as the centre publishes it. */
    private Path gzipped(String name) throws IOException
    {
        // Only the file name is kept, so "mpc/MPCORB.DAT" becomes MPCORB.DAT.gz directly under the
        // temporary folder.
        Path gz = served.resolve(Paths.get(name).getFileName() + ".gz");
        // Closing the GZIPOutputStream writes the gzip trailer; without the try-with-resources the
        // file would end short.
        try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(gz)))
        {
            Files.copy(CATALOGS.resolve(name), out);
        }
        return gz;
    }

    private static List<String> names(OrbitList list)
    {
        List<String> names = new ArrayList<>();
        // Each element is cast to ImportedObject, so an element of any other type fails the test
        // with a ClassCastException.
        for (Object o : list)
            names.add(((ImportedObject) o).getName());
        return names;
    }

    private static double mjdSeconds(double mjd)
    {
        // MJD 40587 is 1970 January 1, so MJD 60600 gives (60600 − 40587) × 86400 = 1729123200 s.
        return (mjd - 40587.0) * 86400.0;
    }

    private static void assertAsteroid(Asteroid a, int number, double epochMjd, double axisAu, double e,
        double i, double node, double peri, double meanAnomaly)
    {
        assertEquals(number, a.number);
        assertEquals(mjdSeconds(epochMjd), a.getEpoch(), 1e-3);
        // The axis is compared to within one metre once it is in metres.
        assertEquals(axisAu * AU, a.semiMajorAxis, 1.0);
        assertEquals(e, a.eccentricity, 1e-12);
        assertEquals(i * DEG, a.inclination, 1e-12);
        assertEquals(node * DEG, a.ascendingNode, 1e-12);
        assertEquals(peri * DEG, a.argumentOfPerihelion, 1e-12);
        // The mean anomaly is compared modulo a full turn. IEEEremainder brings the difference
        // into [−π, π], so a value stored as 145.732° − 360° still passes.
        assertEquals(0.0, Math.IEEEremainder(meanAnomaly * DEG - a.meanAnomaly, 2.0 * Math.PI), 1e-12);
    }

    private static void assertComet(Comet c, double epochMjd, double qAu, double e, double i, double node, double peri)
    {
        assertEquals(mjdSeconds(epochMjd), c.getEpoch(), 1e-3);
        assertEquals(qAu * AU, c.perihelionDistance, 1.0);
        assertEquals(e, c.eccentricity, 1e-12);
        assertEquals(i * DEG, c.inclination, 1e-12);
        assertEquals(node * DEG, c.ascendingNode, 1e-12);
        assertEquals(peri * DEG, c.argumentOfPerihelion, 1e-12);
    }
}
