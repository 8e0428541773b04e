package syvidor;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A convenience class for converting between TAI (continuous, steady time) and
 * UTC (Universal Time Coordinated, which includes leap seconds).  All measures
 * of time are in seconds, since 1970 Jan 1.
 *
 * Julian Day Numbers (JDN) and Modified Julian Day Numbers (MJDN) are
 * converted to seconds since 1970 Jan 1, 0h UT, which has the Julian Day
 * Number 2440587.5; the Modified Julian Day Number is JDN - 2400000.5.
 * These conversions do not account for leap seconds.
 */
public class LeapSeconds
{
   private LeapSeconds() {}

   /**
    * Returns the current universal time in TAI seconds as a floating-point
    * number (with precision about a millisecond).
    */
   public static final double currentTime()
   {
      double utc = 0.001 * System.currentTimeMillis();
      // The offset is looked up with a UTC time, as in toTai.
      return utc + offsetAt( utc);
   }

   /**
    * Converts time in TAI seconds to time in UTC seconds.
    */
   public static final double toUtc( double taiSeconds)
   {
      return taiSeconds - offsetAt( taiSeconds);
   }

   /**
    * Converts time in UTC seconds to time in TAI seconds.
    */
   public static final double toTai( double utcSeconds)
   {
      return utcSeconds + offsetAt( utcSeconds);
   }

   /**
    * Returns the number of seconds since 1970 Jan 1 (at 0h UT) that corresponds
    * to the specified Julian Day Number.  Calculation assumes no leap seconds,
    * e.g., January 1 is always exactly one year after January 1 of the previous
    * year.
    */
   public static final double julianToSeconds( double julianNumber)
   {
      // One day is 86400 s; Julian number 2440588.5 gives 86400.0.
      return (julianNumber - unixEpochJulian) * 24.0 * 60.0 * 60.0;
   }

   /**
    * Returns the number of seconds since 1970 Jan 1 (at 0h UT) that corresponds
    * to the specified Modified Julian Day Number.  Calculation assumes no leap
    * seconds, e.g., January 1 is always exactly one year after January 1 of the
    * previous year.
    */
   public static final double modifiedJulianToSeconds( double mjdn)
   {
      // Modified Julian 40587.0 is Julian 2440587.5, which gives 0.0.
      return julianToSeconds( mjdn + modifiedJulianEpoch);
   }

   // helper methods ============================================================

   /** The Julian Day Number of 1970 Jan 1, 0h UT. */
   private static final double unixEpochJulian = 2440587.5;

   /** The Julian Day Number at which Modified Julian Day Numbers start. */
   private static final double modifiedJulianEpoch = 2400000.5;

   /**
    * Adds an item to the leap second table.
    *
    * @param date          a date in IAU format (e.g. "1985 Jul 1")
    * @param deltaTaiUtc   the cumulative offset TAI - UTC from that date on
    */
   private static void addLeapEntry( final String date, double deltaTaiUtc)
   {
      // Stored offsets are TT - UTC rather than TAI - UTC, so toTai and toUtc convert between UTC
      // and TT; for "2017 Jan 1" the offset is 37 + 32.184 = 69.184 s.
      final double offset = deltaTaiUtc + 32.184; // 32.184 s is the fixed difference TT - TAI
      // The threshold is the leap date's UTC midnight plus the previous offset plus one second, so
      // it is measured on the shifted scale that offsetAt compares against; the first entry adds
      // its own offset.
      final double threshold = LocalDate.parse( date, dateFormatter)
                                        .toEpochSecond( LocalTime.MIDNIGHT,
                                                        ZoneOffset.UTC)
                             + ((leapTable.size() > 0?
                                 // the previous offset
                                 ((LeapEntry)leapTable.get( leapTable.size() - 1)).offset
                               : offset - 1.0) + 1.0);

      // offsetAt scans from the end and returns the first threshold not exceeding the time, so
      // entries must be added in strictly increasing order.
      assert leapTable.isEmpty()
             || threshold > ((LeapEntry)leapTable.get( leapTable.size() - 1)).threshold;
      leapTable.add( new LeapEntry( threshold, offset));
   }

   /**
    * Parses UT dates such as "1972 Jan 1".
    */
   private static final DateTimeFormatter dateFormatter =
                                  DateTimeFormatter.ofPattern( "u MMM d",
                                                               Locale.US);

   /**
    * The table of leap seconds, in increasing order by date.
    */
   private static final List leapTable = new ArrayList();

   /**
    * New leap seconds must be appended here in date order; the offsets step by exactly 1.0 each
    * time.
    */
   static
   {
      addLeapEntry("1972 Jan 1", 10.0 );
      addLeapEntry("1972 Jul 1", 11.0 );
      addLeapEntry("1973 Jan 1", 12.0 );
      addLeapEntry("1974 Jan 1", 13.0 );
      addLeapEntry("1975 Jan 1", 14.0 );
      addLeapEntry("1976 Jan 1", 15.0 );
      addLeapEntry("1977 Jan 1", 16.0 );
      addLeapEntry("1978 Jan 1", 17.0 );
      addLeapEntry("1979 Jan 1", 18.0 );
      addLeapEntry("1980 Jan 1", 19.0 );
      addLeapEntry("1981 Jul 1", 20.0 );
      addLeapEntry("1982 Jul 1", 21.0 );
      addLeapEntry("1983 Jul 1", 22.0 );
      addLeapEntry("1985 Jul 1", 23.0 );
      addLeapEntry("1988 Jan 1", 24.0 );
      addLeapEntry("1990 Jan 1", 25.0 );
      addLeapEntry("1991 Jan 1", 26.0 );
      addLeapEntry("1992 Jul 1", 27.0 );
      addLeapEntry("1993 Jul 1", 28.0 );
      addLeapEntry("1994 Jul 1", 29.0 );
      addLeapEntry("1996 Jan 1", 30.0 );
      addLeapEntry("1997 Jul 1", 31.0 );
      addLeapEntry("1999 Jan 1", 32.0 );
      addLeapEntry("2006 Jan 1", 33.0 );
      addLeapEntry("2009 Jan 1", 34.0 );
      addLeapEntry("2012 Jul 1", 35.0 );
      addLeapEntry("2015 Jul 1", 36.0 );
      addLeapEntry("2017 Jan 1", 37.0 );
   }

   /**
    * Returns the offset in seconds in effect at the specified time, taken
    * from the leap second table.  Times before the first entry get one
    * second less than that entry's offset.
    *
    * @param taiSeconds the time whose offset is wanted, in seconds since
    *                   the epoch
    * @return           the offset at that time
    */
   private static double offsetAt( double taiSeconds)
   {
      int i = leapTable.size();
      // The same lookup serves both directions, so toUtc and toTai are not exact inverses within
      // about a second of a threshold.
      while (--i >= 0) if (taiSeconds >= ((LeapEntry)leapTable.get( i)).threshold)
         return ((LeapEntry)leapTable.get( i)).offset;
      // Times before 1972 get 68.184 s; the table is never empty once the static initializer has
      // run, so index 0 exists.
      return ((LeapEntry)leapTable.get( 0)).offset - 1.0; //for dates before table start
   }

   /**
    * One row of the leap second table: the offset in effect from the threshold time on.
    */
   private static final class LeapEntry
   {
      final double threshold, offset;

      LeapEntry( double threshold, double offset)
      {
         this.threshold = threshold;
         this.offset = offset;
      }
   }
}
