package syvidor;

import java.util.List;

/**
 * Parser of three-line element sets: a name line followed by the two lines of a two-line
 * element set, in the fixed columns of the published format. A short line or a bad number
 * gives null instead of an exception.
 */
public final class TleParser implements ImportParser
{
	public TleParser()
	{
	}

	@Override
	public String toString()
	{
		return getClass().getName();
	}

	@Override
	public int getFormatVersion()
	{
		return 3;
	}

	@Override
	public ImportedObject parse(List lines, int startLine)
	{
		// Three lines are needed from startLine on. With fewer, the result is null rather than an
		// exception.
		if (startLine + 2 >= lines.size())
			return null;
		final String name = (String) lines.get(startLine);
		final String line1 = (String) lines.get(startLine + 1);
		final String line2 = (String) lines.get(startLine + 2);
		try
		{
			Satellite s = new Satellite();
			// A leading "0 " on the name line is dropped before trimming.
			s.name = name.startsWith("0 ") ? name.substring(2).trim() : name.trim();
			s.satelliteNumber = ImportParser.parseIntField(line1, 2, 7);
			s.classification = line1.charAt(7);
			s.launchDesignator = LaunchDesignator.parseCompact(line1.substring(9, 17));

			// two-digit year: 57 to 99 mean 1957 to 1999
			final int yy = ImportParser.parseIntField(line1, 18, 20);
			// 24 becomes 2024 and 57 becomes 1957.
			final int year = yy < 57 ? 2000 + yy : 1900 + yy;
			// day 1.0 is January 1 at 0h
			final double day = ImportParser.parseDoubleField(line1, 20, 32);
			// Day 300.51736111 of 2024 gives JD 2460610.01736111, as the import test checks.
			s.epoch = LeapSeconds.julianToSeconds(JulianDateUtil.toJulianDay(year, 1, 1) - 0.5 + day - 1.0);

			s.inclination = Math.toRadians(ImportParser.parseDoubleField(line2, 8, 16));
			s.raan = Math.toRadians(ImportParser.parseDoubleField(line2, 17, 25));
			// the decimal point is implied
			s.eccentricity = Double.parseDouble("." + line2.substring(26, 33).trim());
			s.argPerigee = Math.toRadians(ImportParser.parseDoubleField(line2, 34, 42));
			s.meanAnomaly = Math.toRadians(ImportParser.parseDoubleField(line2, 43, 51));
			// revolutions per day to radians per second
			s.meanMotion = ImportParser.parseDoubleField(line2, 52, 63) * 2.0 * Math.PI / 86400.0;
			s.revolutionCount = ImportParser.parseIntFieldOrZero(line2, 63, 68);
			return s;
		}
		catch (StringIndexOutOfBoundsException ex)
		{
		}
		catch (NumberFormatException ex)
		{
		}
		// Reached after either catch, for example when a line is too short for charAt(7) or a
		// substring.
		return null;
	}
}
