package syvidor;

import javax.swing.JPanel;

/**
 * The constellation names toggle item.
 */
public class ToggleConstellationNames extends Action {
   /** Creates a new constellation names command.
    */
   public ToggleConstellationNames() {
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
         view.viewState.constellationNames = !view.viewState.constellationNames;
         view.repaint();
      }
   }
}
