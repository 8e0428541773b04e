/*
 * Opens the object editor on the frame's single selected body by its star number; with none
 * selected, nothing happens.
 */
package syvidor;

public class ShowObjectInfoAction extends Action
{
   @Override
   public final void perform(AppFrame frame)
   {
      Body body;

      if ((body = frame.getSingleSelected()) != null)
      {
         ObjectEditor.editObject(null, frame.document, body.star.number);
      }
   }
}
