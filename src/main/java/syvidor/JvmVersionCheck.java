/*
 * Checks the running Java version and, when it is below the minimum, shows a centered AWT window
 * of ten fixed-width lines on how to upgrade and returns false; otherwise it returns true at once.
 * The window's text depends on the JVM vendor.
 */
package syvidor;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;

public final class JvmVersionCheck
{
  public static boolean checkJvmVersion()
  {
    // This is a plain string comparison, so 17.0.2 passes while 1.8.0 fails at its second
    // character.
    if (JvmVersionCheck.javaVersion.compareTo("11.0.0") >= 0)
      return true;
    final Font courier = new Font("Courier", Font.PLAIN, 18);
    // Lines left unset stay blank and act as spacers.
    final Label[] text = new Label[10];
    for (int i = 0; i < text.length; ++i)
    {
      text[i] = new Label();
      text[i].setFont(courier);
    }

    text[0].setText("The version of the Java Virtual Machine (JVM)   ");
    text[1].setText("installed on your computer is out of date.");
    final String jvmPanel = System.getProperty("java.vendor");
    if (jvmPanel.toLowerCase().startsWith("apple"))
    {
      if (JvmVersionCheck.javaVersion.compareTo("1.3.0") >= 0)
      {
        text[3].setText("You will have to upgrade it using your operating");
        text[4].setText("system's 'Software Update' feature before you");
        text[5].setText("can use SyviDor.");
      }
      else
      {
        text[3].setText("You will have to upgrade your operating system");
        text[4].setText("to OS X before you can use SyviDor.");
      }
    }
    else
    {
      text[3].setText("You will have to upgrade it by going to the Java");
      text[4].setText("website");
      text[6].setText("\t\t\t  http://www.java.com");
      text[8].setText("and clicking on 'Download Now' before you can");
      text[9].setText("use SyviDor.");
    }

    final Frame dialog = new OutOfDateFrame("Out of Date JVM");
    dialog.setResizable(false);
    // One column with as many rows as labels.
    dialog.setLayout(new GridLayout(0, 1, 0, 0));
    for (int i = 0; i < text.length; ++i)
      dialog.add(text[i]);
    dialog.pack();
    final Dimension screenSize = dialog.getToolkit().getScreenSize();
    final Dimension dialogSize = dialog.size();
    // Halves the spare space by shifting; minus binds first, so a 1920-wide screen and a 600-wide
    // window give x = 660.
    dialog.move(screenSize.width - dialogSize.width >> 1, screenSize.height - dialogSize.height >> 1);
    dialog.setVisible(true);
    return false;
  }

  public static final String javaVersion = System.getProperty("java.version");
}
