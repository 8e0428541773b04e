package syvidor;

import java.awt.BorderLayout;
import java.awt.event.FocusListener;
import java.util.Arrays;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Wraps a combo box and routes focus, enabled state, UI and accessibility to it, so callers treat
 * the panel as the combo.
 */
public final class ItemComboPanel
    extends JComponent
    implements Accessible
{
//  A panel for choosing among a list of items using a combo box.

  // Fields

  // The combo box.
  private JComboBox combo = new JComboBox();

  // Constructors

  public ItemComboPanel()
  { this(""); }
  public ItemComboPanel(String selectionName)
  {
    // Create the list of item names.
    String[] nameList = new String[ConstellationCatalog.instance.size()];
    // Names are read from the catalog by position, then sorted alphabetically for display.
    for (int i = 0; i < nameList.length; i++)
    { nameList[i] = ConstellationCatalog.instance.get(i).name; }
    Arrays.sort(nameList);
    // Create the combo box.
    for (int i = 0; i < nameList.length; i++)
    { this.combo.addItem(nameList[i]); }
    // A name that is not in the list, including the empty default, leaves the selection unchanged.
    this.combo.setSelectedItem(selectionName);
    this.combo.setMaximumRowCount(20);
    // Use the combo box as the panel's single child.
    this.setLayout(new BorderLayout());
    this.add(this.combo, BorderLayout.CENTER);
  }

  // finalize, toString

  protected final void finalize()
    throws Throwable
  { super.finalize(); }

  public final String toString()
  { return this.getClass().getName(); }

  // Component behavior

  public final void requestFocus()
  { this.combo.requestFocus(); }

  public final boolean requestFocus(boolean b)
  { return this.combo.requestFocus(b); }

  public final boolean requestFocusInWindow()
  { return this.combo.requestFocusInWindow(); }

  /**
   * Focus listeners are attached to the combo, which is where focus actually lands.
   */
  public final void addFocusListener(FocusListener f)
  { this.combo.addFocusListener(f); }

  public final void removeFocusListener(FocusListener f)
  { this.combo.removeFocusListener(f); }

  public final AccessibleContext getAccessibleContext()
  {
    return this.combo.getAccessibleContext();
  }

  // Properties

  // This returns the text of the selected item. If there isn't one, it returns the
  // empty string.

  public final String getSelectedName()
  {
    String result;
    // With an empty catalog or no selection this is null, and the method returns "".
    Object fileText = this.combo.getSelectedItem();
    if (fileText != null)
    { result = fileText.toString(); }
    else
    { result = ""; }
    return result;
  }

  // JComboBox delegates

  public final void updateUI()
  { this.combo.updateUI(); }

  public final String getUIClassID()
  { return this.combo.getUIClassID(); }

  public final boolean isEnabled()
  { return this.combo.isEnabled(); }

  public final void setEnabled(boolean b)
  { this.combo.setEnabled(b); }

  public final ComponentUI getUI()
  { return this.combo.getUI(); }
}
