package syvidor;

import javax.swing.JPanel;

/**
 * The galactic plane action.
 */
public class ToggleGalacticPlane extends Action {
   /** Creates a new galactic plane command.
    */
   public ToggleGalacticPlane() {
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
         view.viewState.galacticPlane = !view.viewState.galacticPlane;
         view.repaint();
      }
   }
}
