package syvidor;

/**
 * Static methods for working with text.
 */
final public class TextUtil2
{
   /**
    * Returns a string consisting of a character repeated count times.
    */
   public static String repeatChar(int count, char ch)
   {
      // A negative count makes the StringBuilder constructor throw NegativeArraySizeException;
      // zero gives an empty string.
      StringBuilder sb = new StringBuilder(count);
      while (--count >= 0) sb.append( ch);
      return sb.toString();
   }

   /**
    * If string's length is at least length, returns the leftmost length
    * characters of string.  If string is too short, returns string with
    * spaces prepended at the beginning until length is reached.
    */
   public static String alignRight( String string, int length)
   {
      // Longer strings are truncated, so the result is always exactly length characters; a
      // negative length makes substring throw.
      if (string.length() >= length) return string.substring( 0, length);
      return repeatChar( length - string.length(), ' ') + string;
   }

   /**
    * If string's length is at least length, returns the leftmost length
    * characters of string.  If string is too short, returns string with
    * spaces appended to the end until length is reached.
    */
   public static String alignLeft( String string, int length)
   {
      if (string.length() >= length) return string.substring( 0, length);
      return string + repeatChar( length - string.length(), ' ');
   }

   /**
    * Returns the input string, with any trailing dots removed.
    */
   public static String stripTrailingDots( String string)
   {
      // Scanning from the end, the first non-dot character fixes the cut; a string of only dots,
      // or an empty one, yields "".
      int index = string.length();
      while (--index >= 0) if (string.charAt( index) != '.')
         return string.substring( 0, index + 1);
      return "";
   }

   /**
    * Returns the input string, with any consecutive repeated spaces collapsed
    * into single spaces.
    */
   public static String collapseSpaces( String string)
   {
      StringBuilder sb = new StringBuilder( string.length());
      boolean sawSpace = false;
      for (int index = 0; index < string.length(); index++)
      {
         char ch = string.charAt( index);
         // Only the space character is collapsed; tabs and other whitespace pass through
         // unchanged, and a single leading or trailing space is kept.
         if (!sawSpace || ch != ' ') sb.append( ch);
         sawSpace = ch == ' ';
      }
      return sb.toString();
   }
}
