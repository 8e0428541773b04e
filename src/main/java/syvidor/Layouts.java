/*
 * Assigns keyboard mnemonics to the buttons and linked labels of a Swing container so that no two
 * share one. assign gathers the candidates in component order, and assignAll clears their old
 * mnemonics, then makes three passes, each skipping components already served: first characters of
 * the text, then first characters of later words, then any other character. A character is usable
 * only if its accent-stripped upper-case form is one of the 26 letters or 10 digits still left in
 * availableMnemonics.
 */
package syvidor;

import java.awt.Component;
import java.awt.Container;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

public final class Layouts
{
  /**
   * The only characters ever used as mnemonics; ALPHANUMERIC_SET holds them as Character objects
   * for lookup.
   */
  private static final char[] ALPHANUMERIC = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',
  'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y',
  'Z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
  private static final HashSet ALPHANUMERIC_SET = new HashSet(ALPHANUMERIC.length);
  /**
   * Characters still free during one assignAll call; refilled from ALPHANUMERIC_SET at its start,
   * so earlier calls don't carry over.
   */
  private HashSet availableMnemonics;
  public static final Layouts INSTANCE;

  static
  {
    char[] chars;
    int i = (chars = ALPHANUMERIC).length;
    for (int j = 0; j < i; j++)
    {
      char c = chars[j];
      ALPHANUMERIC_SET.add(Character.valueOf(c));
    }
    INSTANCE = new Layouts();
  }

  private Layouts()
  {
    super();
  }

  protected final void finalize() throws Throwable
  {
    super.finalize();
  }

  public final String toString()
  {
    return getClass().getName();
  }

  private static void clearMnemonics(List components)
  {
    for (Iterator iterator = components.iterator(); iterator.hasNext();)
    {
      Component object;
      object = (Component)iterator.next();
      if ((object instanceof AbstractButton)) ((AbstractButton)object).setMnemonic(0);
      else if ((object instanceof JLabel)) ((JLabel)object).setDisplayedMnemonic(0);
    }
  }

  public final void assign(JComponent container)
  {
    assignAll(collectLabeled(container));
  }

  public final void assignAll(List components)
  {
    availableMnemonics = ((HashSet)ALPHANUMERIC_SET.clone());
    // Old mnemonics are cleared so the getMnemonic() == 0 checks in later passes see only this
    // run's assignments.
    clearMnemonics(components);
    Object element;
    // First pass: try the first character of each text.
    for (Iterator iterator = components.iterator(); iterator.hasNext();)
    {
      element = (Component)iterator.next();
      if ((element instanceof AbstractButton))
      {
        AbstractButton button;
        button = (AbstractButton)element;
        if (button.getText().length() > 0)
        {
          // When two texts start with the same letter only the earlier component gets it; with
          // Save and Search, Save takes S and Search falls to the later passes.
          assignAt((JComponent)button, 0);
        }
      }
      else if (((element instanceof JLabel)))
      {
        JLabel label;
        label = (JLabel)element;
        if (label.getText().length() > 0)
        {
          assignAt((JComponent)label, 0);
        }
      }
    }
    // Second pass: try the first character of each following word.
    for (Iterator iterator = components.iterator(); iterator.hasNext();)
    {
      element = (Component)iterator.next();
      if ((element instanceof AbstractButton))
      {
        AbstractButton button;
        button = (AbstractButton)element;
        if (button.getMnemonic() == 0)
        {
          String text = button.getText();
          // Index j starts a word when the character before it is a space; for "Save As" with S
          // taken, j = 5 tries A.
          for (int j = 1; j < text.length(); j++)
          {
            if (text.charAt(j - 1) == ' ')
            {
              if (assignAt((JComponent)button, j)) break;
            }
          }
        }
      }
      else if (((element instanceof JLabel)))
      {
        JLabel label;
        label = (JLabel)element;
        if (label.getDisplayedMnemonic() == 0)
        {
          String text = label.getText();
          for (int j = 1; j < text.length(); j++)
          {
            if (text.charAt(j - 1) == ' ')
            {
              if (assignAt((JComponent)label, j)) break;
            }
          }
        }
      }
    }
    // Third pass: try any remaining character.
    for (Iterator iterator = components.iterator(); iterator.hasNext();)
    {
      element = (Component)iterator.next();
      if ((element instanceof AbstractButton))
      {
        AbstractButton button;
        button = (AbstractButton)element;
        if (button.getMnemonic() == 0)
        {
          String text = button.getText();
          // Scans from index 1 to the end and stops at the first free character; a component that
          // finds none keeps no mnemonic.
          for (int j = 1; j < text.length() && !assignAt((JComponent)button, j); j++);
        }
      }
      else if (((element instanceof JLabel)))
      {
        JLabel label;
        label = (JLabel)element;
        if (label.getDisplayedMnemonic() == 0)
        {
          String text = label.getText();
          for (int j = 1; j < text.length(); j++) if (assignAt((JComponent)label, j)) break;
        }
      }
    }
  }

  private List collectLabeled(JComponent target)
  {
    ArrayList result = new ArrayList();
    collectInto(target, result);
    return result;
  }

  /**
   * Buttons with text are taken as they are and never searched inside; labels count only when they
   * have text and a labelFor target, since their mnemonic moves focus there; any other container
   * is searched recursively, in child order.
   */
  private void collectInto(Container target, List components)
  {
    int j;
    int i = target.getComponentCount();
    for (j = 0; j < i; j++)
    {
      Component component = target.getComponent(j);
      if ((component instanceof AbstractButton))
      {
        String text;
        if (((text = ((AbstractButton)component).getText()) != null) && (text.length() > 0)) components.add(component);
      }
      else if ((component instanceof JLabel))
      {
        JLabel label = (JLabel)component;
        String text;
        if (((text = label.getText()) != null) && (text.length() > 0) && (label.getLabelFor() != null)) components.add(component);
      }
      else if ((component instanceof Container)) collectInto((Container)component, components);
    }
  }

  private boolean assignAt(JComponent component, int index)
  {
    boolean result;
    char upperChar;
    if ((component instanceof AbstractButton))
    {
      AbstractButton button = (AbstractButton)component;
      // Callers pass only indexes below the text's length.
      upperChar = normalizeChar(button.getText().charAt(index));
      if (availableMnemonics.contains(Character.valueOf(upperChar)))
      {
        availableMnemonics.remove(Character.valueOf(upperChar));
        // The character is claimed at once so no later component can take it; the index marks
        // which occurrence is underlined.
        button.setMnemonic(upperChar);
        button.setDisplayedMnemonicIndex(index);
        result = true;
      } else result = false;
    } else
    {
      if ((component instanceof JLabel))
      {
        JLabel label = (JLabel)component;
        upperChar = normalizeChar(label.getText().charAt(index));
        if (availableMnemonics.contains(Character.valueOf(upperChar)))
        {
          availableMnemonics.remove(Character.valueOf(upperChar));
          label.setDisplayedMnemonic(upperChar);
          label.setDisplayedMnemonicIndex(index);
          result = true;
        } else result = false;
      } else result = false;
    }
    return result;
  }

  /**
   * Upper-cases, then decomposes with NFD and keeps the base character, so é gives E and matches
   * the set; characters without an alphanumeric base, such as a space, never match.
   */
  private static char normalizeChar(char c)
  {
    final String normal = Normalizer.normalize(
        String.valueOf(Character.toUpperCase(c)), Normalizer.Form.NFD);
    return normal.charAt(0);
  }

}
