package syvidor;

import java.io.File;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.NumberFormat;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * This class contains methods related to SyviDor's execution platform.
 */
final public class Platform
{
   private Platform() {}

   /**
    * Converts the time in seconds to the corresponding Gregorian calendar
    * year, using years of 365.25 days.
    *
    * @param time the time in seconds since January 1, 1970, 0h UT
    * @return the decimalized Gregorian calendar date
    */
   public static double secondsToYear( double time)
   {
      // One year here is 31,557,600 s; 0 s gives 1970.0 and 31,557,600 s gives 1971.0.
      return time * (1.0 / (365.25 * 24.0 * 60.0 * 60.0)) + 1970.0;
   }

   /**
    * The inverse of secondsToYear, above.
    */
   public static double yearToSeconds( double year)
   {
      return (year - 1970.0) * (365.25 * 24.0 * 60.0 * 60.0);
   }

   /**
    * Pauses for 0.1 second in the current thread.
    */
   public static void sleepShort()
   {
      // An interrupt ends the pause early and is swallowed, so the thread's interrupted status is
      // cleared.
      try {Thread.sleep( 100);} catch (InterruptedException e) {}
   }

   /**
    * Pauses for 0.2 second in the current thread.
    */
   public static void sleepLong()
   {
      try {Thread.sleep( 200);} catch (InterruptedException e) {}
   }

   /**
    * Returns a string of information about the host system.
    */
   public static String systemInfo()
   {
      StringBuilder sb = new StringBuilder();
      Runtime runtime = Runtime.getRuntime();
      int processors = runtime.availableProcessors();
      long maxMemory = runtime.maxMemory();
      long totalMemory = runtime.totalMemory();
      long freeMemory = runtime.freeMemory();
      long usedMemory = totalMemory - freeMemory;
      NumberFormat numFormat = NumberFormat.getInstance();
      sb.append( "Available Processors = ").append( processors).append( "\n");
      sb.append( "Maximum memory for JVM = ").append( numFormat.format( maxMemory)).append( " bytes\n");
      sb.append( "Total memory in JVM = ").append( numFormat.format( totalMemory)).append( " bytes\n");
      sb.append( "Used memory in JVM  = ").append( numFormat.format( usedMemory)).append( " bytes\n");
      sb.append( "Free memory in JVM  = ").append( numFormat.format( freeMemory)).append( " bytes\n");
      return sb.toString();
   }

   /**
    * Returns a file with a specified suffix.  If source already has the
    * specified suffix, it is returned unaltered; otherwise the suffix is
    * appended to its path.
    *
    * @param nonSuffixFile the file to which a suffix is to be added
    * @param suffix        the suffix to add, with a preceding dot character
    * @return              the input file with suffix added
    */
   public static File withSuffix( File nonSuffixFile, String suffix)
   {
      String path = nonSuffixFile.getPath();
      return path.endsWith( suffix)? nonSuffixFile: new File( path + suffix);
   }

   // internal methods for application folder and file ===========================

   /**
    * Returns the file URL (on whatever file system) of the running application.
    */
   private static URL appClassUrl()
   {
      URL classUrl = ClassLoader.getSystemResource( "syvidor/gui/SyviDor.class");
      if (classUrl == null) throw new RuntimeException( "Null URL");

      //strip off class file from the URL
      String rootUrl = ((String)classUrl.getPath()).substring( 0,
                                                      classUrl.getPath().length()
                                                            - 2 //separator before the resource name
                                                            - "syvidor/gui/SyviDor.class".length());
      try {return new URL( rootUrl);}
      catch (MalformedURLException notHappening) {throw new RuntimeException( "rethrown MalformedURLException");}
   }

   /**
    * Returns the file (on whatever file system) of the running application.
    * The returned file is never null.
    */
   private static File appFile()
   {
      String decodedPath = appClassUrl().getPath().replace( '/', File.separatorChar);
      // Path separators are replaced before percent-decoding, so an encoded "%2F" survives as a
      // literal slash in the name.
      try {decodedPath = URLDecoder.decode( decodedPath, "UTF-8");}
      catch (UnsupportedEncodingException notHappening)
      {throw new RuntimeException( "rethrown UnsupportedEncodingException");}
      return new File( decodedPath);
   }


   // methods for application folder and file ===========================

