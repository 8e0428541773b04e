/*
 * Shows modal message, error, warning and yes/no dialogs whose text comes from the Message
 * resource bundle, filled with the given parameters and wrapped to a width of 300 by default. Each
 * public method delegates to a width variant that loads the text, wraps it with wrapMessage and
 * hands a ready JOptionPane to showOptionPane, which blocks until the dialog closes and turns the
 * user's choice into an index.
 */
package syvidor;

import java.awt.Component;
import java.awt.Graphics2D;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public final class Dialogs
{

  public static void showMessage(Component parent, String key, Object ... parameters)
  {
    showMessageWithWidth(parent, key, 300, parameters);
  }

  public static void showMessageWithWidth(Component parent, String key, Integer width, Object ... parameters)
  {
    final String data = LabelResources
        .getLabelFromBundle("Resources/Bundles/Message/Message", key, parameters);
    final String message = (wrapMessage(data, width));
    showOptionPane(parent, new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE));
  }

  public static void showError(Component parent, String key, Object ... parameters)
  {
    showErrorWithWidth(parent, key, 300, parameters);
  }

  private static void showErrorWithWidth(Component parent, String key, Integer width, Object ... parameters)
  {
    // Error and warning dialogs first trigger the look and feel's error feedback, such as a beep.
    UIManager.getLookAndFeel().provideErrorFeedback(parent);
    final String data = LabelResources
        .getLabelFromBundle("Resources/Bundles/Message/Message", key, parameters);
    final String message = wrapMessage(data, width);
    showOptionPane(parent, new JOptionPane(message, JOptionPane.WARNING_MESSAGE));
  }

  public static void showWarning(Component parent, String key, Object ... parameters)
  {
    showWarningWithWidth(parent, key, 300, parameters);
  }

  private static void showWarningWithWidth(Component parent, String key, Integer width, Object ... parameters)
  {
    UIManager.getLookAndFeel().provideErrorFeedback(parent);
    final String data = LabelResources
        .getLabelFromBundle("Resources/Bundles/Message/Message", key, parameters);
    final String message = wrapMessage(data, width);
    showOptionPane(parent, new JOptionPane(message, JOptionPane.ERROR_MESSAGE));
  }

  public static boolean confirm(Component parent, String key, Object ... parameters)
  {
    return confirmWithWidth(parent, key, 300, parameters);
  }

  private static boolean confirmWithWidth(Component parent, String key, Integer width, Object ... parameters)
  {
    final String data = LabelResources
        .getLabelFromBundle("Resources/Bundles/Message/Message", key, parameters);
    final String message = wrapMessage(data, width);
    // Only a result of 0, JOptionPane.YES_OPTION, counts as confirmed; No or closing the dialog
    // gives false.
    return (showOptionPane(parent, (new JOptionPane(message, JOptionPane.QUESTION_MESSAGE,
        JOptionPane.YES_NO_OPTION))) == 0) ? true : false;
  }

  static String wrapMessage(String message, int columns)
  {
    final JOptionPane panel = new JOptionPane();
    // The dialog is created only so the pane is packed into a window and getGraphics can return a
    // graphics context to measure the text with; it is never shown.
    panel.createDialog(null, "");
    return UiUtils.wrapText(message, (Graphics2D)panel.getGraphics(), columns);
  }

  static int showOptionPane(Component parent, JOptionPane panel)
  {
    final Object[] options = panel.getOptions();
    final JDialog dialog = panel.createDialog(parent, null);
    SwingUtils.bringToFrontOnOpen(dialog);
    // Blocks here, as dialogs made by JOptionPane.createDialog are modal.
    dialog.setVisible(true);
    final Object value = panel.getValue();
    int result;
    // Closing the window leaves the value null, reported as CLOSED_OPTION (-1). Panes without
    // custom options store an Integer such as YES_OPTION; with custom options the value is matched
    // to its index in the array, and an unmatched value also gives CLOSED_OPTION.
    if (value == null) { result = JOptionPane.CLOSED_OPTION;
    } else if (options == null)
    {
      if (value instanceof Integer) result = ((Integer)value).intValue();
      else result = JOptionPane.CLOSED_OPTION;
    } else
    {
      int i = options.length;
      while (--i >= 0)
      {
        if (options[i].equals(value))
        {
          result = i;
          return result;
        }
      }
      result = JOptionPane.CLOSED_OPTION;
    }
    return result;
  }

}
