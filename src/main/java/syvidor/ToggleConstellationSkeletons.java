package syvidor;

import javax.swing.JPanel;

/**
 * The constellation skeletons toggle item.
 */
public class ToggleConstellationSkeletons extends Action {
   /** Creates a new constellation skeletons command.
    */
   public ToggleConstellationSkeletons() {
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
         view.viewState.constellationSkeletons = !view.viewState.constellationSkeletons;
         view.repaint();
      }
   }
}
