/*
 * Collects static Swing and AWT helpers shared by the program's windows and dialogs. They cover
 * look-and-feel checks, window placement, borders and spacing, close handling, file dialogs that
 * remember directories, file checks with error reports, key strokes and text conversion. Several
 * helpers change behavior on the Mac build flag or under the system look and feel, such as the
 * choice between native and Swing file dialogs and the small control variant. File checks and
 * error reports show localized dialogs through Dialogs, using message keys such as
 * ?FileWriteError.
 */
package syvidor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.MenuBar;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.Border;

public final class SwingUtils {
    /**
     * True only on a Mac build whose current look and feel is the platform one, compared by class
     * name.
     */
    public static boolean isSystemLookAndFeel() {
        return BuildFlags.isMac &&
                  UIManager.getSystemLookAndFeelClassName().
                  equals(UIManager.getLookAndFeel().getClass().getName());
    }

    public static boolean isScreenMenuBarEnabled() {
        // Also requires the apple.laf.useScreenMenuBar system property to be set to true.
        return isSystemLookAndFeel() && Boolean.getBoolean("apple.laf.useScreenMenuBar");
    }
     
    public static boolean isCrossPlatformLookAndFeel()
    {
        // Off the Mac build this is always true, whatever look and feel is set.
        return !isSystemLookAndFeel();
 
    }
    // Recursively empties the container tree, leaving containers of the given types untouched.
    public static void removeComponentsNotOf(Container container, Class... types) {
        // An empty container is left as it is. Otherwise, a container whose class matches any of
        // the given types returns at once and keeps its children.
        if (container.getComponentCount() > 0) {
            for (final Class type : types) {
                if (type.isAssignableFrom(container.getClass())) {
                     return;
                }
            }
            // Children are visited from last to first, and each nested container is emptied before
            // this one drops all its direct children. A matching container further down therefore
            // ends up detached but still holding its own children.
            int iComponent = container.getComponentCount();
            while (--iComponent >= 0) {
                final Component child;
                if ((child = container.getComponent(iComponent)) instanceof Container) {
                    removeComponentsNotOf((Container) child, types);
                 }
            }
            container.removeAll();
        }
    }
    /**
     * Returns true when the window had to be shrunk or moved to fit the usable area, which is the
     * configuration bounds minus the screen insets.
     */
    public static boolean keepWindowOnScreen(Window window) {
         GraphicsConfiguration config = window.getGraphicsConfiguration();
        final Rectangle bounds = config.getBounds();
          Insets insets;
 
          insets = window.getToolkit().getScreenInsets(config);
        final int
            top = bounds.y + insets.top,
                                  left = bounds.x + insets.left,
            bot = bounds.y + bounds.height - insets.bottom,
            right = bounds.x + bounds.width - insets.right;
 
        boolean adjusted = false;
        int 
            width = window.getWidth(),
            height = window.getHeight();

        // Size is clamped first so the position clamps below can always fit the whole window. For
        // example, on a 1440-pixel-wide area with no insets, a window 1600 wide becomes 1440 wide.
        if (width > right - left) {
            width = right - left;
        }
 
        if (height > bot - top) {
            height = bot - top;
        }
        if (width != window.getWidth() || height != window.getHeight()) {
            window.setSize(width, height);
            adjusted = true;
        }
 
        int x = window.getX();
        int y = window.getY(); 
        // The size is read again after setSize, so a window that sticks out past the bottom or
        // right edge lands flush with it. In the example above, an x of 100 becomes 1440 - 1440 =
        // 0.
        if (y < top) {
            y = top;
        } else if (y > bot - window.getHeight()) {
            y = bot - window.getHeight();
        }
          if (x < left) {
            x = left  ;
        } else if (x > right - window.getWidth()) {
            x = right - window.getWidth();
        }
        if (x != window.getX() || y != window.getY()) {
            window.setLocation(x, y);
            adjusted = true;
        }
       if (adjusted)
            return true
     ;
          return false;
    } 
      /**
       * Centers the window within the usable area of the screen it currently belongs to.
       */
      public static void centerWindow(Window window) {
       centerOnConfiguration(window, (window.getGraphicsConfiguration()));
     
    }
     
