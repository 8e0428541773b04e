/*
 * Takes one sample record per parser, damages it with a single replacement or truncation, and
 * asserts that the parser returns null. The samples are constants at the end of the class, each in
 * the column layout of the parser that reads it.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * Each catalog parser gives null, not an exception, for a record in its column layout with a
 * bad number or cut short.
 */
class RecordParsersTest
{
    private static Object parse(ImportParser parser, String line)
    {
        // Each parser reads a list of records starting at index 0, and the cast makes
        // Arrays.asList build a one-element List<Object>.
        return parser.parse(Arrays.asList((Object) line), 0);
    }

    @Test
    void malformedRecordsGiveNull()
    {
        // A letter O in place of a zero makes the eccentricity unreadable.
        assertNull(parse(new NumberedRecordParser(), NUMBR_1.replace("0.07850100", "0.0785O100")));
        // Keeping 40 characters cuts the record inside the eccentricity, before any of the angle
        // columns.
        assertNull(parse(new UnnumberedRecordParser(), UNNUM_2.substring(0, 40)));
        // An x replaces a digit of the five-digit number that follows the name.
        assertNull(parse(new CompactLineParser(), COMET_1.replace(" 39857", " 3x857")));
        // A lowercase l replaces a digit of the 0.914142 field.
        assertNull(parse(new FixedWidthLineParser(), MPC_2.replace("0.914142", "0.9l4142")));
        // A minus sign inside 0.2218541 leaves text that does not parse as a number.
        assertNull(parse(new PackedRecordParser(), MPCORB_2.replace("0.2218541", "0.22185-1")));
        // Letters inside the 20241101 field leave it unreadable as a number.
        assertNull(parse(new CometRecordParser(), ASTORB_2.replace("20241101", "2024XI01")));
    }

    /**
     * Unaltered sample records, and each edit above changes or cuts exactly one field of one of
     * them.
     */
    private static final String NUMBR_1 =
        "     1 Ceres             60600  2.7660431 0.07850100  10.58769  73.29213  80.24963 291.3764720  3.34  0.15 JPL 48";
    private static final String UNNUM_2 =
        "1995 SN55     60600  24.3720412 0.66071516   5.00339  38.51602 291.37845 145.2019583  6.00 0.15 JPL 5";
    private static final String COMET_1 =
        "  1P/Halley                                   39857  0.57172012 0.96795571 162.18673 111.86685  59.09894 19860208.19099 JPL J863/77";
    private static final String MPC_2 =
        "    CJ95O010  1997 04  1.1329  0.914142  0.995068  130.5870  282.4707   89.4300  19970322  -2.0  4.0  C/1995 O1 (Hale-Bopp)                                    MPC 61436";
    private static final String MPCORB_2 =
        "K14A00A  17.8  0.15 K24AH  25.24317  214.64432  101.38470    8.94010  0.2218541  0.42437940   1.7507412  0 E2024-V47    12   2    1 days 0.50 M-v 3Ek MPCW       0000 2014 AA                     20140103";
    private static final String ASTORB_2 =
        "   433 Eros               E. Bowell       10.31  0.46 0.88       S       0   0   0   0   0   0 45310 8850 20241101 310.554377 178.929690 304.27009010.828470  0.22283100    1.45800030";
}
