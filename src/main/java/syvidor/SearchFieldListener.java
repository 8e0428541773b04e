/*
 * Drives the toolbar search field and its lookup of a body by name. A mouse press makes the field
 * focusable and focuses it; gaining focus clears the placeholder, losing it restores the
 * placeholder, and Escape empties it. An action event runs a cascade over the families' star
 * names: exact match, the simulation's own name lookup, then unique prefix, whole-word, word-start
 * and substring matches. Stages run only while nothing is found, and two hits within one stage
 * abort with an error. A found star is attached to the frame, and the field is made unfocusable
 * again either way.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

final class SearchFieldListener
  implements ActionListener, FocusListener, KeyListener, MouseListener
{
  
  // REFERENCES
  
  private SearchField field;
  
  // CONSTRUCTION

  public SearchFieldListener(SearchField field)
  {
    this.field = field;
  }

  // FINALIZATION

  protected final void finalize()
    throws Throwable
  {
    super.finalize();
  }

  // INTERFACE ActionListener
  
  public final void actionPerformed(ActionEvent e)
  {
    Simulation simulation = field.frame.getModel();
  // Query search text
    String targetName = field.getText();
    AppFrame frame = field.frame;
    Body target = null;
    // Breaking out of this labelled block skips every later stage and the not-found message,
    // leaving target null.
    search:
    {
    // Look for an exact match, then for a body found by name
      int count = simulation.families.size();
      // Case-sensitive equality; the first family with that exact name wins even if others share
      // it.
      for (int i = 0; i < count; i++)
        if (simulation.getFamily(i).star.name.equals(targetName))
        {
          target = simulation.getFamily(i);
          break;
        }
      if (target == null)
        target = simulation.getFamilyByName(targetName);

    // Look for a unique longer name beginning with the search text
      if (target == null)
      {
        int length = targetName.length();
        for (int i = simulation.families.size(); --i >= 0;)
        {
          Body body = simulation.getFamily(i);
          String name = body.star.name;
          // Only names strictly longer than the text are compared, ignoring case: "alp" can match
          // "Alpha", while a name of the same length as the text is skipped here.
          if ((name.length() > length) &&
            name.substring(0, length).equalsIgnoreCase(targetName))
          {
            // A second hit means the text is ambiguous, so an error is shown and nothing is
            // attached.
            if (target != null)
            {
              Dialogs.showError(frame, "?SearchErrorA1", targetName);
              target = null;
              break search;
            }
            target = body;
          }
        }
      }

    // Look for a unique name containing the search text as whole words
      if (target == null)
      {
        // Padding both key and names with spaces confines matches to whole words, including the
        // first and last word: before normalizeText, " MAJOR " fits inside " URSA MAJOR " but not
        // inside " MAJORIS ".
        StringBuilder text = new StringBuilder();
        text.append(' ');
        text.append(targetName.toUpperCase());
        text.append(' ');
        SwingUtils.normalizeText(text);
        String key = text.toString();
        for (int i = simulation.families.size(); --i >= 0;)
        {
          Body body = simulation.getFamily(i);
          text.setLength(0);
          text.append(' ');
          text.append(body.star.name.toUpperCase());
          text.append(' ');
          SwingUtils.normalizeText(text);
          if (text.indexOf(key) >= 0)
          {
            if (target != null)
            {
              Dialogs.showError(frame, "?SearchErrorA2", targetName);
              target = null;
              break search;
            }
            target = body;
          }
        }
      }

    // Look for a unique name with a word beginning with the search text
      if (target == null)
      {
        // Only a leading space here, so the key matches any word that begins with the search text.
        StringBuilder text = new StringBuilder();
        text.append(' ');
        text.append(targetName.toUpperCase());
        SwingUtils.normalizeText(text);
        String key = text.toString();
        for (int i = simulation.families.size(); --i >= 0;)
        {
          Body body = simulation.getFamily(i);
          text.setLength(0);
          text.append(' ');
          text.append(body.star.name.toUpperCase());
          SwingUtils.normalizeText(text);
          if (text.indexOf(key) >= 0)
          {
            if (target != null)
            {
              Dialogs.showError(frame, "?SearchErrorA2", targetName);
              target = null;
              break search;
            }
            target = body;
          }
        }
      }

    // Look for a unique name containing the search text anywhere
      if (target == null)
      {
        // No padding: the key may match anywhere inside a name.
        StringBuilder text = new StringBuilder();
        text.append(targetName.toUpperCase());
        SwingUtils.normalizeText(text);
        String key = text.toString();
        for (int i = simulation.families.size(); --i >= 0;)
        {
          Body body = simulation.getFamily(i);
          text.setLength(0);
          text.append(body.star.name.toUpperCase());
          SwingUtils.normalizeText(text);
          if (text.indexOf(key) >= 0)
          {
            if (target != null)
            {
              Dialogs.showError(frame, "?SearchErrorA2", targetName);
              target = null;
              break search;
            }
            target = body;
          }
        }
      }

    // Report a failed search
      if (target == null)
        Dialogs.showError(frame, "?SearchErrorA3", targetName);
    }
  // Attach the found body
    if (target != null)
      field.frame.attach(target.star);
  // Reset search text
    field.setFocusable(false);
  } // actionPerformed()

  // INTERFACE FocusListener
  
  public final void focusGained(FocusEvent e)
  {
    // setFocused(true) empties the field, so the placeholder never becomes part of the search
    // text.
    field.setFocused(true);
    field.selectAll();
  }

  public final void focusLost(FocusEvent fe)
  {
    // Restoring the placeholder replaces whatever was typed.
    field.setFocused(false);
  }

  // INTERFACE KeyListener
  
  public final void keyPressed(KeyEvent e)
  {
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
      field.setText("");
  }

  public final void keyReleased(KeyEvent e)
  {
  }

  public final void keyTyped(KeyEvent e)
  {
  }

  // INTERFACE MouseListener
  
  public final void mousePressed(MouseEvent e)
  {
    // The field is built unfocusable, so this press is what lets it take keyboard input.
    field.setFocusable(true);
    field.requestFocusInWindow();
  }

  public final void mouseReleased(MouseEvent e)
  {
  }

  public final void mouseClicked(MouseEvent e)
  {
  }

  public final void mouseEntered(MouseEvent e)
  {
  }

  public final void mouseExited(MouseEvent e)
  {
  }

}
