/*
 * Ties a ToolAction's text, tooltip, accelerator and enabled state to a menu item and a button
 * that are each built lazily on first request and configured by overridable create methods.
 * Setters update whichever widgets already exist, and the stored enabled flag covers widgets built
 * later. Both widgets report clicks to actionPerformed, which builds a fresh instance of the given
 * class and runs it on the frame.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class CommandAction
  extends ToolAction implements ActionListener
{
  
  // REFERENCES
  
  private AppFrame frame;
  /**
   * Must name a class with a public no-argument constructor that implements Action; a wrong type
   * fails with an uncaught ClassCastException.
   */
  private Class      actionClass;
  
  protected JMenuItem       menuItem;
  protected AbstractButton  button;
  
  // PROPERTIES
  
  boolean enabled = true;

  // CONSTRUCTION

  public CommandAction(String text, AppFrame frame, Class actionClass)
  {
    super(text);
    
  // Initialize references
    this.frame       = frame;
    this.actionClass = actionClass;
  }

  // QUERIES AND COMMANDS
  
  // ToolAction overrides
  
  public final void setText(String text)
  {
    super.setText(text);
    if (menuItem != null)
    {
      menuItem.setName(text);
      menuItem.setText(text);
    } // if
  } // setText()

  public final void setToolTip(String toolTip)
  {
    super.setToolTip(toolTip);
    // Menu tooltips follow the menu-tips preference, button tooltips do not.
    if (menuItem != null)
      menuItem.setToolTipText(Preferences2.isShowMenuTips() ? toolTip : null);
    if (button != null)
      button.setToolTipText(toolTip);
  } // setToolTip()
  
  public final void setAccelerator(KeyStroke accelerator)
  {
    super.setAccelerator(accelerator);
    if (menuItem != null)
      menuItem.setAccelerator(accelerator);
  } // setAccelerator()
  
  /**
   * No instance is kept between clicks; reflection failures, including exceptions thrown by the
   * constructor, are printed and the click does nothing else.
   */
  public void actionPerformed(ActionEvent e)
  {
  // Perform action
    if (actionClass != null)
      try
      {
        ((Action)actionClass.getConstructor().newInstance()).perform(frame);
      } // try
      catch (NoSuchMethodException innerError)
      {
        innerError.printStackTrace();
      } // catch
      catch (InstantiationException innerError)
      {
        innerError.printStackTrace();
      } // catch
      catch (IllegalAccessException innerError)
      {
        innerError.printStackTrace();
      } // catch
      catch (InvocationTargetException innerError)
      {
        innerError.printStackTrace();
      } // catch
  } // actionPerformed()
  
  public JMenuItem getMenuItem()
  {
    // The field is assigned before createMenuItem runs, since the create method configures
    // menuItem directly.
    if (menuItem == null)
    {
      menuItem = new JMenuItem();
      createMenuItem();
    } // if
    return menuItem;
  } // getMenuItem()
  
  public AbstractButton getButton()
  {
    if (button == null)
    {
      button = new JButton();
      createButton();    
    } // if
    return button;
  } // getButton()

  public final void setEnabled(boolean flag)
  {
    // Recorded so a menu item or button created afterwards starts in this state.
    enabled = flag;
    if (menuItem != null)
      menuItem.setEnabled(flag);
    if (button != null)
      button.setEnabled(flag);
  } // setEnabled()

  // PROTECTED METHODS
  
  protected void createMenuItem()
  {
  // Set and attach properties
    menuItem.setName(text);
    menuItem.setText(text);
    menuItem.setIcon(Preferences2.isShowMenuIcons() ?
      getIcon() : null);
    menuItem.setToolTipText(Preferences2.isShowMenuTips() ?
      getToolTip() : null);
    getMnemonic().bind(menuItem);
    menuItem.setAccelerator(getAccelerator());
    menuItem.setEnabled(enabled);
    menuItem.addActionListener(this);
  } // createMenuItem()
  
  protected void createButton()
  {
  // Set and attach properties
    button.setName(text);
    button.setIcon(getIcon());
    button.setToolTipText(getToolTip());
    // A non-focusable button leaves keyboard focus where it was when clicked.
    button.setFocusable(false);
    button.setEnabled(enabled);
    button.addActionListener(this);
  } // createButton()

}
