package syvidor;

import javax.swing.JPanel;

/**
 * The galactic grid action.
 */
public class ToggleGalacticGrid extends Action {
   /** Creates a new galactic grid command.
    */
   public ToggleGalacticGrid() {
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
         view.viewState.galacticGrid = !view.viewState.galacticGrid;
         view.repaint();
      }
   }
}
