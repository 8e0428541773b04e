package syvidor;

public class DeselectAllAction extends Action
{
   @Override
   public final void perform(AppFrame frame)
   {
      // Deselects all selected objects.
      frame.clear();
   }
}
