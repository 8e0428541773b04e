/*
 * Parses a compact mnemonic spec and applies it to a button, label or tab, but only while the
 * cross-platform look and feel is in use. A spec is one mnemonic character, optionally followed by
 * a space and the index to underline; NONE stands for no mnemonic and turns every bind into a
 * no-op.
 */
package syvidor;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

public final class MnemonicBinder
{

  private static MnemonicBinder NONE = new MnemonicBinder();
  int mnemonic;
  private int mnemonicIndex;

  private MnemonicBinder()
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

  public static MnemonicBinder forLabel(String name)
  {
    MnemonicBinder result;
    // "S" gives S with index -1; "S 3" gives S at index 3; "S x" keeps S with -1 as parsing fails;
    // "Sa" and "" give NONE.
    if (name.length() == 0) result = NONE;

    else
    {
      result = new MnemonicBinder();
      result.mnemonic = name.charAt(0);
      result.mnemonicIndex = -1;
      if (name.length() > 1)
      {
        if (name.charAt(1) == ' ')
        {
          try
          {
            result.mnemonicIndex = Integer.parseInt(name.substring(2));
          } catch (NumberFormatException e)
          {
            ;
          }
        } else result = NONE;
      }
    }

    return result;
  }

  public final void bind(AbstractButton button)
  {
    if (SwingUtils.isCrossPlatformLookAndFeel())
    {
      if (this != NONE)
      {
        button.setMnemonic(mnemonic);
        // A negative index leaves the underlined position to Swing's default.
        if (mnemonicIndex >= 0) button.setDisplayedMnemonicIndex(mnemonicIndex);
      }
    }
  }

  public final void bind(JLabel label)
  {
    if (SwingUtils.isCrossPlatformLookAndFeel())
    {
      if (this != NONE)
      {
        label.setDisplayedMnemonic(mnemonic);
        if (mnemonicIndex >= 0) label.setDisplayedMnemonicIndex(mnemonicIndex);
      }
    }
  }

  public final void attachTo(JTabbedPane tabs, int index)
  {
    if (SwingUtils.isCrossPlatformLookAndFeel())
    {
      if (this != NONE)
      {
        tabs.setMnemonicAt(index, mnemonic);
        if (mnemonicIndex >= 0) tabs.setDisplayedMnemonicIndexAt(index, mnemonicIndex);
      }
    }
  }

}
