package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Each catalog parser on two records written in the catalog's column layout and on one malformed
 * record.
 */
class RecordParsersTest
{
    private static final double AU = 1.495978707E11;
    private static final double DEG = Math.PI / 180.0;

    private static Object parse(ImportParser parser, String... lines)
    {
        List list = Arrays.asList((Object[]) lines);
        return parser.parse(list, 0);
    }

    private static double mjdSeconds(double mjd)
    {
        return (mjd - 40587.0) * 86400.0;
    }

    @Test
    void jplNumberedAsteroids()
    {
        ImportParser p = new NumberedRecordParser();
        Asteroid ceres = (Asteroid) parse(p, NUMBR_1);
        assertEquals(1, ceres.number);
        assertEquals("Ceres", ceres.name.toString());
        assertEquals(2.7660431 * AU, ceres.semiMajorAxis, 1.0);
        assertEquals(0.07850100, ceres.eccentricity, 1e-12);
        assertEquals(10.58769 * DEG, ceres.inclination, 1e-12);
        assertEquals(80.24963 * DEG, ceres.ascendingNode, 1e-12);
        assertEquals(73.29213 * DEG, ceres.argumentOfPerihelion, 1e-12);
        assertEquals(mjdSeconds(60600), ceres.getEpoch(), 1e-3);
        Asteroid eros = (Asteroid) parse(p, NUMBR_2);
        assertEquals(433, eros.number);
        assertEquals(0.22283100, eros.eccentricity, 1e-12);
        assertEquals(10.38, Asteroid.unpackMagnitude(eros.absoluteMagnitude), 1e-9);
        assertNull(parse(p, NUMBR_1.replace("0.07850100", "0.0785O100")));
    }

    @Test
    void jplUnnumberedAsteroids()
    {
        ImportParser p = new UnnumberedRecordParser();
        Asteroid a = (Asteroid) parse(p, UNNUM_1);
        assertEquals(0, a.number);
        assertEquals("2010 JO179", a.name.toString());
        assertEquals(78.2944236 * AU, a.semiMajorAxis, 10.0);
        assertEquals(31.89887 * DEG, a.inclination, 1e-12);
        Asteroid b = (Asteroid) parse(p, UNNUM_2);
        assertEquals(0.66071516, b.eccentricity, 1e-12);
        assertEquals(291.37845 * DEG, b.ascendingNode, 1e-12);
        assertNull(parse(p, UNNUM_2.substring(0, 40)));
    }

    @Test
    void jplComets()
    {
        ImportParser p = new CompactLineParser();
        Comet halley = (Comet) parse(p, COMET_1);
        assertEquals("Halley", halley.name);
        assertEquals(0.57172012 * AU, halley.perihelionDistance, 1.0);
        assertEquals(162.18673 * DEG, halley.inclination, 1e-12);
        assertEquals(59.09894 * DEG, halley.ascendingNode, 1e-12);
        Comet haleBopp = (Comet) parse(p, COMET_2);
        assertEquals("Hale-Bopp", haleBopp.name);
        assertEquals(0.99510469, haleBopp.eccentricity, 1e-12);
        assertEquals(130.58870 * DEG, haleBopp.argumentOfPerihelion, 1e-12);
        assertNull(parse(p, COMET_1.replace(" 39857", " 3x857")));
    }

    @Test
    void mpcComets()
    {
        ImportParser p = new FixedWidthLineParser();
        Comet halley = (Comet) parse(p, MPC_1);
        assertEquals("Halley", halley.name);
        assertEquals(0.574564 * AU, halley.perihelionDistance, 1.0);
        assertEquals(0.967929, halley.eccentricity, 1e-12);
        assertEquals(111.8658 * DEG, halley.argumentOfPerihelion, 1e-12);
        Comet haleBopp = (Comet) parse(p, MPC_2);
        assertEquals("Hale-Bopp", haleBopp.name);
        assertEquals(89.4300 * DEG, haleBopp.inclination, 1e-12);
        assertEquals(282.4707 * DEG, haleBopp.ascendingNode, 1e-12);
        assertNull(parse(p, MPC_2.replace("0.914142", "0.9l4142")));
    }

    @Test
    void mpcOrbitDatabase()
    {
        ImportParser p = new PackedRecordParser();
        Asteroid ceres = (Asteroid) parse(p, MPCORB_1);
        assertEquals(1, ceres.number);
        assertEquals("Ceres", ceres.name.toString());
        assertEquals(2.7660512 * AU, ceres.semiMajorAxis, 1.0);
        assertEquals(0.0789126, ceres.eccentricity, 1e-12);
        // K24AH is 2024 October 17
        assertEquals(mjdSeconds(60600), ceres.getEpoch(), 1e-3);
        Asteroid aa = (Asteroid) parse(p, MPCORB_2);
        assertEquals(0, aa.number);
        assertEquals("2014 AA", aa.name.toString());
        assertEquals(8.94010 * DEG, aa.inclination, 1e-12);
        assertNull(parse(p, MPCORB_2.replace("0.2218541", "0.22185-1")));
    }

