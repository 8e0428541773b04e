package syvidor;

import javax.swing.JPanel;

/**
 * The constellation boundaries toggle item.
 */
public class ToggleConstellationBoundaries extends Action {
   /** Creates a new constellation boundaries command.
    */
   public ToggleConstellationBoundaries() {
      super();
   }

   /**
    * Invokes this action on a frame.
    *
    * @param appModel the application frame model to be used
    */
   @Override
   public final void perform(AppFrame appModel) {
      JPanel content = appModel.content;
      if (content instanceof ViewPanel) {
         ViewPanel view = (ViewPanel)content;

         // Flips the flag and repaints; content that is not a view panel is ignored.
         view.viewState.constellationBoundaries = !view.viewState.constellationBoundaries;
         view.repaint();
      }
   }
}
