/*
 * Wraps one JTextField in a component, filling it with a BorderLayout, and passes focus requests,
 * focus listeners, accessibility, UI and enabled state on to that field, so callers can treat the
 * wrapper as the field itself. search looks up the field's text in the star catalog and shows a
 * message when no star matches.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.event.FocusListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.JTextComponent;

/*************************************************************************************************************
* A text field for entering the name of a star.
*************************************************************************************************************/

public final class StarPanel extends JComponent implements Accessible
{
   /**
    * The wrapped field is public, so callers can read or set its text directly.
    */
   public JTextComponent field;
   
//+---------------------+----------------------------------------------------------------------------------+
//| Constructor Methods |
//+---------------------+

   public StarPanel()
   {
      // Starts with an empty name.
      this("");
   }
   
   public StarPanel(String starName)
   {
      this.field = new JTextField(starName);
      this.setLayout(new BorderLayout());
      this.add(this.field, BorderLayout.CENTER);
   }
   
//+---------------+----------------------------------------------------------------------------------------+
//| Object Method |
//+---------------+
   
   @Override
   protected final void finalize() throws Throwable
   {
      super.finalize();
   }
   
   @Override
   public final String toString()
   {
      return this.getClass().getName();
   }
   
//+----------------+---------------------------------------------------------------------------------------+
//| Focus Handling |
//+----------------+
   
   @Override
   public final void requestFocus()
   {
      // Focus goes to the inner field, since the wrapper itself holds no text to edit.
      this.field.requestFocus();
   }
   
   @Override
   public final boolean requestFocus(boolean temporary)
   {
      return this.field.requestFocus(temporary);
   }
   
   @Override
   public final boolean requestFocusInWindow()
   {
      return this.field.requestFocusInWindow();
   }
   
   @Override
   public final void addFocusListener(FocusListener listener)
   {
      // Listeners are attached to the field, so they receive the focus events that the passed-on
      // requests produce; removal must go through the matching method to find them.
      this.field.addFocusListener(listener);
   }
   
   @Override
   public final void removeFocusListener(FocusListener listener)
   {
      this.field.removeFocusListener(listener);
   }
   
//+-----------+-------------------------------------------------------------------------------------------+
//| Accessors |
//+-----------+

   @Override
   public final AccessibleContext getAccessibleContext()
   {
      // Accessibility tools see the text field's context rather than one for the wrapper.
      return this.field.getAccessibleContext();
   }
   
//+---------+-----------------------------------------------------------------------------------------------+
//| Methods |
//+---------+

   /**
    * Tells the star catalog to try to find a star by the name in the text field.
    * If the search fails, displays an error message.
    * 
    * @return The star that we searched for.
    */
   public final Star search()
   {
      // The lookup uses the text exactly as typed; on a null result the user is told and null is
      // returned, so callers must check for null.
      Star result = StarCatalog.instance.findStar(this.field.getText());
      if (result == null)
      {
         Dialogs.showMessage(this, "?SearchErrorB4", this.field.getText());
         return null;
      }
      else
      {
         return result;
      }
   }
   
//+-------------------------------+-----------------------------------------------------------------------+
//| JComponent Method Passthroughs |
//+-------------------------------+

   @Override
   public final void updateUI()
   {
      // A look-and-feel change restyles the field; the wrapper reports the field's UI as its own.
      this.field.updateUI();
   }
   
   @Override
   public final String getUIClassID()
   {
      return this.field.getUIClassID();
   }
   
   @Override
   public final boolean isEnabled()
   {
      // Enabled state lives only in the field; the wrapper both reports and sets the field's
      // state.
      return this.field.isEnabled();
   }
   
   @Override
   public final void setEnabled(boolean enabled)
   {
      this.field.setEnabled(enabled);
   }
   
   @Override
   public final ComponentUI getUI()
   {
      return this.field.getUI();
   }
}