    @Test
    void lowellAsteroids()
    {
        ImportParser p = new CometRecordParser();
        Asteroid ceres = (Asteroid) parse(p, ASTORB_1);
        assertEquals(1, ceres.number);
        assertEquals("Ceres", ceres.name.toString());
        assertEquals(2.7660512 * AU, ceres.semiMajorAxis, 1.0);
        assertEquals(10.587800 * DEG, ceres.inclination, 1e-12);
        // 2024 November 1 is MJD 60615
        assertEquals(mjdSeconds(60615), ceres.getEpoch(), 1e-3);
        Asteroid eros = (Asteroid) parse(p, ASTORB_2);
        assertEquals(433, eros.number);
        assertEquals(0.22283100, eros.eccentricity, 1e-12);
        assertNull(parse(p, ASTORB_2.replace("20241101", "2024XI01")));
    }

    @Test
    void twoLineElementSets()
    {
        ImportParser p = new TleParser();
        assertEquals(3, p.getFormatVersion());
        Satellite iss = (Satellite) parse(p, TLE_1);
        assertEquals("ISS (ZARYA)", iss.name);
        assertEquals(25544, iss.satelliteNumber);
        assertEquals('U', iss.classification);
        assertEquals("1998-067A", iss.launchDesignator.toLongString());
        assertEquals("98067A", iss.launchDesignator.toCompactString());
        assertEquals(51.6416 * DEG, iss.inclination, 1e-12);
        assertEquals(0.0006703, iss.eccentricity, 1e-12);
        assertEquals(15.72125391 * 2 * Math.PI / 86400, iss.meanMotion, 1e-15);
        // 2008 day 264.51782528 is JD 2454730.01782528
        assertEquals((2454730.01782528 - 2440587.5) * 86400, iss.epoch, 1e-3);
        Satellite hst = (Satellite) parse(p, TLE_2);
        assertEquals(20580, hst.satelliteNumber);
        assertEquals(1990, hst.launchDesignator.year);
        assertEquals(28.4699 * DEG, hst.inclination, 1e-12);
        // a wrong checksum
        assertNull(parse(p, TLE_1[0], TLE_1[1], TLE_1[2].substring(0, 68) + "8"));
    }

    private static final String NUMBR_1 =
        "     1 Ceres             60600  2.7660431 0.07850100  10.58769  73.29213  80.24963 291.3764720  3.34  0.15 JPL 48";
    private static final String NUMBR_2 =
        "   433 Eros              60600  1.4580003 0.22283100  10.82847 178.92969 304.27009 310.5543771 10.38  0.46 JPL 659";
    private static final String UNNUM_1 =
        "2010 JO179    60600  78.2944236 0.49842890  31.89887 127.84702  37.85417   6.0315127  5.09 0.15 JPL 22";
    private static final String UNNUM_2 =
        "1995 SN55     60600  24.3720412 0.66071516   5.00339  38.51602 291.37845 145.2019583  6.00 0.15 JPL 5";
    private static final String COMET_1 =
        "  1P/Halley                                   39857  0.57172012 0.96795571 162.18673 111.86685  59.09894 19860208.19099 JPL J863/77";
    private static final String COMET_2 =
        "C/1995 O1 (Hale-Bopp)                         50460  0.91427033 0.99510469  89.43002 130.58870 282.47074 19970401.13394 JPL J9717/12";
    private static final String MPC_1 =
        "0001P         1986 02  9.4589  0.574564  0.967929  111.8658   59.4130  162.1899  19860219   5.5  4.0  1P/Halley                                                98,  927";
    private static final String MPC_2 =
        "    CJ95O010  1997 04  1.1329  0.914142  0.995068  130.5870  282.4707   89.4300  19970322  -2.0  4.0  C/1995 O1 (Hale-Bopp)                                    MPC 61436";
    private static final String MPCORB_1 =
        "00001    3.34  0.15 K24AH 188.70269   73.27343   80.25221   10.58780  0.0789126  0.21424745   2.7660512  0 E2024-V47  7330 123 1801-2024 0.80 M-v 30k MPCLINUX   4000 (1) Ceres                   20241101";
    private static final String MPCORB_2 =
        "K14A00A  17.8  0.15 K24AH  25.24317  214.64432  101.38470    8.94010  0.2218541  0.42437940   1.7507412  0 E2024-V47    12   2    1 days 0.50 M-v 3Ek MPCW       0000 2014 AA                     20140103";
    private static final String ASTORB_1 =
        "     1 Ceres              E. Bowell        3.34  0.12 0.72 848.4 G       0   0   0   0   0   0 56959 4750 20241101 188.702690  73.273430  80.25221010.587800  0.07891260    2.76605120";
    private static final String ASTORB_2 =
        "   433 Eros               E. Bowell       10.31  0.46 0.88       S       0   0   0   0   0   0 45310 8850 20241101 310.554377 178.929690 304.27009010.828470  0.22283100    1.45800030";
    private static final String[] TLE_1 =
    {
        "ISS (ZARYA)",
        "1 25544U 98067A   08264.51782528 -.00002182  00000-0 -11606-4 0  2927",
        "2 25544  51.6416 247.4627 0006703 130.5360 325.0288 15.72125391563537"
    };
    private static final String[] TLE_2 =
    {
        "HST",
        "1 20580U 90037B   24300.50000000  .00001234  00000-0  60000-4 0  9998",
        "2 20580  28.4699 120.1234 0002345 100.0000 260.0000 15.25000000123459"
    };
}
