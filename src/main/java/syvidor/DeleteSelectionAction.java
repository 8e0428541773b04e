/*
 * Removes the frame's selected bodies from the simulation. It copies the selection into a list,
 * sets the frame's document title to an undo tip that names the single body or gives the selection
 * count, then passes the list to removeFamilies and resets the simulation.
 */
package syvidor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DeleteSelectionAction extends Action
{
   @Override
   public final void perform(AppFrame frame)
   {
      // Deletes all selected objects.
      Simulation bs = frame.document.project.bodySystem;
      int count;

      // With nothing selected the method returns before the simulation is touched.
      if ((count = frame.countSelected()) <= 0)
      {
         return;
      }

      List select = new ArrayList<>(count);

      for (Iterator iter = frame.selectionIterator(); iter.hasNext();)
      {
         select.add((Body) iter.next());
      }

      if (!select.isEmpty())
      {
         Body elem;

         // A single selection puts its star's name into the tip; otherwise the tip gets the
         // selected count as text, e.g. "3".
         if ((elem = frame.getSingleSelected()) != null)
         {
            frame.setDocumentTitle(LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control", "Edit+Delete+UndoTip", new Object[] {elem.star.name}));
         }
         else
         {
            frame.setDocumentTitle(LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control", "Edit+Delete+UndoTip2", new Object[] {Integer.toString(frame.countSelected())}));
         }

         bs.removeFamilies(select);
         bs.reset();
      }
   }
}