   /**
    * Returns the directory (i.e., folder) of the running application.  On Windows,
    * this is the parent of the Java home directory; on other non-Macintosh platforms,
    * it is the directory containing the application file.  On Macintosh, an
    * SyviDor folder holding the application is looked for in several usual
    * locations; if none is found, the Java home path is climbed until a folder
    * ending in .app or .jar has been passed, and its parent is returned.
    */
   public static File appDirectory()
   {
      File javaHome = new File( System.getProperty( "java.home"));
      File dir = javaHome;
      if (BuildFlags.isMac)
      {
         // Null marks "not yet found"; the loop below and the climb afterwards rely on it.
         dir = null;

         final String[] mountDevices = new String[]{ "Volumes" + File.separator + "SyviDor",
                                                    "Applications",
                                                    System.getProperty( "user.home") + File.separator + "Downloads",
                                                    System.getProperty( "user.home") + File.separator + "Desktop",
                                                    System.getProperty( "user.home") + File.separator + "Applications"
                                                   };
         for (String device: mountDevices)
         {
            // Each candidate is taken from the filesystem root, so "Applications" means
            // /Applications; since home paths already begin with a separator, a doubled separator
            // results.
            File testAppDir = new File( File.separator + device + File.separator + "SyviDor");
            if (testAppDir.getName().equals( "SyviDor") &&
                new File( testAppDir, "SyviDor" + (BuildFlags.isMac? ".app"
                                       : (BuildFlags.isWindows? ".exe": ".jar"))).exists())
            {dir = testAppDir; break;} //exit for loop
         }
         if (dir == null) //not found in any of the usual locations
         {
            dir = javaHome;
            String dirName;
            // The climb stops just after passing a ".app" or ".jar" folder, leaving dir at its
            // parent; if none exists above java.home, getParentFile eventually returns null and
            // getName throws NullPointerException.
            do
            {
               dirName = dir.getName().toLowerCase();
               dir = dir.getParentFile();
            }
            while (!dirName.endsWith( ".app") && !dirName.endsWith( ".jar"));
         }
      }
      else if (BuildFlags.isWindows)
         dir = dir.getParentFile();
      else dir = appFile().getParentFile();
      assert dir != null;
      System.out.println( "application directory = " + dir);
      return dir;
   }

   /**
    * Returns the usual location of SyviDor application data, such as the
    * log file and the error file.
    */
   public static File dataDirectory()
   {
      File dir = null;
      if (BuildFlags.isMac)
         dir = new File( System.getProperty( "user.home") + File.separator + "Library" +
                         File.separator + "Application Support" + File.separator + "SyviDor");
      else if (BuildFlags.isWindows)
         dir = new File( System.getProperty( "user.home") + File.separator + "AppData" +
                         File.separator + "Local" + File.separator + "SyviDor");
      else if (BuildFlags.isLinux)
         dir = new File( System.getProperty( "user.home") + File.separator + ".local" +
                         File.separator + "share" + File.separator + "SyviDor");
      else dir = appDirectory();
      return dir;
   }

   /**
    * Returns the normal location of the log file.
    */
   public static File logFile()
   {
      return new File( dataDirectory(), "SyviDor Log.txt");
   }

   /**
    * Returns the normal location of the error print stream.
    */
   public static File errorFile()
   {
      return new File( dataDirectory(), "SyviDor Errors.txt");
   }

   // platform-dependent stream redirection =====================================

   /**
    * Returns true if and only if a value can be written to and flushed from
    * the system-scope java.util.prefs.Preferences without a security or
    * backing store failure.  The System.err stream is silenced during testing
    * so as not to pollute the console.
    */
   public static boolean canUsePreferences()
   {
      final Preferences prefs = Preferences.systemRoot();
      final PrintStream savedErr = System.err;
      // System.err is swapped globally while the probe runs; the finally block restores it on
      // every exit path, including the early returns.
      synchronized (savedErr)
      {
         System.setErr( new PrintStream( new NullOutputStream()));
         // Writing to the system root usually requires elevated rights, so a failure here means
         // preferences can only be read.
         try {prefs.put( "Temp", ""); prefs.remove( "Temp"); prefs.flush();}
         catch (SecurityException notAllowed) {return false;}
         catch (BackingStoreException notAllowed) {return false;}
         finally {System.setErr( savedErr);}
         return true;
      }
   }
}
