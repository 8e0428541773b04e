package syvidor;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Toolbar search box for a document frame; while unfocused it shows a grey "Search" prompt instead
 * of user text.
 */
public final class SearchField
  extends JTextField
{
  
  // REFERENCES
  
  AppFrame  frame;
  
  // CONSTRUCTION

  /**
   * Create an instance of the search field for a document frame.
   * @param frame The document frame to which the field is attached.
   */

  public SearchField(AppFrame frame)
  { 
    super(10);
    
    this.frame = frame;
    
    Font font;
    if ((font = UIManager.getFont("ToolBar.font")) != null)
      setFont(font);
    setFocused(false);
    // Not focusable until clicked, so keyboard focus traversal skips it; the mouse listener turns
    // focus on.
    setFocusable(false);
    
    Dimension d = getPreferredSize();
    // Allows shrinking to three quarters of the preferred width, but no wider than preferred.
    setMinimumSize(new Dimension(3*d.width/4, d.height));
    setMaximumSize(d); 
    
  // Attach listeners
    SearchFieldListener listener = new SearchFieldListener(this); 
    addActionListener(listener);
    addFocusListener(listener);
    addKeyListener(listener);
    addMouseListener(listener);
    if (BuildFlags.useSearchVariant)
    {
      // These client properties request the search-style field look where the look and feel
      // supports it.
      putClientProperty("JTextField.variant", "search");
      putClientProperty("JTextField.Search.FindAction", listener);
    } // if
  }

  // FINALIZATION

  protected final void finalize()
    throws Throwable
  {
    super.finalize();
  }

  // OVERRIDDEN BASE METHODS

  /**
   * Returns a string representation of the object.
   */

  public final String toString()
  {
    return getClass().getName();
  }

  // PACKAGE METHODS
  
  // Sets the indicated text field's state
  final void setFocused(boolean flag)
  {
    // The inactive state uses the prompt colours; gaining focus clears the prompt so it is not
    // searched for.
    setBackground(UIManager.getColor(flag ? "TextField.background" : "TextField.inactiveBackground"));
    setForeground(UIManager.getColor(flag ? "TextField.foreground" : "TextField.inactiveForeground"));
    setText(flag ? "" : LabelResources.getLabel("Resources/Bundles/Label/Label", "Search"));
  } // setFocused()

}