    private static void centerOnConfiguration(Window window, GraphicsConfiguration config) {
         final Rectangle bounds = config.getBounds();
          final Insets insets = window.getToolkit().getScreenInsets(config);
        // The shift halves the free space. For example, left 0, right 1440 and width 400 give (0 +
        // 1440 - 400) >> 1 = 520.
        final int top = bounds.y + insets.top,
                left = bounds.x + insets.left,
                bot = bounds.y + bounds.height - insets.bottom,
        right = bounds.x + bounds.width - insets.right,
            centerX = (left + right - window.getWidth()) >> 1,
            centerY = (top+bot- window.getHeight()) >> 1;
           window.setLocation(centerX, centerY);
     }
    
    public static Component createRigidArea(int width, int height) {
        return Box.createRigidArea(new Dimension(width, height));
  }

    public static Border createPaddingBorder(int size) {
         return BorderFactory.createEmptyBorder(size, size, size, size);
  
    }
    public static Border createTitledPaddingBorder(String title,
                                                    int horizontalPadding, int verticalPadding) {
             return BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title),
                                                        BorderFactory.createEmptyBorder(verticalPadding,
        horizontalPadding, verticalPadding, horizontalPadding));
    }

    /**
     * EXIT_ON_CLOSE is handled by an ExitOnCloseListener rather than the dialog's default close
     * operation; every other mode goes straight to setDefaultCloseOperation.
     */
    public static void setCloseOperation(JDialog dialog, int mode) {
     if (mode == JDialog.EXIT_ON_CLOSE) {
                 dialog.addWindowListener(new ExitOnCloseListener());
        } else {
            dialog.setDefaultCloseOperation(mode);
        }
 // Binds the menu shortcut plus W, across the whole focused window, to an action with the same
 // close mode, so the keystroke closes the dialog the same way its close button does.
 final JRootPane root; (root = dialog.getRootPane()).getInputMap(JComponent.
      WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_W,
             root.getToolkit().getMenuShortcutKeyMaskEx()), "Close");
        (root.getActionMap()).put("Close",
         new DialogCloseAction(mode, dialog));
    } 
 
    /**
     * Always opens a save-mode dialog with no file filter.
     */
    public static File chooseFile(Frame parent, String title, FileKind menuId, String filename)
 {
     return showFileDialog(parent, title, FileDialog.SAVE, menuId, filename, null, null);
    }
    public static File showFileDialog(Frame parent, String title, int mode,
            FileKind menuId, String filename, final FilenameFilter filter, final String filterDescription) {
        // Starts in the directory remembered for this file kind. When a file is chosen, its parent
        // directory is stored back for next time.
        File dir = Preferences2.getDirectory(menuId), file;
      if (SwingUtils.isSystemLookAndFeel()){
            boolean wasDocked = false;
        AppFrame astro;
  // A visible palette is undocked while the native dialog is open and is redocked afterward only
  // if it was docked before.
  if (parent instanceof AppFrame && (astro = (AppFrame) parent).isPaletteVisible()) {   
                 wasDocked = astro.isPaletteDocked();
                 astro.setPaletteDocked(false);
            }
               // The frame's menu bar is detached while the dialog is open and restored after it
               // closes, once the palette has been redocked.
               final MenuBar menuBar = parent.getMenuBar();
                parent.setMenuBar(null);
   final FileDialog fd;
         (fd = new FileDialog(parent, title, mode)).setDirectory(dir.getPath());
 fd.setFile(filename);
                fd.setFilenameFilter(filter);
            // The native dialog blocks until it is closed; a null file name means the user
            // cancelled.
            fd.setVisible(true);
                    if (fd.getFile() == null)
                 file = null;
        else
            file = new File(fd.getDirectory(), fd.getFile());
            if (wasDocked) {
                ((AppFrame) parent).setPaletteDocked(true);
            }
 
            parent.setMenuBar(menuBar);
        } else 
       {
                  // The Swing path uses ConfirmingFileChooser, so save dialogs ask before
                  // replacing an existing file.
                  final    JFileChooser fc; (fc = new ConfirmingFileChooser()).setDialogTitle(title);
              fc.setCurrentDirectory(dir);
            if (filename != null) {
                fc.setSelectedFile(new File(fc.getCurrentDirectory(), filename));
            } 
 if (filter != null) {
               // When a filter is given, the accept-all choice is dropped, so only matching files
               // and directories are listed.
               fc.setAcceptAllFileFilterUsed(false);
  fc.setFileFilter(new FilenameFileFilter(filter, filterDescription));
           }
          // FileDialog.LOAD shows an open dialog; any other mode shows a save dialog.
          if ((mode == FileDialog.LOAD? fc.showOpenDialog(parent):  fc.showSaveDialog(parent)) == JFileChooser.APPROVE_OPTION)
            file = fc.getSelectedFile();
          else
            file = null;
        }
          if (file != null) {
            Preferences2.setDirectory(menuId, file.getParentFile());
         }
      return file;
    }
    
   /**
    * Checks for a missing file before an unreadable one, each with its own error message, and
    * returns true only when both checks pass.
    */
   public static boolean checkReadable(File file)
{
        if (!file.exists()) {
   Dialogs.showError(null, "?FileExistsError", file.getName());
    
            return false;
  
        } else if (!Files.isReadable(file.toPath())) {
            Dialogs.showError(null, "?FileReadPermission", file.getName());
  
            return false;
 
        }
        return true;
   }
    
   public static boolean checkWritable(File file) {
        // A file that does not exist yet is judged by its nearest existing ancestor. For
        // /a/b/new.txt where only /a exists, /a must be writable. If no ancestor exists, the
        // method returns false without showing any message.
        if (!file.exists()) {
           // a new file needs a writable nearest existing ancestor directory
           do  {
                if ((file = file.getParentFile()) == null) {
                    return false;
                }
            } while (!file.exists());
            if (!Files.isWritable(file.toPath())) {
           Dialogs.showError(null, "?FileWritePermission", file.getName());
  return false;
        }      
            }
        else if (!Files.isWritable(file.toPath())) {
         Dialogs.showError(null, "?FileOverwriteError", file.getName());
  return false
   ;
        }
    return true;
    
    }
    
    /**
     * Prints the stack trace, then shows the read error dialog with the file's name.
     */
    public static void reportReadError(File file, IOException ex) {
        ex.printStackTrace();
   Dialogs.showError(null, "?FileReadError", file.getName());
    }
 
    public static void reportWriteError(File file, IOException ex)
    {
        
        ex.printStackTrace();
        // Only the legacy dialog build treats a FileNotFoundException separately, reporting it as
        // an overwrite error; every other failure gets the generic write error.
        if (BuildFlags.isLegacyDialog)
  {
            Dialogs.showError( null,
                              ex instanceof FileNotFoundException ? "?FileOverwriteError" : "?FileWriteError",
file.getName());
   
        } else {
            Dialogs.showError(null, "?FileWriteError", file.getName());
        }
   }
    
    public static void reportInvalidEntry(Unit element, AppFrame frame) {
        
 // The message key depends on whether the unit is a TimeUnit, and the message shows the current
 // time formatted by that unit.
 Dialogs.showError(frame, (element instanceof TimeUnit ? "?DateError" : "?TimeError"),
                           element.format(LeapSeconds.currentTime()));
    } 

     /**
      * The button shows only the warning icon with a localized tooltip. It never takes focus and
      * shows the warning text each time it is pressed.
      */
     public static JButton createWarningButton(String warning) {
        JButton button;
        (button = new JButton()).setIcon(UiUtils.loadImageIcon("Miscellaneous/Warning.gif"));
        button.setMargin(new Insets(-1, -1, -1, -1));
        button.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Warning", new Object[] { }));
        button.setFocusable(false);
        final String message = warning;
        button.addActionListener(new MessageActionListener(message));
             
 return button;
    }
    public static String formatDateTime(long millis, FormatStyle dateStyle,
                                                                        FormatStyle timeStyle) {
   
         // Treats millis as epoch milliseconds and formats them in the system default time zone,
         // using the locale's date and time styles.
         return DateTimeFormatter.ofLocalizedDateTime(dateStyle,
                                                     timeStyle).format(ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis),
                                                              ZoneId.systemDefault()));
    
}
    public static void useSmallSizeVariant(JComponent component) {
 // Does nothing off the Mac build. On a Mac, it sets the small size variant on the component and,
 // recursively, on every JComponent descendant; plain AWT children and their subtrees are skipped.
 if (BuildFlags.isMac) {
        component.putClientProperty("JComponent.sizeVariant", "small");
             int iComponent = component.getComponentCount();
 
        while (--iComponent >= 0) {
            final Component child;
            if ((child = component.getComponent(iComponent)) instanceof JComponent) {
 useSmallSizeVariant((JComponent) child);
        }
        }
    }
      
    }
    // Replaces superscripts, primes and mass symbols with plain ASCII equivalents.
    public static String toPlainUnits(String string)
{
        // Each mass symbol becomes the lowercased first character of its localized unit label, so
        // both labels must be non-empty.
        char earthMass = Character.toLowerCase(LabelResources.getLabelFromBundle("Resources/Bundles/Unit/Unit", "EarthMass+20",
       new Object[]{}).charAt(0)), solarMass = Character.
                                                                                                                    toLowerCase(LabelResources.
                                                                                                                   getLabelFromBundle("Resources/Bundles/Unit/Unit", "SolarMass+20", new Object[]{}).charAt(0));
         StringBuilder buffer;
        int iChar = (buffer = new StringBuilder(string)).length();
  // Walks backward so that replacements which grow the buffer, such as ² to ^2, never shift
  // characters not yet visited; for example "km²" becomes "km^2".
  while (--iChar >= 0) {
            switch (buffer.charAt(iChar)) {
            case '\u00b2':
                buffer.replace(iChar, iChar + 1, "^2");
                break;
           case '\u00b3':
            buffer.replace(iChar, iChar + 1, "^3");
                break;
            case '\u2032':
                buffer.setCharAt(iChar, '\'');
             break;
             case '\u2033':
                 buffer.setCharAt(iChar, '"');
                break;
            case '\u2295':
            buffer.setCharAt(iChar, earthMass);
 break;
             
            case '\u2299':
                buffer.setCharAt(iChar, solarMass);
                break;
            }
         }
        return buffer.toString();
           }
    
    public static KeyStroke createKeyStroke(int keyCode, int modifiers) {
        // Adds the platform menu shortcut modifier to the given modifiers, such as Command on Mac
        // and Control elsewhere.
        return KeyStroke.getKeyStroke(keyCode,modifiers  | Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx());
    }
    // On Mac, swaps "ctrl" and "meta" in the key stroke description.
    public static KeyStroke createSwappedKeyStroke(String string) {
        if (BuildFlags.isMac) {
            StringBuilder bfr = new StringBuilder(string);
            // Both positions are found before either replacement, and both words are four
            // characters long, so the second index stays valid. Only the first occurrence of each
            // word is swapped; for example "ctrl shift Z" becomes "meta shift Z".
            int ctrl = bfr.indexOf("ctrl"),meta = bfr.indexOf("meta");
 if (ctrl >= 0)
             bfr.replace(ctrl, ctrl + 4, "meta");
            if (meta >= 0)
  bfr.replace(meta, meta + 4, "ctrl");
                 string = bfr.toString();
        }
   // Off the Mac build the description is parsed unchanged, and a description that cannot be
   // parsed makes getKeyStroke return null.
   return KeyStroke.getKeyStroke(string);
    }
     /**
      * The listener brings the dialog to the front once, when it first opens.
      */
     public static void bringToFrontOnOpen(JDialog dialog)
 { dialog.addWindowListener(new
     ToFrontOnOpenListener(dialog));
    }
    /**
     * Replaces each character that is not a letter or digit with a space, in place, so the length
     * never changes.
     */
    static void normalizeText(StringBuilder buffer)
  {
      int iChar = buffer.length();
        while (--iChar >= 0)
            if (!Character.isLetterOrDigit(buffer
   .charAt(iChar))) {
                buffer.setCharAt(iChar, ' ');
            }
    }
}
