/*
 * Saves the document of the invoking frame by calling its save method.
 */
package syvidor;

public class RefreshViewAction extends Action
{
   @Override
   public final void perform(AppFrame frame)
   {
      frame.document.save();
   }
}
