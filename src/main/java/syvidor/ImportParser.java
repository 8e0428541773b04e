package syvidor;

import java.util.List;

/**
 * Parser of one catalog format. Columns are counted from 0, the end column excluded, as in
 * String.substring.
 */
public interface ImportParser
{
    /**
     * Parses the record that starts at the given line, or returns null when no valid record
     * starts there.
     */
    public ImportedObject parse(List lines, int startLine);

    /**
     * The number of lines that one record spans.
     */
    public int getFormatVersion();

    /**
     * substring throws StringIndexOutOfBoundsException when the line is shorter than end, so
     * callers must check short lines first.
     */
    public static String substringTrim(String s, int begin, int end)
    {
        return s.substring(begin, end).trim();
    }

    /**
     * Throws NumberFormatException on a blank or malformed field.
     */
    public static int parseIntField(String s, int begin, int end)
    {
        // Surrounding spaces are trimmed, so right-aligned fixed-width columns parse.
        return Integer.parseInt(substringTrim(s, begin, end));
    }

    /**
     * A blank field gives 0.
     */
    public static int parseIntFieldOrZero(String s, int begin, int end)
    {
        final String field = substringTrim(s, begin, end);
        // A field of only spaces trims to empty and counts as blank.
        return field.isEmpty() ? 0 : Integer.parseInt(field);
    }

    /**
     * Throws NumberFormatException on a blank or malformed field.
     */
    public static double parseDoubleField(String s, int begin, int end)
    {
        // Double.parseDouble also accepts forms such as 1e5, NaN and Infinity.
        return Double.parseDouble(substringTrim(s, begin, end));
    }

    /**
     * A blank field gives NaN.
     */
    public static double parseDoubleFieldOrNaN(String s, int begin, int end)
    {
        final String field = substringTrim(s, begin, end);
        // NaN keeps a missing value apart from 0. Test for it with Double.isNaN, since NaN never
        // equals itself.
        return field.isEmpty() ? Double.NaN : Double.parseDouble(field);
    }
}
